/*
 * Supplies one ViewPager page per LandmarkInfo, showing its name and a link that opens a search
 * for it. Alongside each page, the adapter keeps the page's scare layout in a list indexed by
 * position, which LandmarkPageListener reads while scrolling. destroyItem clears that slot again.
 */
package landmark.recognize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.raldator.landmark_recognize.bean.LandmarkInfo;
import com.raldator.landmark_recognize.ui.R;

import java.util.ArrayList;
import java.util.List;

public class LandmarkPagerAdapter extends PagerAdapter implements PageDataSource {

    /**
     * Must not grow after construction, because views is sized from it once and set() on a new
     * position would throw.
     */
    public List<LandmarkInfo> landmarks;
    /**
     * Passed in by the caller; BaikeClickListener casts it to PagerItemListener to reach the
     * activity.
     */
    public PagerItemCallback listener;
    /**
     * Holds the cl_scare layout of each live page, or null for pages not currently instantiated.
     */
    public List<View> views;

    public LandmarkPagerAdapter(Context context, List<LandmarkInfo> landmarks, PagerItemCallback listener) {
        this.landmarks = landmarks;
        this.listener = listener;
        views = new ArrayList<>();
        //添加一些null，以便按位置存储View
        for (int i = 0; i < landmarks.size(); i++) {
            views.add(null);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps views from holding a removed page; readers must expect null
        // here.
        views.set(position, null);
    }

    @Override
    public int getCount() {
        return landmarks.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page view itself as the key, so identity comparison
        // is enough.
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with attachToRoot false and added just below, so the pager's container owns the
        // page.
        View view = inflater.inflate(R.layout.item_landmark_recognize_info, container, false);
        container.addView(view);
        LandmarkInfo landmarkInfo = landmarks.get(position);

        TextView baike = view.findViewById(R.id.tv_bai_ke);
        String landmarkName = landmarkInfo.getLandmark();
        TextView name = view.findViewById(R.id.tv_name);
        name.setText(landmarkName);
        baike.setOnClickListener(new BaikeClickListener(this, landmarkInfo));
        ConstraintLayout scare = view.findViewById(R.id.cl_scare);
        // Stores the inner layout, not the page root, at this position.
        views.set(position, scare);
        return view;
    }


    public interface PagerItemCallback {

    }

}
