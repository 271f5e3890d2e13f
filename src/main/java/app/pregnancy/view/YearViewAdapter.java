package app.pregnancy.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.calendarview.YearView;

/**
 * The months of the year view; MonthAdapter builds, binds and answers taps on them.
 */
public class YearViewAdapter extends MonthAdapter<MonthItem> {
    public CalendarConfig config;
    /** The size of one month in the year view's grid. */
    public int itemWidth;
    public int itemHeight;

    public YearViewAdapter(Context context) {
        super(context);
    }

    public static class YearViewHolder extends RecyclerView.ViewHolder {
        public YearView yearView;

        /**
         * config is not stored by the holder.
         */
        public YearViewHolder(View itemView, CalendarConfig config) {
            super(itemView);
            // The item view must be a YearView, or the cast throws.
            yearView = (YearView) itemView;
        }
    }
}
