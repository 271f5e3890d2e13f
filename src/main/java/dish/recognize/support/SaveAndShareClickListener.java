/*
 * Handles the save-and-share button. It asks the shared permission requester for storage
 * permissions. Once they are granted, it shares an already saved image or starts a save with the
 * share flag set. Without a requester on DishRecognizeActivity, the share page finishes instead.
 */
package dish.recognize.support;

import android.Manifest;
import android.view.View;

import com.raldator.dish_recognize.ui.DishRecognizeActivity;
import com.raldator.dish_recognize.ui.DishRecognizeShareActivity;

/**
 * 保存和分享图片
 */
public class SaveAndShareClickListener implements View.OnClickListener {
    /**
     * 当前activity对象
     */
    public final DishRecognizeShareActivity activity;

    public SaveAndShareClickListener(DishRecognizeShareActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击“保存和分享”按钮，先请求存储权限，授权后保存并分享。
     * @param v 被点击的按钮
     */
    @Override
    public void onClick(View v) {
        if (DishRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        DishRecognizeActivity.permissionRequester.request(
                activity,
                "dish_recognize_storage3",
                "存储权限:用于生成图片到相册并分享给朋友",
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                () -> saveAndShare());
    }

    /**
     * 保存图片并分享
     */
    private void saveAndShare() {
        //如果已经保存完成，直接打开分享
        if (activity.isSaved) {
            activity.shareImage(activity.savedPath);
        } else {
            if (activity.fileName.equals("")) {
                // A name is made once from the current time in milliseconds, e.g. 1234567 gives
                // "1234567.png", and kept for later saves from this page.
                activity.fileName = System.currentTimeMillis() + ".png";
            }
            // savedPath is set before saving starts; SaveFinishTask shares this same path.
            activity.savedPath = BaiduApiUtil.getSaveDirectory() + "/" + activity.fileName;
            BaiduApiUtil.showLoading(activity, "图片保存中...");
            // The second argument is true here and false in SaveImageClickListener.
            activity.saveImage(activity.shareBitmap, true);
        }
    }
}
