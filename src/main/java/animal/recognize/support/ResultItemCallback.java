package animal.recognize.support;

import com.raldator.animal_recognize.ui.EndRecognizeActivity;

/**
 * Only carries the result page, which BaikeClickListener reads back through a cast to open pages from.
 */
public class ResultItemCallback implements AnimalPagerAdapter.ItemCallback {
    /**
     * Fixed at construction, so every item callback leads back to the same result page.
     */
    public final EndRecognizeActivity context;

    public ResultItemCallback(EndRecognizeActivity context) {
        this.context = context;
    }
}
