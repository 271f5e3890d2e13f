/*
 * Builds one ViewPager page per recognized plant, showing its name, similarity score and image,
 * plus a link handled by BaikeClick. Alongside the pages it keeps itemViews, with one slot per
 * plant that holds the page's scalable layout while the page exists. PageScaleListener reads these
 * slots to scale pages during a swipe. itemViews is sized once in the constructor, so it matches
 * plants only while that list keeps its size.
 */
package plant.recognize.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.raldator.plant_recognize.bean.PlantInfo;
import com.raldator.plant_recognize.ui.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PlantInfoPagerAdapter extends PagerAdapter implements PageSource {

    public Context context;
    public List<PlantInfo> plants;
    /**
     * Each slot holds the scalable layout inside a page, not the page root.
     */
    public List<View> itemViews;
    /**
     * BaikeClick casts this callback to BrowserLauncher.
     */
    public PlantInfoListener callback;


    public PlantInfoPagerAdapter(Context context, List<PlantInfo> plants, PlantInfoListener callback) {
        this.context = context;
        this.plants = plants;
        this.callback = callback;
        this.itemViews = new ArrayList<>();
        // Prefilled with nulls so that set(position, ...) in instantiateItem works for any
        // position; an empty plants list gives no slots.
        for (int i = 0; i < plants.size(); i++) {
            this.itemViews.add(null);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Clearing the slot tells PageScaleListener that the page no longer exists.
        itemViews.set(position, null);
    }

    @Override
    public int getCount() {
        return this.plants.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_plant_recognize_info, container, false);
        container.addView(view);
        PlantInfo plantInfo = this.plants.get(position);
        TextView baikeView = view.findViewById(R.id.tv_bai_ke);
        TextView nameView = view.findViewById(R.id.tv_name);
        TextView simView = view.findViewById(R.id.tv_score);
        ImageView imageView = view.findViewById(R.id.iv_src);
        // Adding 0.005 before truncation rounds the fractional score to the nearest percent: 0.876
        // becomes 0.881 * 100 = 88.1, shown as 88%, where plain truncation would give 87.
        simView.setText("相似度：" + (int) ((plantInfo.getScore() + 0.005d) * 100.0d) + "%");
        nameView.setText(plantInfo.getName());
        if (plantInfo.getBaike_info() != null && plantInfo.getBaike_info().getImage_url() != null) {
            String image_url = plantInfo.getBaike_info().getImage_url();
            Glide.with(context).load(image_url).into(imageView);
        } else {
            // With no image address, a fixed error image is shown instead of loading one.
            imageView.setImageResource(R.mipmap.icon_plant_error_plant_recognize);
        }
        baikeView.setOnClickListener(new BaikeClick(this,plantInfo));
        ConstraintLayout scaleLayout = view.findViewById(R.id.cl_scare);
        this.itemViews.set(position, scaleLayout);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page root returned by instantiateItem is itself the key object, so an identity check
        // is enough.
        return view == object;
    }

    public interface PlantInfoListener {

    }
}
