/*
 * Tracks ViewPager scrolling between landmark pages. It works out which two page views are
 * involved from the scroll direction and reads them from the adapter's position-indexed view list.
 */
package landmark.recognize;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class LandmarkPageListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    /**
     * Offset from the previous scroll callback; comparing it with the new one tells the scroll
     * direction.
     */
    public float lastOffset;
    public PageDataSource pageData;

    public LandmarkPageListener(ViewPager viewPager, PageDataSource pageData) {
        // Only the page-change callbacks are registered here; transformPage is not installed on
        // the pager by this constructor.
        viewPager.addOnPageChangeListener(this);
        this.pageData = pageData;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int otherPosition;
        // A falling offset means the scroll moved back toward position, so the neighbour is
        // position + 1. Otherwise the neighbour is position itself and the target becomes position
        // + 1. For example, position 0 with the offset rising from 0.2 to 0.4 gives otherPosition
        // 0 and position 1.
        if (lastOffset > positionOffset) {
            otherPosition = position + 1;
        } else {
            otherPosition = position;
            position++;
        }
        // With 3 landmarks, position 2 scrolling forward becomes 3, which exceeds index 2, so the
        // method returns before reading views.
        if (position > ((LandmarkPagerAdapter) pageData).landmarks.size() - 1 || otherPosition > ((LandmarkPagerAdapter) pageData).landmarks.size() - 1) {
            return;
        }
        View otherPage = ((LandmarkPagerAdapter) pageData).views.get(otherPosition);
        View page = ((LandmarkPagerAdapter) pageData).views.get(position);

        //更新上一次偏移量
        lastOffset = positionOffset;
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
