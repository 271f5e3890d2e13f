/*
 * No-argument callback that the click listeners fill with lambdas opening the camera, opening the
 * album, saving or sharing.
 */
package animal.recognize.support;

public interface SuccessCallback {
    void onSuccess();
}
