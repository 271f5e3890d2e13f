/*
 * Opens PlantRecognizeShareActivity for the plant currently shown in EndRecognizeActivity, passing
 * the entry at currentIndex of plantInfoList as "plantInfo" together with userPath; clicks that
 * AppUtils.isFastClick flags are ignored.
 */
package plant.recognize.core;

import android.content.Intent;
import android.view.View;

import com.raldator.plant_recognize.ui.EndRecognizeActivity;
import com.raldator.plant_recognize.ui.PlantRecognizeShareActivity;

public class PlantShareClickListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public PlantShareClickListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        Intent shareIntent = new Intent(activity, PlantRecognizeShareActivity.class);
        // currentIndex must be a valid index into plantInfoList, or get throws.
        shareIntent.putExtra("plantInfo", activity.plantInfoList.get(activity.currentIndex));
        shareIntent.putExtra("userPath", activity.userPath);
        activity.startActivity(shareIntent);
    }
}
