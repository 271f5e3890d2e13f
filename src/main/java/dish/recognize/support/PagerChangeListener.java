/*
 * Listens to the dish pager's scrolling and works out which page is leaving and which is coming
 * in. The constructor registers itself on the pager. The scroll callback reads page views from
 * DishPagerAdapter's views list, so the adapter passed in must be that class.
 */
package dish.recognize.support;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 菜品信息详情列表页翻页监听器
 */
public class PagerChangeListener implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    /**
     * The positionOffset from the previous callback, compared with the new one to tell the drag
     * direction.
     */
    public float lastOffset;//最后偏移量

    /**
     * 页面适配器
     */
    public PagerCallback pageAdapter;

    public PagerChangeListener(ViewPager viewPager, PagerCallback adapter) {
        viewPager.addOnPageChangeListener(this);
        pageAdapter = adapter;
    }

    /**
     * 列表项滑动时，取出当前页和相邻页的视图并记录偏移量
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int curPos; //当前位置
        int nextPos; //下张位置
        // A falling offset means a drag back toward the earlier page. At position 2, going from
        // 0.6 to 0.4 makes 3 current and 2 next.
        if (lastOffset > positionOffset) {
            curPos = position + 1;
            nextPos = position;
        } else {
            curPos = position;
            nextPos = position + 1;
        }
        // Both indexes must exist in dishes; on the last page position + 1 is out of range, so it
        // returns without updating lastOffset.
        if (nextPos > ((DishPagerAdapter) pageAdapter).dishes.size() - 1 || curPos > ((DishPagerAdapter) pageAdapter).dishes.size() - 1) {
            return;
        }
        //获取到当前布局和下一个布局
        View currentView = ((DishPagerAdapter) pageAdapter).views.get(curPos);
        View nextView = ((DishPagerAdapter) pageAdapter).views.get(nextPos);
        lastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 列表滑动
     * @param page 当前信息详情视图
     * @param position 位置
     */
    @Override
    public void transformPage(View page, float position) {

    }
}
