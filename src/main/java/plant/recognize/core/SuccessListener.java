/*
 * Single action run after a permission request succeeds; the click handlers pass method references
 * such as openCamera.
 */
package plant.recognize.core;

public interface SuccessListener {
    void onSuccess();
}
