package dish.recognize.support;

import com.raldator.dish_recognize.ui.EndRecognizeActivity;

/**
 * Only carries the result activity, which BaikeClickListener reads back through a cast.
 */
public class DishNavigator implements DishPagerAdapter.DishClickCallback {
    /**
     * Final, so the callback stays tied to the activity it was built with.
     */
    public final EndRecognizeActivity activity;

    public DishNavigator(EndRecognizeActivity activity) {
        this.activity = activity;
    }
}
