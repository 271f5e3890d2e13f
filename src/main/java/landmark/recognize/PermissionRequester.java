/*
 * Contract for asking for permissions with an event name and tip text; the SuccessCallback carries
 * the follow-up action.
 */
package landmark.recognize;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {

    void requestPermissions(BFYBaseActivity activity, String event, String tip, String[] permissions, SuccessCallback callback);

}
