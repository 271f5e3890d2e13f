/*
 * Pages are built on demand from items: addItem grows items and cardViews together so one position
 * indexes both, instantiateItem fills a page and records its CardView, and destroyItem drops the
 * page and empties that slot. Both click handlers go to the same MoodCallback for every card.
 */
package app.pregnancy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.raldator.pregnancy.bean.CardItem;
import com.raldator.pregnancy.bean.MoodListBean;
import com.raldator.pregnancy.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per day: date, phase and its day, chance of pregnancy and up to three record icons.
 * Tapping the card hands on onCardClick, its record button onRecordClick. cardViews keeps one
 * entry per card (null while the page is not built), as CardPageTransformer reads it by position.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapterCallback {
    /**
     * Indexed by the item's cycle number, which must be 0 to 2; e.g. 1 with day 3 reads 排卵期第3天.
     */
    private static final String[] PHASES = {"姨妈期", "排卵期", "安全期"};

    public List<CardView> cardViews = new ArrayList<>();
    public List<CardItem> items = new ArrayList<>();
    public float cardElevation;
    public final Context context;
    public final MoodCallback callback;

    public CardPagerAdapter(Context context, MoodCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Once a pager shows this adapter, adding needs a notifyDataSetChanged call, which this method
     * does not make.
     */
    public void addItem(CardItem item) {
        cardViews.add(null);
        items.add(item);
    }

    public CardView getCardView(int position) {
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's root view as its key, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_pny, container, false);
        // The pager expects instantiateItem to add the page itself, hence inflating detached and
        // then adding.
        container.addView(view);
        CardItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_card_date)).setText(DateUtils.formatDisplay(item.getDate()));
        ((TextView) view.findViewById(R.id.tv_card_state)).setText(PHASES[item.getCycleNum()] + "第" + item.getDays() + "天");
        ((TextView) view.findViewById(R.id.tv_card_pregnancy)).setText("怀孕概率 " + item.getPregnancy() + "%");
        LinearLayout icons = view.findViewById(R.id.ll_card_icons);
        // No mood list means no icons; otherwise there is one icon per bean, in list order.
        if (item.getMoodListBeans() != null) {
            for (MoodListBean bean : item.getMoodListBeans()) {
                ImageView icon = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_mood_icon_pny, icons, false);
                icon.setImageResource(bean.getImageSrc());
                icons.addView(icon);
            }
        }
        view.findViewById(R.id.tv_card_record).setOnClickListener(v -> callback.onRecordClick());
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setOnClickListener(v -> callback.onCardClick());
        // set, not add: addItem already reserved this slot.
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps the transformer from reading a view that has left the pager.
        cardViews.set(position, null);
    }
}
