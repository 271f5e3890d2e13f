/*
 * Runs one plant recognition request for StartRecognizeActivity on a worker thread, since it does
 * network I/O and posts its outcome with runOnUiThread. It encodes the activity's bitmap as PNG
 * and then Base64, and increments a stored attempt counter. It then posts the image to Baidu's
 * plant classification service with a cached access token and returns the response, or "error",
 * through StartRecognizeActivity.onRecognizeResult. A missing token is fetched and stored first.
 */
package plant.recognize.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.raldator.plant_recognize.ui.StartRecognizeActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class PlantRecognizeTask implements Runnable {
    public final StartRecognizeActivity activity;

    public PlantRecognizeTask(StartRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.bitmap;
        if (bitmap == null) {
            // A missing bitmap reports "error" straight from the calling thread, not through
            // runOnUiThread.
            StartRecognizeActivity.onRecognizeResult(activity, "error");
            return;
        }

        String result = "";
        ByteArrayOutputStream baos = null;
        byte[] bitmapBytes = null;

        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            bitmapBytes = baos.toByteArray();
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

        // If compression threw, bitmapBytes is still null when it is passed to the encoder.
        String plantBase64 = Base64Util.encode(bitmapBytes);
        SharedPreferences plantConfig = BFYConfig.getApp().getSharedPreferences("plant_recognize", Context.MODE_PRIVATE);
        // The count is read from the "plant_recognize" preferences and raised before the request,
        // so failed requests are counted too.
        PreferenceUtils.saveInt("plantRecognizeTimes", plantConfig.getInt("plantRecognizeTimes", 0) + 1);

        try {
            // The Base64 text is URL-encoded because it can contain '+', '/' and '='.
            String urlParams = "image=" + URLEncoder.encode(plantBase64, "UTF-8") + "&baike_num=5";
            String requestUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/plant";
            SharedPreferences sharedPreferences = BFYConfig.getApp().getSharedPreferences("plant_recognize", Context.MODE_PRIVATE);
            String accessToken = sharedPreferences.getString("baiduPlantTokenX", "");
            // An empty stored token is fetched on this worker thread and cached before the
            // request.
            if (accessToken.equals("")) {
                accessToken = AppUtils.getAccessToken();
                PreferenceUtils.saveString("baiduPlantTokenX", accessToken);
            }
            result = AppUtils.requestPost(requestUrl, accessToken, "application/json", urlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once the activity is finishing, no result is posted.
        if (activity.isFinishing()) {
            return;
        }
        final String response = result;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String resultText = response;
                // A response counts as success only if it contains the text "result" anywhere.
                if (resultText == null || !resultText.contains("result")) {
                    // An expired or invalid token only drops the stored token. This request still
                    // reports "error", and the next attempt fetches a new token on its worker thread
                    // (no network on the UI thread).
                    if (resultText != null && (resultText.contains("Access token invalid or no longer valid") || resultText.contains("Access token expired"))) {
                        PreferenceUtils.saveString("baiduPlantTokenX", "");
                    }
                    resultText = "error";
                }
                StartRecognizeActivity.onRecognizeResult(activity, resultText);
            }
        });
    }
}
