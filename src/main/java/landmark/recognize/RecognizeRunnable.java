/*
 * Sends the bitmap held by StartRecognizeActivity to the landmark recognition web service and
 * hands the reply back to that activity on the UI thread. It encodes the bitmap as a Base64 PNG,
 * counts the attempt in shared preferences, and reuses a cached access token or fetches a new one.
 * A reply without "result" is reported as "error", and an invalid or expired token is cleared for
 * the next attempt.
 */
package landmark.recognize;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.raldator.landmark_recognize.ui.StartRecognizeActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class RecognizeRunnable implements Runnable {

    public final StartRecognizeActivity activity;

    public RecognizeRunnable(StartRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no bitmap there is nothing to send, so "error" is reported straight away.
        if (activity.bitmap == null) {
            StartRecognizeActivity.onRecognizeResult(activity, "error");
            return;
        }
        ByteArrayOutputStream baos = null;
        byte[] baosBytes = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG compression is lossless, so the quality value of 100 is ignored.
            activity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baosBytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String image = Base64Util.encode(baosBytes);
        SharedPreferences prefs = BFYConfig.getApp().getSharedPreferences("landmark_recognize", Context.MODE_PRIVATE);
        // The attempt counter goes up before the request, so failed and successful attempts are
        // both counted.
        int landmarkRecognizeTimes = prefs.getInt("landmarkRecognizeTimes", 0);

        landmarkRecognizeTimes = landmarkRecognizeTimes + 1;

        SharedPreferences.Editor editor = BFYConfig.getApp().getSharedPreferences("landmark_recognize", Context.MODE_PRIVATE).edit();
        editor.putInt("landmarkRecognizeTimes", landmarkRecognizeTimes);
        // apply() writes asynchronously and does not block this thread.
        editor.apply();
        String result = "";
        try {
            // The Base64 text is URL-encoded, because '+', '/' and '=' would otherwise break the
            // form body. baike_num asks for 5 encyclopedia entries.
            String param = "image=" + URLEncoder.encode(image, "UTF-8") + "&baike_num=5";

            String keyName = "baidulandmarkTokenX";
            String token = prefs.getString(keyName, "");
            // An empty cached value means no token yet, so one is fetched here on this background
            // thread and stored under the same key.
            if (token.equals("")) {
                token = RecognizeUtils.getAccessToken();
                PreferenceUtils.putString(keyName, token);
            }

            String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/landmark";
            String response = RecognizeUtils.post(url, token, "application/json", param);
            Log.e("dhiuhaiushdiuhua", response);
            result = response;
        } catch (Exception e) {
            Log.e("dhiuhaiushdiuhua", "");
            e.printStackTrace();
        }
        // Nothing is posted back once the activity is finishing, so no result reaches a closing
        // screen.
        if (activity.isFinishing()) {
            return;
        }
        // Copied into a local so the anonymous Runnable can capture it.
        String res = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String response = res;
                // A reply without "result" is treated as a failure. If the reason is an invalid or
                // expired token, the stored token is dropped so that the next attempt can succeed.
                if (response == null || !response.contains("result")) {
                    // token失效时重新获取并保存
                    if (response != null && (response.contains("Access token invalid or no longer valid") || response.contains("Access token expired"))) {
                        // No network on the UI thread: the stored token is cleared, so the next
                        // attempt fetches a new one on its worker thread.
                        PreferenceUtils.putString("baidulandmarkTokenX", "");
                    }
                    response = "error";
                }
                StartRecognizeActivity.onRecognizeResult(activity, response);
            }
        });


    }

}
