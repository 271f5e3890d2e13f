package dish.recognize.support;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {
    /**
     * 请求权限
     * @param activity 当前页面
     * @param permissionName 权限名
     * @param tip 提示
     * @param permissions 权限数组
     * @param callback 授权成功回调
     */
    void request(BFYBaseActivity activity, String permissionName, String tip, String[] permissions, SuccessCallback callback);
}
