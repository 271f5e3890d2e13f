/*
 * Requests the listed permissions for an activity with explanation text, page ID and success
 * callback.
 */
package animal.recognize.support;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequest {
    void requestPermission(BFYBaseActivity activity, String pageID, String explainText, String[] permissions, SuccessCallback callback);
}
