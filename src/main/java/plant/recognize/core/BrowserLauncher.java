/*
 * Opens a URL from the recognition result in PlantRecognizeUrlActivity, passing it as the "url"
 * extra; calls that AppUtils.isFastClick flags are dropped.
 */
package plant.recognize.core;

import android.content.Intent;

import com.raldator.plant_recognize.ui.EndRecognizeActivity;
import com.raldator.plant_recognize.ui.PlantRecognizeUrlActivity;

public class BrowserLauncher implements UrlCallbacks.UrlResultCallback {
    public final EndRecognizeActivity activity;

    public BrowserLauncher(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openUrl(String url) {
        if (AppUtils.isFastClick()) {
            return;
        }
        Intent urlIntent = new Intent(activity, PlantRecognizeUrlActivity.class);
        urlIntent.putExtra("url", url);
        activity.startActivity(urlIntent);
    }
}
