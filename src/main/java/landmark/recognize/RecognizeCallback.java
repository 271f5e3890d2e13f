/*
 * Declares no members, so it only serves as a type that can be passed around.
 */
package landmark.recognize;

public interface RecognizeCallback {
}
