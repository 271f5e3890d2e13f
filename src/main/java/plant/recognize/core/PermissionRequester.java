/*
 * Contract for requesting permissions on an activity. The click handlers pass a key, explanatory
 * text, the permission names and the action to run on success.
 */
package plant.recognize.core;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {
    void requestPermissions(BFYBaseActivity activity, String key, String content, String[] permissions, SuccessListener listener);
}
