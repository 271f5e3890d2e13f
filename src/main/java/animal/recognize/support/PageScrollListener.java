/*
 * Page-change listener that registers itself on the given ViewPager. On each scroll step it works
 * out which page is being left and which is being entered, then looks up both score panels that
 * the adapter holds. The adapter must be an AnimalPagerAdapter, since it is cast to one on every
 * scroll.
 */
package animal.recognize.support;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageScrollListener implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener {
    public PagerData adapter;
    public float lastOffset;

    public PageScrollListener(ViewPager viewPager, PagerData adapter) {
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int fromIndex;
        int toIndex;
        // At position 2, an offset falling from 0.5 to 0.3 means a move from page 3 to page 2; a
        // rising offset means a move from page 2 to page 3.
        if (lastOffset > positionOffset) { // 偏移量变小：从后一页滚向前一页
            fromIndex = position + 1;
            toIndex = position;
        } else {
            fromIndex = position;
            toIndex = position + 1;
        }
        // On the last page position + 1 passes the end, so the method returns before reading, and
        // lastOffset keeps its old value.
        if (toIndex > ((AnimalPagerAdapter) adapter).animals.size() - 1 || fromIndex > ((AnimalPagerAdapter) adapter).animals.size() - 1) {
            return;
        }
        View prev = ((AnimalPagerAdapter) adapter).views.get(fromIndex);
        View next = ((AnimalPagerAdapter) adapter).views.get(toIndex);
        lastOffset = positionOffset;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

}
