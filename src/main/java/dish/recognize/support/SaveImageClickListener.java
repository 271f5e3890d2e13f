/*
 * Handles the plain save button. Once the storage permissions are granted, it either reports that
 * the image is already saved or names the file, shows a loading dialog and starts a save with the
 * share flag off. Without a permission requester, the page finishes instead.
 */
package dish.recognize.support;

import android.Manifest;
import android.view.View;
import android.widget.Toast;

import com.raldator.dish_recognize.ui.DishRecognizeActivity;
import com.raldator.dish_recognize.ui.DishRecognizeShareActivity;

/**
 * 保存图片点击监听器
 */
public class SaveImageClickListener implements View.OnClickListener {
    /**
     * 当前Activity
     */
    public final DishRecognizeShareActivity activity;

    public SaveImageClickListener(DishRecognizeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DishRecognizeActivity.permissionRequester == null) {
            activity.finish();
            return;
        }
        DishRecognizeActivity.permissionRequester.request(
                activity,
                "dish_recognize_storage4",
                "存储权限:用于生成图片到相册",
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                () -> saveImage());
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        //如果已经保存完成，提示已保存
        if (activity.isSaved) {
            Toast.makeText(
                    activity,
                    "图片已保存",
                    Toast.LENGTH_SHORT
            ).show();
        } else {
            // Uses the same fileName and savedPath fields as SaveAndShareClickListener, so a save
            // from either button sets the path the other uses.
            if (activity.fileName.equals("")) {
                activity.fileName = System.currentTimeMillis() + ".png";
            }
            activity.savedPath = BaiduApiUtil.getSaveDirectory() + "/" + activity.fileName;
            // The dialog stays up until SaveFinishTask or the failure branch of SaveBitmapTask
            // dismisses BaiduApiUtil.dialog.
            BaiduApiUtil.showLoading(activity, "图片保存中...");
            activity.saveImage(activity.shareBitmap, false);
        }
    }
}
