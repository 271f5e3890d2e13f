/*
 * Carries the EndRecognizeActivity that BaikeClickListener reaches through the adapter's callback
 * to open the link page.
 */
package landmark.recognize;

import com.raldator.landmark_recognize.ui.EndRecognizeActivity;

public class PagerItemListener implements LandmarkPagerAdapter.PagerItemCallback {
    public final EndRecognizeActivity activity;

    public PagerItemListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }
}
