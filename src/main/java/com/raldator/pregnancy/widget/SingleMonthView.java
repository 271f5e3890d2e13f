/*
 * Draws each cell of a month grid on top of the MonthView base class, which supplies the cell
 * origin, size and base paints. Background bitmaps follow the date's dayType string ("0", "1" or
 * any other value). Text colours depend on how the cell date compares with DateUtils.today or the
 * "lastDate" preference through DateUtils.compareDates. drawDay also reads the shared
 * DateUtils.symptomBeans list, drawing a marker under matching days or deleting the matching
 * stored records through LitePal. Sizes come from dpToPx, so they scale with screen density.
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

import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.MonthView;
import com.raldator.pregnancy.ui.R;

import app.pregnancy.view.DateUtils;
import app.pregnancy.view.CalendarDate;
import app.pregnancy.view.PreferenceUtils;

import java.util.Calendar;

import org.litepal.LitePal;

public class SingleMonthView extends MonthView {
    /**
     * The three paints share the asset typeface; outlinePaint copies schemePaint's colour once, at
     * construction, so later changes to schemePaint do not reach it.
     */
    public Paint outlinePaint = new Paint();
    public Paint fillPaint = new Paint();
    public Paint thickOutlinePaint = new Paint();
    public Paint diagonalPaint = new Paint();
    /**
     * Pixel inset from each cell edge for the cross-out diagonal, set from 18dp in the
     * constructor; at density 2.0 it is 36, so in a 100px cell the line runs from (36,36) to
     * (64,64) relative to the cell corner.
     */
    public int diagonalInset;


    public SingleMonthView(Context context) {
        super(context);
        // The second setLayerType call replaces the first, so the view ends in software rendering
        // with schemePaint as its layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, selectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, schemePaint);
        // 初始化抗锯齿《防止出现锯齿》
        outlinePaint.setAntiAlias(true);
        // 描边的颜色
        outlinePaint.setColor(schemePaint.getColor());
        // The font is loaded from assets once per view and shared by all three paints;
        // createFromAsset throws if the asset cannot be found, so the view cannot be constructed
        // without it.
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
        //对角线向左右缩进距离，指缩进的像素值
        diagonalInset = dpToPx(context, 18);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, matching calendarDate.month as
        // compared in drawDay; the value is fixed when the view is built.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int currentMonth;


    @Override
    public boolean drawSelected(Canvas canvas, CalendarDate calendarDate, int x, int y, boolean isClick) {
        Log.e("1904", "onDrawSelected: ");
        // Dates are built as year-month-day without zero padding (a month of 3 gives "-3-", not
        // "-03-") and are passed to compareDates and matched against symptom dates in that form.
        String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
        // When the comparison with today is negative, the method returns false without drawing
        // anything for the selection.
        if (DateUtils.compareDates(format, DateUtils.today) < 0) return false;
        // 原点x坐标
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;
        // "0" and "1" each have their own click bitmap; any other dayType, including null, falls
        // to the normal one because the constant sits on the left of equals.
        if ("0".equals(calendarDate.dayType)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_period_pny);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
        } else if ("1".equals(calendarDate.dayType)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_ovulation_pny);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_click_normal_pny);
            canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
        }
        // The number is drawn after the bitmap so it sits on top; the white set here stays in the
        // shared highlightTextPaint until another method sets a colour.
        highlightTextPaint.setColor(Color.WHITE);
        // Baseline is the cell top plus the base class textBaseLine, raised by 1dp.
        float baselineY = y + textBaseLine - dpToPx(getContext(), 1);
        canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, highlightTextPaint);
        return true;
    }

    @Override
    public void initTextSize() {
        // Only the secondary text size is changed here, to 17dp in pixels.
        secondaryTextPaint.setTextSize(dpToPx(getContext(), 17));
    }

    @Override
    public void drawScheme(Canvas canvas, CalendarDate calendarDate, int x, int y) {
        String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
        // lastDate is read from preferences with null as the default and normalised to
        // DateUtils.datePattern; this happens again for every scheme cell drawn.
        String lastDate = DateUtils.formatDate(PreferenceUtils.getString("lastDate", null), DateUtils.datePattern);
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;
        // Bitmaps are drawn only when the cell date compares below lastDate, otherwise the cell
        // gets nothing here; inside, any dayType other than "0" gets the ovulation bitmap.
        if (DateUtils.compareDates(format, lastDate) < 0) {
            if ("0".equals(calendarDate.dayType)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_period_pny);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_normal_ovulation_pny);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
            }
        }
    }


    @Override
    public void drawDay(Canvas canvas, CalendarDate calendarDate, int x, int y, boolean isClick, boolean hasScheme) {
        // 文字的基线
        float baselineY = y + textBaseLine - dpToPx(getContext(), 1);
        //画布上的某个点X坐标
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;

        //天数颜色
        if (hasScheme) {
            String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
            // Scheme days comparing below today get the muted colour; every other scheme day is
            // drawn in white whatever dayColor holds.
            if (DateUtils.compareDates(format, DateUtils.today) < 0) {
                highlightTextPaint.setColor(0x993D202C);
            } else if (calendarDate.dayColor == 0) {
                highlightTextPaint.setColor(Color.WHITE);
            } else {
                highlightTextPaint.setColor(Color.WHITE);
            }
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, highlightTextPaint);
        } else if (isClick) {
            String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
            String lastDate = DateUtils.formatDate(PreferenceUtils.getString("lastDate", null), DateUtils.datePattern);
            // A clicked day without scheme data is white when it compares below lastDate, else it
            // takes its dayColor; days that are neither today nor in the current month are drawn
            // with otherMonthTextPaint, which this method does not recolour.
            if (DateUtils.compareDates(format, lastDate) < 0) {
                highlightTextPaint.setColor(Color.WHITE);
            } else {
                highlightTextPaint.setColor(calendarDate.dayColor);
            }
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, calendarDate.isCurrentDay ? highlightTextPaint : calendarDate.isCurrentMonth ? highlightTextPaint : otherMonthTextPaint);
        } else {
            // Both branches set the same colour, so currentMonth does not change the result on
            // this path.
            if (calendarDate.month == currentMonth) {
                normalTextPaint.setColor(0x993D202C);
                canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, normalTextPaint);
            } else {
                normalTextPaint.setColor(0x993D202C);
                canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, normalTextPaint);
            }
        }

        // Today's bitmap is drawn over the number chosen above and the number is then drawn again
        // in white, so today ends with a white number on its bitmap before the marker and
        // diagonal.
        if (calendarDate.isCurrentDay) {
            if ("0".equals(calendarDate.dayType)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_period_pny);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
            } else if ("1".equals(calendarDate.dayType)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_ovulation_pny);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_today_normal_pny);
                canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy - bitmap.getHeight() / 2, schemePaint);
            }
            highlightTextPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(calendarDate.day), cx, baselineY, highlightTextPaint);
        }

        String format = calendarDate.year + "-" + calendarDate.month + "-" + calendarDate.day;
        // Scans the shared list for records whose date string equals this cell's unpadded format;
        // each matching record draws its marker at the same spot.
        if (DateUtils.symptomBeans != null && DateUtils.symptomBeans.size() != 0)
            for (int a = 0; a < DateUtils.symptomBeans.size(); a++) {

                if (DateUtils.symptomBeans.get(a).getDate().equals(format)) {
                    // For a negative comparison with today, every stored SymptomBean with this
                    // date is deleted from the database during drawing, and the in-memory
                    // symptomBeans list is left as it is.
                    if (DateUtils.compareDates(format, DateUtils.today) < 0) {
                        // 未来日期的症状记录被删除
                        LitePal.deleteAll(SymptomBean.class, "date=?", format);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sign_pny);
                        // The marker's top sits 1.5 bitmap heights below the cell centre; a 20px
                        // bitmap starts 30px under cy.
                        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2, cy + (int) (bitmap.getHeight() * 1.5), schemePaint);
                    }
                }
            }

        if (isCrossedOut(calendarDate)) {
            // isCrossedOut comes from the base class; the line joins the top-left and bottom-right
            // corners of the cell shrunk by diagonalInset on every side.
            canvas.drawLine(x + diagonalInset, y + diagonalInset, x + itemWidth - diagonalInset, y + itemHeight - diagonalInset, diagonalPaint);
        }
    }


    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 1.5 is 3.5,
        // giving 3; 17dp at density 2.0 is 34.5, giving 34.
        return (int) (dp * density + 0.5f);
    }


}
