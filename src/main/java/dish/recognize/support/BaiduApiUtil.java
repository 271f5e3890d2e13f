package dish.recognize.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.dish_recognize.ui.R;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import app.main.core.common.util.HttpUtil;
import per.goweii.anylayer.AnyLayer;

/**
 * Helpers for the dish recognition pages; their settings live in the private "dish_recognize"
 * preferences file.
 */
public class BaiduApiUtil {
    /** Recognitions allowed per day; the day's count is dishRecognizeTimes. */
    public static final int DAILY_LIMIT = 10;
    /** The loading dialog on screen, if any. */
    public static AnyLayer dialog;
    /**
     * Shared by every caller, so a tap on one button just after a tap on another also counts as
     * fast.
     */
    private static long lastClickTime;

    private static SharedPreferences prefs() {
        return BFYConfig.getApp().getSharedPreferences("dish_recognize", Context.MODE_PRIVATE);
    }

    /** Sets the spacer's height to the status bar's, as the pages draw under it. */
    public static void fitNotch(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimension is not found; the spacer then keeps its layout
        // height.
        if (id > 0) {
            view.getLayoutParams().height = activity.getResources().getDimensionPixelSize(id);
            view.requestLayout();
        }
    }

    /** Buttons keep their layout look and give no extra touch effect. */
    public static void styleButton(TextView textView) {
    }

    /** True for a second click within half a second of the last one. */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        // Updated on fast clicks too, so taps every 400 ms keep counting as fast.
        lastClickTime = time;
        return fast;
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPrivacyAgreed() {
        return prefs().getBoolean("privacyAgreed", false);
    }

    public static void showPrivacyDialog(Activity activity) {
        // Agreeing stores privacyAgreed; declining stores nothing, so the dialog can be shown
        // again later.
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("菜品识别会把您拍摄或选择的照片发送到识别服务器进行识别，请阅读并同意隐私政策后使用。")
                .setPositiveButton("同意", (d, which) -> prefs().edit().putBoolean("privacyAgreed", true).apply())
                .setNegativeButton("不同意", null)
                .show();
    }

    /** True, with a toast, once the day's recognitions have reached the limit. */
    public static boolean isLimitReached() {
        // Only reads the count. With the limit at 10, a count of 10 or more blocks.
        if (prefs().getInt("dishRecognizeTimes", 0) >= DAILY_LIMIT) {
            Toast.makeText(BFYConfig.getApp(), "今日识别次数已用完，请明天再来", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /** Public pictures folder the share cards are saved in. */
    public static String getSaveDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static void showLoading(Activity activity, String text) {
        // The back key and outside taps cannot close it. 0x66000000 is black at alpha 0x66, about
        // 40%.
        dialog = AnyLayer.with(activity)
                .contentView(R.layout.dialog_loading_dish_recognize)
                .backgroundColorInt(0x66000000)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .bindData(layer -> ((TextView) layer.getView(R.id.tv_loading_text)).setText(text));
        dialog.show();
    }

    /** The recognition's loading dialog; it stays until the page moves on to the result. */
    public static void showLoadingDialog(Activity activity, String text, RecognizeDialogCallback callback) {
        showLoading(activity, text);
    }

    public static String fetchToken() {
        return HttpUtil.getAccessToken();
    }

    /**
     * Any failure of the request reaches the caller as an exception.
     */
    public static String postRecognize(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        return HttpUtil.post(requestUrl, accessToken, contentType, params);
    }
}
