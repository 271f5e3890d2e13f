/*
 * Single-method callback run when a permission request succeeds, so callers pass lambdas.
 */
package dish.recognize.support;

public interface SuccessCallback {
    void onSuccess();
}
