/*
 * Runs one dish recognition for StartRecognizeActivity on the thread that executes it. The
 * activity's bitmap is PNG-encoded, Base64-encoded and posted as a form parameter to the dish
 * classification endpoint with a cached access token. The reply goes to
 * StartRecognizeActivity.navigateToResult on the UI thread. A missing bitmap, a thrown request or
 * a reply without "result" all end in "error". An attempt counter is kept in the "dish_recognize"
 * preferences.
 */
package dish.recognize.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.raldator.dish_recognize.ui.StartRecognizeActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 识别菜品图片任务
 */
public class RecognizeTask implements Runnable {
    /**
     * 菜品识别 Activity
     */
    public final StartRecognizeActivity activity;

    public RecognizeTask(StartRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a bitmap, navigateToResult runs directly on the calling thread, not through
        // runOnUiThread.
        if (activity.bitmap == null) {
            StartRecognizeActivity.navigateToResult(activity, "error");
            return;
        }
        ByteArrayOutputStream out = null;
        byte[] imageBytes = null;
        try {
            out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            activity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            imageBytes = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // If compression threw, imageBytes is still null when it is passed here.
        String base64 = Base64Util.encode(imageBytes);


        // The count rises before the request is made, so failed attempts count too; a stored 4
        // becomes 5.
        int dishRecognizeTimes = BFYConfig.getApp().getSharedPreferences("dish_recognize", Context.MODE_PRIVATE).getInt("dishRecognizeTimes", 0) + 1;
        SharedPreferences.Editor editor;
        editor = BFYConfig.getApp().getSharedPreferences("dish_recognize", Context.MODE_PRIVATE).edit();
        editor.putInt("dishRecognizeTimes", dishRecognizeTimes);
        editor.apply();

        String result = "";
        try {
            // The Base64 text is URL-encoded because its '+', '/' and '=' characters are reserved
            // in form data.
            String param = "image=" + URLEncoder.encode(base64, "UTF-8") + "&" + "baike_num=5";
            // An empty string means no token is cached.
            String accessToken = BFYConfig.getApp().getSharedPreferences("dish_recognize", Context.MODE_PRIVATE).getString("baiduDishTokenX", "");
            //本地没有token时重新获取
            if (accessToken.equals("")) {
                // A fetched token is stored at once so later tasks reuse it; if fetching throws,
                // result stays "" and the attempt ends as "error".
                accessToken = BaiduApiUtil.fetchToken();
                PrefsHelper.saveString("baiduDishTokenX", accessToken);
            }
            String url = "https://aip.baidubce.com/rest/2.0/image-classify/v2/dish";
            result = BaiduApiUtil.postRecognize(url, accessToken, "application/json", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("sgywgytf", result);

        // A finishing activity gets no navigation.
        if (activity.isFinishing()) return;
        // Copied into an effectively final local so the anonymous Runnable can read it.
        String finalResult = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String response = finalResult;
                // Any reply without "result" counts as a failure. An expired or invalid token is
                // dropped for the next try, but this attempt still reports "error".
                if (response == null || !response.contains("result")) {
                    Log.e("dguygaduysgu", "111111111111111111111");
                    if (response != null && (response.contains("Access token invalid or no longer valid") || response.contains("Access token expired"))) {
                        // No network on the UI thread: the stored token is cleared, so the next
                        // attempt fetches a new one on its worker thread.
                        PrefsHelper.saveString("baiduDishTokenX", "");
                    }
                    response = "error";
                }
                StartRecognizeActivity.navigateToResult(activity, response);
            }
        });
    }
}
