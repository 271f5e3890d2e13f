/*
 * Draws the cells of a one-row week strip on top of WeekView, which passes only the column x;
 * vertical positions come from itemHeight and textBaseLine alone, so every cell is centred in the
 * single row. Selected cells and today share one background bitmap each and show dayType through
 * the colour of the day number ("0", "1" or any other value). Scheme cells get a logs or forecast
 * bitmap depending on how the date compares with the "lastDate" preference. drawDay also places a
 * marker under days found in the shared DateUtils.symptomBeans list.
 */
package com.raldator.pregnancy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.raldator.pregnancy.calendarview.WeekView;
import com.raldator.pregnancy.ui.R;

import app.pregnancy.view.DateUtils;
import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.PreferenceUtils;

import java.util.Calendar;

public class SingleWeekView extends WeekView {
    /**
     * Built like the month view's paints with the asset typeface; outlinePaint copies
     * schemePaint's colour once, at construction.
     */
    public Paint outlinePaint = new Paint();
    public Paint fillPaint = new Paint();
    public Paint thickOutlinePaint = new Paint();

    /**
     * 1-based month of the device clock at construction, since Calendar.MONTH starts at 0.
     */
    public int currentMonth;

    public SingleWeekView(Context context) {
        super(context);

        // The second setLayerType call replaces the first, leaving software rendering with
        // schemePaint as the layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, schemePaint);
        // 初始化抗锯齿《防止出现锯齿》
        outlinePaint.setAntiAlias(true);
        // 描边的颜色
        outlinePaint.setColor(schemePaint.getColor());

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BEBAS_pregnancy.ttf");
        // 设置字体
        outlinePaint.setTypeface(typeface);
        //设置填充样式（Paint.Style.STROKE：描边；Paint.Style.FILL：实心）
        outlinePaint.setStyle(Paint.Style.STROKE);
        // 设置描边宽度
        outlinePaint.setStrokeWidth(dpToPx(context, 2));

        //抗锯齿
        thickOutlinePaint.setAntiAlias(true);
        //设置字体
        thickOutlinePaint.setTypeface(typeface);
        //设置描边样式
        thickOutlinePaint.setStyle(Paint.Style.STROKE);
        //设置描边宽度
        thickOutlinePaint.setStrokeWidth(dpToPx(context, 4));

        // 抗锯齿
        fillPaint.setAntiAlias(true);
        // 设置填充样式
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);
        //设置字体
        fillPaint.setTypeface(typeface);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Override
    public boolean drawSelected(Canvas canvas, CalendarDate calendarDate, int x, boolean isClick) {
        Log.e("1904", "onDrawSelected: ");

        String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
        // Dates comparing below today return false with nothing drawn.
        if (DateUtils.compareDates(format, DateUtils.today) < 0) return false;

        // 原点x坐标
        int cx = x + itemWidth / 2;
        // 原点y坐标
        int cy = itemHeight / 2;

        // One bitmap serves every selected day; dayType only changes the colour of the number
        // drawn after it, so the number stays on top.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logs_click_pregnancy);
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);

        float baselineY = textBaseLine - dpToPx(getContext(), 1);

        // Any dayType other than "0" or "1", including null, uses the third colour.
        if ("0".equals(calendarDate.dayType)) {
            highlightTextPaint.setColor(0xFFFF388B);
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, highlightTextPaint);
        } else if ("1".equals(calendarDate.dayType)) {
            highlightTextPaint.setColor(0xFF25DD8A);
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, highlightTextPaint);
        }else{
            highlightTextPaint.setColor(0xFFBB7DF0);
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, highlightTextPaint);
        }



        return true;
    }

    @Override
    public void initTextSize() {
        // Only the secondary text size is changed here, to 17dp in pixels.
        secondaryTextPaint.setTextSize(dpToPx(getContext(), 17));
    }

    @Override
    public void drawScheme(Canvas canvas, CalendarDate calendarDate, int x) {
        String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
        // lastDate comes from preferences with a null default and is normalised to
        // DateUtils.datePattern; every scheme cell gets a bitmap, the logs one below lastDate and
        // the forecast one otherwise.
        String lastDate = DateUtils.formatDate(PreferenceUtils.getString("lastDate", null), DateUtils.datePattern);
        // 原点x坐标
        int cx = x + itemWidth / 2;
        // 原点y坐标
        int cy = itemHeight / 2;
        if (DateUtils.compareDates(format, lastDate) < 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logs_normal_pny);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logs_forecast_pny);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
        }

    }


    @Override
    public void drawDay(Canvas canvas, CalendarDate calendarDate, int x, boolean isClick, boolean hasScheme) {
        float baselineY = textBaseLine - dpToPx(getContext(), 1);

        int cx = x + itemWidth / 2;
        if (hasScheme) {
            String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
            // Scheme day numbers are white for dates below today, otherwise dayColor, with 0
            // treated as unset and replaced by the same fallback colour used for other dayTypes.
            if (DateUtils.compareDates(format, DateUtils.today) < 0) highlightTextPaint.setColor(Color.WHITE);
            else if (calendarDate.dayColor == 0) highlightTextPaint.setColor(0xFFBB7DF0);
            else highlightTextPaint.setColor(calendarDate.dayColor);
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, highlightTextPaint);
        } else if (isClick) {
            String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
            String lastDate = DateUtils.formatDate(PreferenceUtils.getString("lastDate", null), DateUtils.datePattern);
            // Both branches apply dayColor, so the lastDate comparison does not change the colour;
            // days outside the current month, other than today, use otherMonthTextPaint instead.
            if (DateUtils.compareDates(format, lastDate) < 0)
                highlightTextPaint.setColor(calendarDate.dayColor);
            else highlightTextPaint.setColor(calendarDate.dayColor);
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, calendarDate.isCurrentDay ? highlightTextPaint : calendarDate.isCurrentMonth ? highlightTextPaint : otherMonthTextPaint);
        } else {
            // Unclicked days without scheme data are white both inside and outside the current
            // month.
            if (calendarDate.month == currentMonth) {
                normalTextPaint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, normalTextPaint);
            } else {
                normalTextPaint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, normalTextPaint);
            }

        }
        // Today's bitmap is centred like the others, and the number is redrawn over it in the
        // dayType colour, covering whatever colour was chosen above.
        if (calendarDate.isCurrentDay) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logs_today_pny);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, itemHeight / 2 - bitmap.getHeight() / 2, schemePaint);
            if ("0".equals(calendarDate.dayType)) {
                highlightTextPaint.setColor(0xFFFF388B);
            } else if ("1".equals(calendarDate.dayType)) {
                highlightTextPaint.setColor(0xFF25DD8A);
            }else{
                highlightTextPaint.setColor(0xFFBB7DF0);
            }
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, highlightTextPaint);
        }


        String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
        // Stored symptoms are only read here, never deleted; a marker is drawn when the comparison
        // with today is zero or positive, 1.5 bitmap heights below the row centre.
        if (DateUtils.symptomBeans != null && DateUtils.symptomBeans.size() != 0)
            for (int a = 0; a < DateUtils.symptomBeans.size(); a++) {
                if (DateUtils.symptomBeans.get(a).getDate().equals(format)) {
                    if (DateUtils.compareDates(format, DateUtils.today) >= 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign_pny);
                        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, itemHeight / 2 + (int) (bitmap.getHeight() * 1.5), schemePaint);
                    }
                }
            }
    }


    /**
     * Same nearest-pixel rounding as the month view: 4dp at density 2.75 is 11.5, truncated to 11.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
