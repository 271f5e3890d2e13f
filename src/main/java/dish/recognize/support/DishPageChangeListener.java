package dish.recognize.support;

import androidx.viewpager.widget.ViewPager;

import com.raldator.dish_recognize.ui.EndRecognizeActivity;

/**
 * Keeps the result page's pageIndex on the page shown, which the share button reads.
 */
public class DishPageChangeListener implements ViewPager.OnPageChangeListener {
    public final EndRecognizeActivity activity;

    public DishPageChangeListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection is tracked. ShareClickListener indexes dishList with pageIndex, so
        // it must match the page shown.
        activity.pageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
