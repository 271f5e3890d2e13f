package plant.recognize.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Environment;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.raldator.plant_recognize.ui.R;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.io.File;
import java.io.IOException;

import app.main.core.common.util.HttpUtil;
import per.goweii.anylayer.AnyLayer;

/**
 * Helpers for the plant recognition pages; their settings live in the private "plant_recognize"
 * preferences file.
 */
public class AppUtils {
    /** The loading dialog on screen, if any. */
    public static AnyLayer dialog;
    private static long lastClickTime;

    private static SharedPreferences prefs() {
        return BFYConfig.getApp().getSharedPreferences("plant_recognize", Context.MODE_PRIVATE);
    }

    /** True for a second click within half a second of the last one. */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        // Updated on fast clicks too, so taps every 400 ms keep counting as fast.
        lastClickTime = time;
        return fast;
    }

    /** The app's own permission: the user has agreed to the privacy policy. */
    public static boolean checkPermission() {
        return prefs().getBoolean("privacyAgreed", false);
    }

    /** Asks for the app's own permission with the privacy dialog. */
    public static void requestPermission(Activity activity) {
        // Agreeing stores privacyAgreed; declining stores nothing, so the dialog can be shown
        // again later.
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("植物识别会把您拍摄或选择的照片发送到识别服务器进行识别，请阅读并同意隐私政策后使用。")
                .setPositiveButton("同意", (d, which) -> prefs().edit().putBoolean("privacyAgreed", true).apply())
                .setNegativeButton("不同意", null)
                .show();
    }

    /** Public pictures folder the share cards are saved in (the FileProvider's external "Pictures" path). */
    public static String getSaveDirectory() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static void showLoading(Activity activity, String text) {
        // The back key and outside taps cannot close it. 0x66000000 is black at alpha 0x66, about
        // 40%.
        dialog = AnyLayer.with(activity)
                .contentView(R.layout.dialog_loading_plant_recognize)
                .backgroundColorInt(0x66000000)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .bindData(layer -> ((TextView) layer.getView(R.id.tv_loading_text)).setText(text));
        dialog.show();
    }

    public static void hideLoading() {
        // Does nothing when no dialog was shown or it is already closed.
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
    }

    public static String getAccessToken() {
        return HttpUtil.getAccessToken();
    }

    public static String requestPost(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        return HttpUtil.post(requestUrl, accessToken, contentType, params);
    }

    /** Rotation from the file's EXIF orientation, mirrored for the front camera. */
    public static Matrix getPhotoMatrix(String path, boolean isFront) {
        Matrix matrix = new Matrix();
        try {
            // Gives 0, 90, 180 or 270. A file that cannot be read leaves the matrix unrotated.
            matrix.postRotate(new ExifInterface(path).getRotationDegrees());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isFront) {
            // Applied after the rotation: it flips left and right about the origin.
            matrix.postScale(-1, 1);
        }
        return matrix;
    }
}
