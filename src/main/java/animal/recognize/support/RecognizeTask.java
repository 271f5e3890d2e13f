/*
 * Runnable that sends the start screen's bitmap to Baidu's animal classification endpoint and
 * hands the reply back to the activity. It encodes the bitmap as Base64 PNG, raises a stored count
 * of recognitions and takes an access token from preferences or fetches a new one. It then posts
 * the request. On the UI thread it passes either the JSON reply or the string "error" to
 * handleResult.
 */
package animal.recognize.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.raldator.animal_recognize.ui.StartRecognizeActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class RecognizeTask implements Runnable {
    public final StartRecognizeActivity activity;

    public RecognizeTask(StartRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no bitmap it reports "error" at once, on the thread running the task, and counts no
        // attempt.
        if (activity.bitmap == null) {
            StartRecognizeActivity.handleResult(activity, "error");
            return;
        }
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        try {
            baos = new ByteArrayOutputStream();
            activity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String img = Base64Util.encode(bytes);
        // The counter is raised before the request, so failed or dropped requests count too. A
        // first run reads the default 0 and stores 1.
        SharedPreferences sharedPreferences = BFYConfig.getApp().getSharedPreferences("animal_recognize", Context.MODE_PRIVATE);
        int times = sharedPreferences.getInt("animalRecognizeTimes", 0);
        times += 1;
        SharedPreferences.Editor editor = BFYConfig.getApp().getSharedPreferences("animal_recognize", Context.MODE_PRIVATE).edit();
        editor.putInt("animalRecognizeTimes", times);
        editor.apply();
        String result = null;
        try {
            // The Base64 text is URL-encoded because its '+', '/' and '=' characters would
            // otherwise be misread in a form body.
            String param = "image=" + URLEncoder.encode(img, "UTF-8") + "&baike_num=5";
            String token = BFYConfig.getApp().getSharedPreferences("animal_recognize", Context.MODE_PRIVATE).getString("baiduAnimalTokenX", "");
            // An empty stored token means none is saved, so a new one is fetched and stored before
            // the post.
            if (token.equals("")) {
                token = AnimalUtil.fetchAccessToken();
                PrefsUtil.putString("baiduAnimalTokenX", token);
            }
            result = AnimalUtil.post("https://aip.baidubce.com/rest/2.0/image-classify/v1/animal", token, "application/json", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the activity is finishing, the reply is dropped and handleResult is not called.
        if (activity.isFinishing())
            return;
        //结果处理
        String finalResult = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String json = "error";
                // A reply counts as success only if it contains the text "result". Anything else,
                // token errors included, is passed on as "error".
                if (finalResult != null && finalResult.contains("result")) {
                    json = finalResult;
                } else if (finalResult != null && (finalResult.contains("Access token invalid or no longer valid") || finalResult.contains("Access token expired"))) {
                    // No network on the UI thread: the stored token is cleared, so the next
                    // attempt fetches a new one on its worker thread.
                    PrefsUtil.putString("baiduAnimalTokenX", "");
                }
                StartRecognizeActivity.handleResult(activity, json);
            }
        });
    }
}
