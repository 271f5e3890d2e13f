package app.lib.landmark.recognize;

import androidx.viewpager.widget.ViewPager;

import com.raldator.landmark_recognize.ui.EndRecognizeActivity;

/**
 * Keeps the result page on screen as the activity's pageIndex, which the share button reads.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final EndRecognizeActivity activity;

    public PageChangeListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection is tracked. During a swipe pageIndex still holds the last selected page.
        activity.pageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
