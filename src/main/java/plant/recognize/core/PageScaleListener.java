/*
 * Enlarges the pages of a plant-info ViewPager by up to 10% as a swipe moves between them. It
 * registers itself with the pager and infers the swipe direction by comparing each scroll offset
 * with the previous one. It then scales the pages on either side of the offset through the views
 * PlantInfoPagerAdapter keeps per position. Nothing is scaled until scaleEnabled is set.
 */
package plant.recognize.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class PageScaleListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    /**
     * Offset from the previous callback; it is updated only when both positions are in range.
     */
    public float lastOffset;
    public boolean scaleEnabled;
    public PageSource source;

    /**
     * The source must be a PlantInfoPagerAdapter, because onPageScrolled casts it.
     */
    public PageScaleListener(ViewPager viewPager, PageSource source) {
        viewPager.addOnPageChangeListener(this);
        this.source = source;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int left;
        float leftScale;
        int right;
        float rightScale;
        // A falling offset swaps the roles. Example: with lastOffset 0.6 and positionOffset 0.4 at
        // position 2, left is 3 and right is 2, both scaled from 1 - 0.4 = 0.6, so view 3 becomes
        // 1.04 and view 2 becomes 1.06.
        if (lastOffset > positionOffset) {
            left = position + 1;
            rightScale = 1.0f - positionOffset;
            right = position;
            leftScale = 1.0f - positionOffset;
        } else {
            // A rising offset keeps the order. At position 2 with offset 0.3, view 2 gets (1 -
            // 0.3) * 0.1 + 1 = 1.07 and view 3 gets 1.03.
            left = position;
            leftScale = positionOffset;
            right = position + 1;
            rightScale = positionOffset;
        }
        // On the last page position + 1 is past the end, so nothing is scaled and lastOffset is
        // left unchanged.
        if (right <= ((PlantInfoPagerAdapter) source).getCount() - 1 && left <= ((PlantInfoPagerAdapter) source).getCount() - 1) {
            View leftView = ((PlantInfoPagerAdapter) source).itemViews.get(left);
            // A slot is null for a page the adapter has not built yet or has destroyed.
            if (leftView != null) {
                if (scaleEnabled) {
                    leftView.setScaleX((float) (((1.0f - leftScale) * 0.1d) + 1.0d));
                    leftView.setScaleY((float) (((1.0f - leftScale) * 0.1d) + 1.0d));
                }
            }
            View rightView = ((PlantInfoPagerAdapter) source).itemViews.get(right);
            if (rightView != null) {
                if (scaleEnabled) {
                    rightView.setScaleX((float) ((rightScale * 0.1d) + 1.0d));
                    rightView.setScaleY((float) ((rightScale * 0.1d) + 1.0d));
                }
            }
            lastOffset = positionOffset;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void transformPage(@NonNull View page, float position) {

    }
}
