/*
 * Shared helpers for the landmark recognizer's pages, with privacy consent and the daily count
 * kept in the private "landmark_recognize" preferences. Most helpers are stateless, but the click
 * guard and the loading dialog live in statics shared by every caller. The token and POST calls
 * pass straight to HttpUtil.
 */
package landmark.recognize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.landmark_recognize.ui.R;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import app.main.core.common.util.HttpUtil;
import per.goweii.anylayer.AnyLayer;

public class RecognizeUtils {
    /** Recognitions allowed per day; the day's count is landmarkRecognizeTimes. */
    public static final int DAILY_LIMIT = 10;
    /** The loading dialog on screen, if any. */
    public static AnyLayer dialog;
    /**
     * Holds the time of the previous isFastClick call for the whole process; it starts at zero, so
     * the first call is never fast.
     */
    private static long lastClickTime;

    private static SharedPreferences prefs() {
        return BFYConfig.getApp().getSharedPreferences("landmark_recognize", Context.MODE_PRIVATE);
    }

    /** Sets the spacer's height to the status bar's, as the pages draw under it. */
    public static void applyScreenBackground(Activity activity, View view) {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, and the spacer's height is then left unchanged.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            view.getLayoutParams().height = activity.getResources().getDimensionPixelSize(id);
            // This call is needed because editing the existing layout params alone does not
            // re-measure the view.
            view.requestLayout();
        }
    }

    /** Buttons shrink a little while pressed. */
    public static void applyTextStyle(TextView textView) {
        textView.setOnTouchListener(new ScaleTouchListener());
    }

    public static boolean isPrivacyAgreed() {
        // Returns false until the dialog's agree button has been pressed once; the flag then
        // persists across launches.
        return prefs().getBoolean("privacyAgreed", false);
    }

    public static void showPrivacyDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("地标识别会把您拍摄或选择的照片发送到识别服务器进行识别，请阅读并同意隐私政策后使用。")
                .setPositiveButton("同意", (d, which) -> prefs().edit().putBoolean("privacyAgreed", true).apply())
                .setNegativeButton("不同意", null)
                .show();
    }

    /** True, with a toast, once the day's recognitions have reached the limit. */
    public static boolean isLimitReached() {
        // Reads 0 when nothing is stored, so the check passes until the stored count reaches
        // DAILY_LIMIT: a count of 9 passes and 10 stops.
        if (prefs().getInt("landmarkRecognizeTimes", 0) >= DAILY_LIMIT) {
            Toast.makeText(BFYConfig.getApp(), "今日识别次数已用完，请明天再来", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /** True for a second click within half a second of the last one. */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The time is stamped even on a fast click, so steady taps 400 ms apart all count as fast
        // after the first.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BFYConfig.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which counts as
        // unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkTip(Activity activity) {
        Toast.makeText(activity, "网络不可用，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    /** Public pictures folder the share cards are saved in. */
    public static String getSaveDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
    }

    public static void showLoading(Activity activity, String text) {
        // Delegates with no host, so the dialog gets no exit button.
        showLoadingDialog(activity, text, null);
    }

    /** A loading dialog; with a host, its exit button closes the host activity. */
    public static void showLoadingDialog(Activity activity, String text, ExitDialogListener host) {
        // Each call builds a new layer and overwrites the static field, so an earlier layer left
        // showing is no longer referenced here.
        dialog = AnyLayer.with(activity)
                .contentView(R.layout.dialog_loading_landmark_recognize)
                .backgroundColorInt(0x66000000)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .bindData(layer -> {
                    ((TextView) layer.getView(R.id.tv_loading_text)).setText(text);
                    // The close icon is hidden without a host, because then no click listener is
                    // bound to it.
                    layer.getView(R.id.iv_loading_close).setVisibility(host == null ? View.GONE : View.VISIBLE);
                });
        if (host != null) {
            dialog.onClick(R.id.iv_loading_close, new ExitLayerClickListener(host));
        }
        dialog.show();
    }

    public static String getAccessToken() {
        return HttpUtil.getAccessToken();
    }

    public static String post(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        return HttpUtil.post(requestUrl, accessToken, contentType, params);
    }
}
