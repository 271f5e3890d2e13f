/*
 * ViewPager adapter that shows one recognition result per page. Each page is inflated on demand
 * with the animal's name, a rounded similarity percentage, the image from its baike info or a
 * fallback icon, and a link handled by BaikeClickListener. Alongside the pages it keeps a list
 * parallel to the animals that holds each live page's score panel, so a scroll listener can reach
 * it. A slot is null while its page is not instantiated.
 */
package animal.recognize.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.raldator.animal_recognize.bean.AnimalInfo;
import com.raldator.animal_recognize.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别结果列表viewpager适配器
 */
public class AnimalPagerAdapter extends PagerAdapter implements PagerData {
    public Context context;
    public List<AnimalInfo> animals;
    public List<View> views;
    public AnimalPagerAdapter.ItemCallback callback;

    public AnimalPagerAdapter(Context context, List<AnimalInfo> animals, AnimalPagerAdapter.ItemCallback callback) {
        this.context = context;
        this.animals = animals;
        this.callback = callback;
        // The list starts with one null per animal, so set(position, …) in instantiateItem and
        // destroyItem stays in range; it is sized only here.
        this.views = new ArrayList<>();
        for (int i = 0; i < animals.size(); i++) {
            views.add(null);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps the panel list in step with the pages the ViewPager currently
        // holds.
        views.set(position, null);
    }

    @Override
    public int getCount() {
        return animals.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself, so an identity check is enough to
        // match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View view = layoutInflater.inflate(R.layout.item_animal_recognize_info, container, false);
        // The page is added to the container here because inflate was told not to attach it.
        container.addView(view);

        AnimalInfo animal = animals.get(position);
        TextView tvBaiKe = view.findViewById(R.id.tv_bai_ke);
        TextView name = view.findViewById(R.id.tv_name);
        TextView score = view.findViewById(R.id.tv_score);
        ImageView src = view.findViewById(R.id.iv_src);
        // Adding 0.005 before scaling rounds to the nearest percent instead of truncating. A score
        // of 0.8765 gives 88.15 and shows 88%, while 0.8749 gives 87.99 and shows 87%.
        score.setText("相似度：" + (int) ((animal.getScore() + 0.005) * 100) + "%");
        name.setText(animal.getName());
        // Either the baike info or its image URL may be null, and both cases fall back to the
        // error icon.
        if (animal.getBaike_info() != null && animal.getBaike_info().getImage_url() != null) {
            String source = animal.getBaike_info().getImage_url();
            Glide.with(context).load(source).into(src);
        } else {
            src.setImageResource(R.mipmap.icon_animal_error_animal_recognize);
        }
        tvBaiKe.setOnClickListener(new BaikeClickListener(this, animal));
        ConstraintLayout scorePanel = view.findViewById(R.id.cl_scare);
        // Only the score panel, not the whole page, is stored for the scroll listener.
        views.set(position, scorePanel);
        return view;
    }

    public interface ItemCallback {
    }
}
