/*
 * Serves as the base RecyclerView adapter for the month cells of a year view, keeping its items in
 * a list. At run time it assumes it is a YearViewAdapter holding MonthItem objects.
 * onCreateViewHolder builds a YearView, either the default one or a configured class, tags the
 * view with its holder and attaches the shared clickListener. onBindViewHolder sets the year and
 * month and sizes the view. A click travels from the tag to the adapter position, then through
 * delegate to the YearRecyclerView and its CalendarView, which hides the year layout and shows the
 * month pager at the tapped month.
 */
package app.pregnancy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.pregnancy.calendarview.DefaultYearView;
import com.raldator.pregnancy.calendarview.YearRecyclerItemListener;
import com.raldator.pregnancy.calendarview.YearRecyclerView;
import com.raldator.pregnancy.calendarview.YearView;

import java.util.ArrayList;
import java.util.List;

/**
 * Although generic, creation and binding cast this to YearViewAdapter and items to MonthItem, so
 * only that subclass with MonthItem items works.
 */
public abstract class MonthAdapter<T> extends RecyclerView.Adapter {
    public List<T> items;

    public Context context;

    /**
     * Declared abstract but with a complete onClick, so the empty anonymous subclass in
     * clickListener is enough.
     */
    public abstract class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the holder set in onCreateViewHolder, so only views this adapter created
            // can be clicked through here.
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
            // An unbound holder returns NO_POSITION (-1); getItem then returns null and the click
            // does nothing.
            int position = viewHolder.getAdapterPosition();
            // A non-null delegate must be a YearRecyclerItemListener, or the cast below throws
            // ClassCastException.
            if (MonthAdapter.getDelegate(MonthAdapter.this) != null) {
                YearRecyclerItemListener listener = (YearRecyclerItemListener) MonthAdapter.getDelegate(MonthAdapter.this);
                if (YearRecyclerView.getMonthSelectListener(listener.yearRecyclerView) != null) {
                    YearRecyclerView yearRecyclerView = listener.yearRecyclerView;
                    if (yearRecyclerView.config != null) {
                        // The month is looked up through yearRecyclerView.yearAdapter, not through
                        // this adapter's own items.
                        MonthItem item = yearRecyclerView.yearAdapter.getItem(position);
                        if (item != null) {
                            int year = item.year;
                            int month = item.month;
                            CalendarConfig config = yearRecyclerView.config;
                            // The selectable range is inclusive at both ends; for example, min
                            // 2020/3 and max 2021/5 accept 2020/3 through 2021/5 and reject 2020/2
                            // and 2021/6.
                            int minYear = config.minYear;
                            int minYearMonth = config.minYearMonth;
                            int maxYear = config.maxYear;
                            int maxYearMonth = config.maxYearMonth;
                            //所选月份在可选范围内才切换
                            if (year >= minYear && year <= maxYear
                                    && (year != minYear || month >= minYearMonth)
                                    && (year != maxYear || month <= maxYearMonth)) {
                                CalendarView calendarView = YearRecyclerView.getMonthSelectListener(yearRecyclerView).calendarView;
                                CalendarConfig viewConfig = calendarView.config;
                                // Converts year and month into a page index counted from the
                                // calendar's first month, using calendarView.config rather than
                                // the config used for the range check; for example, minYear 2020,
                                // minYearMonth 3 and a pick of 2021/1 give 12 + 1 - 3 = 10.
                                int targetPosition = (year - viewConfig.minYear) * 12 + month - viewConfig.minYearMonth;
                                viewConfig.yearViewVisible = false;
                                calendarView.yearLayout.setVisibility(View.GONE);
                                calendarView.weekBar.setVisibility(View.VISIBLE);
                                // When the tapped month is already the current page,
                                // setCurrentItem would not report a change, so the select listener
                                // is called here directly unless selectMode is 1.
                                if (targetPosition == calendarView.monthPager.getCurrentItem()) {
                                    CalendarConfig currentConfig = calendarView.config;
                                    if (currentConfig.calendarSelectListener != null && currentConfig.selectMode != 1) {
                                        currentConfig.calendarSelectListener.onCalendarSelectMulti(currentConfig.selectedDate, false);
                                    }
                                } else {
                                    calendarView.monthPager.setCurrentItem(targetPosition, false);
                                }
                                // Returns the week bar to translation 0 and the month pager to
                                // full scale; the attached listeners receive the animation events.
                                calendarView.weekBar.animate().translationY(0.0F).setInterpolator(new LinearInterpolator())
                                        .setDuration(280L).setListener(new WeekBarAnimListener(calendarView));
                                calendarView.monthPager.animate().scaleX(1.0F).scaleY(1.0F).setDuration(180L)
                                        .setInterpolator(new LinearInterpolator()).setListener(new MonthPagerAnimListener(calendarView));
                                // Called with true after the switch back to the month pager has
                                // been started.
                                if (yearRecyclerView.config.yearListener != null) {
                                    yearRecyclerView.config.yearListener.onYearViewChange(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public interface CalendarDelegate {
    }

    public CalendarDelegate delegate;

    /**
     * Static accessor that ItemClickListener uses to read the enclosing adapter's delegate.
     */
    public static CalendarDelegate getDelegate(MonthAdapter adapter) {
        return adapter.delegate;
    }

    public MonthAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }


    /**
     * 告诉外界选择了条目
     */
    public ItemClickListener clickListener = new ItemClickListener() {
    };

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This cast supplies config, itemWidth and itemHeight, so the adapter must really be a
        // YearViewAdapter.
        YearViewAdapter adapter = (YearViewAdapter) this;
        View view;
        // An empty yearViewName uses the default view. A custom class needs a public
        // (Context) constructor. If building it fails, the default view is used instead.
        if (TextUtils.isEmpty(adapter.config.yearViewName)) {
            view = new DefaultYearView(adapter.context);
        } else {
            try {
                // A configured class that builds but is not a YearView also ends in the catch,
                // through the ClassCastException.
                view = (YearView) adapter.config.yearViewClass.getConstructor(Context.class).newInstance(adapter.context);
            } catch (Exception e) {
                e.printStackTrace();
                view = new DefaultYearView(adapter.context);
            }
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView.ViewHolder holder = new YearViewAdapter.YearViewHolder(view, adapter.config);
        // Storing the holder as the tag lets onClick recover the position, and one clickListener
        // instance is shared by every item.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        YearViewAdapter adapter = (YearViewAdapter) this;
        MonthItem monthItem = (MonthItem) item;
        YearView yearView = ((YearViewAdapter.YearViewHolder) holder).yearView;
        // The view gets its month first, then is measured to the adapter's item width and height.
        yearView.setup(monthItem.year, monthItem.month);
        yearView.measureSize(adapter.itemWidth, adapter.itemHeight);
    }

    /**
     * Null items are ignored, and each append is reported at the last index, so n appends produce
     * n insert notifications.
     */
    public final void addItem(T item) {
        if (item != null) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Out-of-range positions, including -1 from an unbound holder, return null instead of
     * throwing.
     */
    public final T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

}
