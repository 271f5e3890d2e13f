package animal.recognize.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.TextView;

import com.raldator.animal_recognize.ui.R;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import app.main.core.common.util.HttpUtil;
import per.goweii.anylayer.AnyLayer;

public class AnimalUtil {
    /** The loading dialog on screen, if any. */
    public static AnyLayer loadingDialog;
    /**
     * Shared by every caller, so a click anywhere counts against a click anywhere else. It starts
     * at 0, so the first click is never fast.
     */
    private static long lastClickTime;

    private static SharedPreferences prefs() {
        // This is the same private file that PrefsUtil writes to, so values put there are read
        // here.
        return BFYConfig.getApp().getSharedPreferences("animal_recognize", Context.MODE_PRIVATE);
    }

    /** Recognition sends the user's photos away, so it is allowed once the privacy policy is agreed to. */
    public static boolean canRecognize() {
        return prefs().getBoolean("privacyAgreed", false);
    }

    /** Asks for the agreement with the privacy dialog. */
    public static void showRecognizeUnavailable(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("动物识别会把您拍摄或选择的照片发送到识别服务器进行识别，请阅读并同意隐私政策后使用。")
                .setPositiveButton("同意", (d, which) -> prefs().edit().putBoolean("privacyAgreed", true).apply())
                .setNegativeButton("不同意", null)
                .show();
    }

    /** True for a second click within half a second of the last one. */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        // elapsedRealtime is not moved by wall-clock changes. The time is stored even for a fast
        // click, so steady rapid tapping keeps returning true.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    /** Public pictures folder the share cards are saved in. */
    public static String getSaveDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static void showLoading(Activity activity, String text) {
        // Each call replaces loadingDialog, so it refers only to the most recent dialog.
        loadingDialog = AnyLayer.with(activity)
                .contentView(R.layout.dialog_loading_animal_recognize)
                .backgroundColorInt(0x66000000)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .bindData(layer -> ((TextView) layer.getView(R.id.tv_loading_text)).setText(text));
        loadingDialog.show();
    }

    public static String fetchAccessToken() {
        return HttpUtil.getAccessToken();
    }

    public static String post(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        return HttpUtil.post(requestUrl, accessToken, contentType, params);
    }
}
