/*
 * An empty callback interface that declares no methods.
 */
package animal.recognize.support;

public interface ActionCallback {
}
