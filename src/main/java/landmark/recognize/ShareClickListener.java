/*
 * Opens the share screen for the landmark on the currently shown pager page, together with the
 * user's photo path. Repeated fast taps are ignored.
 */
package landmark.recognize;

import android.content.Intent;
import android.view.View;

import com.raldator.landmark_recognize.ui.EndRecognizeActivity;
import com.raldator.landmark_recognize.ui.LandmarkRecognizeShareActivity;

public class ShareClickListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public ShareClickListener(EndRecognizeActivity endRecognizeActivity) {
        this.activity = endRecognizeActivity;
    }

    @Override
    public void onClick(View v) {
        if (RecognizeUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(activity, LandmarkRecognizeShareActivity.class);
        // pageIndex must be a valid index into landmarkList, or get() throws.
        intent.putExtra("landmarkInfo", activity.landmarkList.get(activity.pageIndex));
        intent.putExtra("userPath", activity.photoPath);
        activity.startActivity(intent);

    }
}
