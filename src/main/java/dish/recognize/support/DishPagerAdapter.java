/*
 * Feeds a ViewPager with one card page per recognised dish. Each page shows the name, a similarity
 * percentage and a Glide-loaded image, and has an encyclopedia button wired to BaikeClickListener.
 * A parallel views list, sized to the dish list at construction, holds the card of each page
 * currently instantiated and null for the others; PagerChangeListener reads it while scrolling.
 */
package dish.recognize.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.raldator.dish_recognize.bean.DishInfo;
import com.raldator.dish_recognize.ui.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品信息详情列表适配器
 */
public class DishPagerAdapter extends PagerAdapter implements PagerCallback {
    /**
     * 菜品信息列表
     */
    public List<DishInfo> dishes;
    /**
     * View list
     */
    public List<View> views;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 点击回调接口
     */
    public DishClickCallback callback;
    /**
     * Glide 设置选项
     */
    public RequestOptions options;

    /**
     * Declares no methods; BaikeClickListener casts the instance stored in callback to
     * DishNavigator to use it.
     */
    public interface DishClickCallback {
    }

    public DishPagerAdapter(Context context, List<DishInfo> dishes, DishClickCallback callback) {
        this.context = context;
        this.dishes = dishes;
        this.callback = callback;
        // One null slot per dish lets set(position, ...) in instantiateItem and destroyItem stay
        // in range, so the dish list must not change size after construction.
        views = new ArrayList<>();
        for (int i = 0; i < dishes.size(); i++) {
            views.add(null);
        }
        // One shared options object: center crop, the error icon as both placeholder and failure
        // image, and disk caching of the fetched data.
        options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_dish_error_dish_recognize).error(R.mipmap.icon_dish_error_dish_recognize).diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    /**
     * 销毁视图
     * @param container 上层容器
     * @param position 位置
     * @param object 销毁对象
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the slot marks the page as gone, so the scroll listener reads null for it.
        views.set(position, null);
    }

    /**
     * 获取列表总个数
     * @return 列表项个数
     */
    @Override
    public int getCount() {
        return dishes.size();
    }

    /**
     * 创建页面视图
     * @param container 上层容器
     * @param position 位置
     * @return 视图
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand, so the returned object is the
        // page root itself, which isViewFromObject compares by identity.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_dish_recognize_info, container, false);
        container.addView(view);
        DishInfo dishInfo = dishes.get(position);
        TextView baikeButton = view.findViewById(R.id.tv_bai_ke);
        TextView nameText = view.findViewById(R.id.tv_name);
        TextView scoreText = view.findViewById(R.id.tv_score);
        ImageView imgView = view.findViewById(R.id.iv_src);
        // Adding 0.005 before scaling and truncating rounds to the nearest percent: a score of
        // 0.876 gives 0.881 * 100 = 88.1, shown as 88%, where plain truncation would show 87%.
        scoreText.setText("相似度：" + (int) ((dishInfo.getScore() + 0.005) * 100) + "%");
        nameText.setText(dishInfo.getName());
        // Without an encyclopedia image the error icon is set directly and no Glide request is
        // made.
        if (dishInfo.getBaike_info() != null && dishInfo.getBaike_info().getImage_url() != null) {
            String imgUrl = dishInfo.getBaike_info().getImage_url();
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().apply(options);
            requestBuilder.load(imgUrl);
            requestBuilder.into(imgView);
        } else {
            imgView.setImageResource(R.mipmap.icon_dish_error_dish_recognize);
        }
        baikeButton.setOnClickListener(new BaikeClickListener(this, dishInfo));
        ConstraintLayout card = view.findViewById(R.id.cl_scare);
        // The stored view is the inner card found by id, not the page root returned below.
        views.set(position, card);
        return view;
    }

    /**
     * 判断页面是否来自该对象
     * @param view 当前页面
     * @param object 对比的对象
     * @return 是否相同
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
