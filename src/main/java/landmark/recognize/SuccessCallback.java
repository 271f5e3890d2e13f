/*
 * Single-method callback that the permission click listeners hand to PermissionRequester to run
 * their follow-up action.
 */
package landmark.recognize;

public interface SuccessCallback {
    void onSuccess();
}
