package com.raldator.pregnancy.ui;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.pregnancy.bean.CardItem;
import com.raldator.pregnancy.bean.HistogramBean;
import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.calendarview.CalendarView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import global.app.func.util.DateUtils;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class PregnancyActivity extends BFYBaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnCalendarClickListener {
    public TextView titleText, cycleInfoText, infoText, dateText;
    public ImageView backImage;
    public String lastPeriodDate = "";
    public int cycleLength, nowPeriodLength, periodLength;
    public List<Long> timestamps = new ArrayList<>();
    /**
     * Builds the card for one "yyyy-MM-dd" day. Every call appends that day's timestamp to
     * timestamps, so building the same day twice adds it twice. cycleLength must be nonzero,
     * because the modulo below divides by it.
     */
    public final CardItem buildCardItem(String day) {
        // Recorded before any lookup, so the timestamp is kept even if a later step throws.
        timestamps.add(DateUtils.toTimestamp(day));
        String[] cc = day.split("-");
        // Symptom records are keyed without leading zeros, so month "03" and day "05" become "3"
        // and "5" for the query below.
        String date = cc[0] + "-" + Integer.parseInt(cc[1]) + "-" + Integer.parseInt(cc[2]);
        CardItem cardItem = new CardItem();
        cardItem.setDate(day);
        List<SymptomBean> symptomBeans = LitePal.where("date=?", date).find(SymptomBean.class);
        // Only the first matching symptom record supplies the icons; with none, the card has no
        // mood list.
        if (symptomBeans.size() != 0) {
            cardItem.setMoodListBeans(buildIconList(symptomBeans.get(0)));
        }

        //上次姨妈日期+周期间隔
        String lastPeriodDatePeriod = DateUtils.addDays(lastPeriodDate, cycleLength);
        //第几天+1
        int days = ((DateUtils.daysBetween(lastPeriodDate, day) + 1) % cycleLength);
        //点击日期不早于下一周期开始
        if (DateUtils.daysBetween(lastPeriodDatePeriod, day) >= 0) {
            //周期天数区分
            if (cycleLength - periodLength > 19) {
                // days counts from 1 on the last period date and wraps with the cycle, so 0 means
                // the cycle's final day. With cycle 28 and period 5: period days 1-5, safe 6-9,
                // ovulation 10-19, then safe 20-27 and 0.
                if ((days > 0) && (days <= periodLength)) {
                    //经期
                    cardItem.setCycleNum(0);
                    // cycleNum codes are 0 period, 1 ovulation, 2 safe; showStatusText also takes
                    // 3 for the ovulation day. In the period, pregnancy is always 1.
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else if ((days > periodLength) && (days <= periodLength + (cycleLength - periodLength - 19))) {
                    //安全期
                    cardItem.setCycleNum(2);
                    // This early safe stretch covers days periodLength+1 through cycleLength-19,
                    // numbered from 1. With 28/5 that is days 6-9, shown as 1-4.
                    cardItem.setDays(days - periodLength);
                    cardItem.setPregnancy(DateUtils.safePregnancy(day));
                } else if ((days > periodLength + (cycleLength - periodLength - 19)) && (days <= periodLength + (cycleLength - periodLength - 19) + 10)) {
                    //排卵期
                    cardItem.setCycleNum(1);
                    // The ovulation window is always 10 days. Its offsets run 1-10 and end 9 days
                    // before the cycle's end, whatever the period length.
                    cardItem.setDays((days) - periodLength - (cycleLength - periodLength - 19));
                    // Offset 6 is the peak and is tested first. The "- 6 == n" tests match offsets
                    // 7-10 (75, 60, 45, 30), and the plain tests match offsets 5 down to 1 (75,
                    // 63, 52, 41, 30). Reordering these tests changes which value a given offset
                    // gets.
                    if ((days) - periodLength - (cycleLength - periodLength - 19) == 6) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 85));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) - 6 == 1) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) - 6 == 2) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 60));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) - 6 == 3) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 45));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) - 6 == 4) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 5) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 4) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 63));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 3) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 52));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 2) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 41));
                    } else if ((days) - periodLength - (cycleLength - periodLength - 19) == 1) {
                        cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                    }
                } else {
                    //安全期
                    cardItem.setCycleNum(2);
                    // The day-0 case is the cycle's last day, so it takes the last number of the
                    // late safe stretch. The expression reduces to 9, and other days reduce to
                    // days - cycleLength + 9. With 28/5, days 20-27 show as 1-8 and day 0 shows as
                    // 9.
                    if (days == 0) {
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 19) - 10);
                    } else {
                        cardItem.setDays((days) - periodLength - (cycleLength - periodLength - 19) - 10);
                    }
                    cardItem.setPregnancy(DateUtils.safePregnancy(day));
                }
            } else if ((cycleLength - periodLength <= 19) && cycleLength - periodLength > 9) {
                // For a gap of 10-19 days there is no early safe stretch. Ovulation starts right
                // after the period and ends at cycleLength-9. With cycle 24 and period 6: period
                // 1-6, ovulation 7-15, safe 16-23 and 0.
                if ((days > 0) && (days <= periodLength)) {
                    //经期
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else if ((days > periodLength) && (days <= periodLength + (cycleLength - periodLength - 9))) {
                    //排卵期
                    cardItem.setCycleNum(1);
                    cardItem.setDays((days) - periodLength);
                    // The ovulation length here varies with the gap, from 1 to 10 days. The value
                    // for each offset comes from fillCardPregnancy, not from a fixed table.
                    fillCardPregnancy(day, cardItem, cycleLength, periodLength, days - periodLength);
                } else {
                    //安全期
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        // This expression reduces to 9, so the final day is numbered 9. Other safe
                        // days reduce to days - (cycleLength - 9), e.g. 16 becomes 1 with cycle
                        // 24.
                        cardItem.setDays(cycleLength - periodLength - (cycleLength - periodLength - 9));
                    } else {
                        cardItem.setDays((days) - periodLength - (cycleLength - periodLength - 9));
                    }
                    cardItem.setPregnancy(DateUtils.safePregnancy(day));
                }
            } else if (cycleLength - periodLength <= 9) {
                // With a gap of 9 days or fewer, no ovulation window is shown; everything after
                // the period is safe.
                if ((days > 0) && (days <= periodLength)) {
                    //经期
                    cardItem.setCycleNum(0);
                    cardItem.setDays(days);
                    cardItem.setPregnancy(1);
                } else {
                    //安全期
                    cardItem.setCycleNum(2);
                    if (days == 0) {
                        // The final day shows cycleLength - periodLength, the length of this safe
                        // stretch.
                        cardItem.setDays(cycleLength - periodLength);
                    } else {
                        cardItem.setDays(days - periodLength);
                    }
                    cardItem.setPregnancy(DateUtils.safePregnancy(day));
                }
            }
        } else {
            //点击日期在上次姨妈日期之后的当前周期内
            if (DateUtils.daysBetween(lastPeriodDate, day) >= 0) {
                // Inside the current cycle, the period length comes from nowPeriodLength instead
                // of periodLength, so the current period's own length sets the boundaries. Here
                // days is diff+1, so it is 0 only on the cycle's last day.
                if (cycleLength - nowPeriodLength > 19) {
                    // The phase boundaries and numbering here match the later-cycle branch above,
                    // with nowPeriodLength in place of periodLength.
                    if ((days > 0) && (days <= nowPeriodLength)) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else if ((days > nowPeriodLength) && (days <= nowPeriodLength + (cycleLength - nowPeriodLength - 19))) {
                        //安全期
                        cardItem.setCycleNum(2);
                        cardItem.setDays(days - nowPeriodLength);
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    } else if ((days > nowPeriodLength + (cycleLength - nowPeriodLength - 19)) && (days <= nowPeriodLength + (cycleLength - nowPeriodLength - 19) + 10)) {
                        //排卵期
                        cardItem.setCycleNum(1);
                        cardItem.setDays((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19));
                        if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 6) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 85));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 6 == 1) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 6 == 2) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 60));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 6 == 3) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 45));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 6 == 4) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 5) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 4) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 63));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 3) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 52));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 2) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 41));
                        } else if ((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) == 1) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                        }
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10);
                        } else {
                            cardItem.setDays((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 19) - 10);
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                } else if ((cycleLength - nowPeriodLength <= 19) && cycleLength - nowPeriodLength > 9) {
                    if ((days > 0) && (days <= nowPeriodLength)) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else if ((days > nowPeriodLength) && (days <= nowPeriodLength + (cycleLength - nowPeriodLength - 9))) {
                        //排卵期
                        cardItem.setCycleNum(1);
                        cardItem.setDays((days) - nowPeriodLength);
                        fillCardPregnancy(day, cardItem, cycleLength, nowPeriodLength, days - nowPeriodLength);
                        Log.e("1904", "------");
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriodLength - (cycleLength - nowPeriodLength - 9));
                        } else {
                            cardItem.setDays((days) - nowPeriodLength - (cycleLength - nowPeriodLength - 9));
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                } else if (cycleLength - nowPeriodLength <= 9) {
                    if ((days > 0) && (days <= nowPeriodLength)) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days);
                        cardItem.setPregnancy(1);
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days == 0) {
                            cardItem.setDays(cycleLength - nowPeriodLength);
                        } else {
                            cardItem.setDays(days - nowPeriodLength);
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                }
            } else {
                //早于上次姨妈日期，按最近的历史记录计算
                HistogramBean histogramBean = LitePal.where("month=?", findNearestMonth(day)).find(HistogramBean.class).get(0);
                // The count restarts at that record's start month value, so numbering wraps with
                // the record's cycle instead of the current cycleLength. That cycle must be
                // nonzero.
                int days1 = ((DateUtils.daysBetween(findNearestMonth(day), day) + 1) % histogramBean.getCycle());
                // The same three gap ranges (>19, 10-19, <=9) and boundaries as above apply, using
                // the record's cycle and period.
                if (histogramBean.getCycle() - histogramBean.getPeriod() > 19) {
                    if ((days1 > 0) && (days1 <= histogramBean.getPeriod())) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days1);
                        cardItem.setPregnancy(1);
                    } else if ((days1 > histogramBean.getPeriod()) && (days1 <= histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19))) {
                        //安全期
                        cardItem.setCycleNum(2);
                        cardItem.setDays(days1 - histogramBean.getPeriod());
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    } else if ((days1 > histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19)) && (days1 <= histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 19) + 10)) {
                        //排卵期
                        cardItem.setCycleNum(1);
                        cardItem.setDays((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19));
                        if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 6) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 85));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 1) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 2) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 60));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 3) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 45));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 6 == 4) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 5) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 75));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 4) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 63));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 3) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 52));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 2) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 41));
                        } else if ((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) == 1) {
                            cardItem.setPregnancy(DateUtils.ovulationPregnancy(day, 30));
                        }
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days1 == 0) {
                            cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10);
                        } else {
                            cardItem.setDays((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 19) - 10);
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                } else if ((histogramBean.getCycle() - histogramBean.getPeriod() <= 19) && histogramBean.getCycle() - histogramBean.getPeriod() > 9) {
                    if ((days1 > 0) && (days1 <= histogramBean.getPeriod())) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days1);
                        cardItem.setPregnancy(1);
                    } else if ((days1 > histogramBean.getPeriod()) && (days1 <= histogramBean.getPeriod() + (histogramBean.getCycle() - histogramBean.getPeriod() - 9))) {
                        //排卵期
                        cardItem.setCycleNum(1);
                        cardItem.setDays((days1) - histogramBean.getPeriod());
                        fillCardPregnancy(day, cardItem, histogramBean.getCycle(), histogramBean.getPeriod(), days1 - histogramBean.getPeriod());
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days1 == 0) {
                            cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                        } else {
                            cardItem.setDays((days1) - histogramBean.getPeriod() - (histogramBean.getCycle() - histogramBean.getPeriod() - 9));
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                } else if (histogramBean.getCycle() - histogramBean.getPeriod() <= 9) {
                    if ((days1 > 0) && (days1 <= histogramBean.getPeriod())) {
                        //经期
                        cardItem.setCycleNum(0);
                        cardItem.setDays(days1);
                        cardItem.setPregnancy(1);
                    } else {
                        //安全期
                        cardItem.setCycleNum(2);
                        if (days1 == 0) {
                            cardItem.setDays(histogramBean.getCycle() - histogramBean.getPeriod());
                        } else {
                            cardItem.setDays(days1 - histogramBean.getPeriod());
                        }
                        cardItem.setPregnancy(DateUtils.safePregnancy(day));
                    }
                }
            }
        }


        return cardItem;
    }

    /**
     * cycleDay is the number within the phase and days is the day of the whole cycle. A cycleNum
     * outside 0-3 leaves both labels unchanged.
     */
    public final void showStatusText(int cycleDay, int days, int cycleNum) {
        if (cycleNum == 0) {
            cycleInfoText.setText("姨妈期第" + cycleDay + "天");
            infoText.setText("周期: 第" + days + "天" + "    " + "怀孕概率：极低");
        } else if (cycleNum == 1) {
            cycleInfoText.setText("排卵期第" + cycleDay + "天");
            infoText.setText("周期: 第" + days + "天" + "    " + "怀孕概率：高");
        } else if (cycleNum == 2) {
            cycleInfoText.setText("安全期第" + cycleDay + "天");
            infoText.setText("周期: 第" + days + "天" + "    " + "怀孕概率：低");
        } else if (cycleNum == 3) {
            cycleInfoText.setText("排卵日");
            infoText.setText("周期: 第" + days + "天" + "    " + "怀孕概率：高");
        }
    }

    /**
     * Returns the month of the record that starts closest on or before targetDate, within 99 days.
     * If no record qualifies, it returns an empty string.
     */
    public final String findNearestMonth(String targetDate) {
        List<HistogramBean> histogramBeans = LitePal.findAll(HistogramBean.class);
        String shortestDate = "";
        // The starting limit of 100 excludes records 100 or more days back. A strict "<" keeps the
        // earliest-listed record on ties.
        int shortestDifference = 100;
        if (histogramBeans.size() != 0) {
            for (int i = 0; i < histogramBeans.size(); i++) {
                // Negative differences are records that start after targetDate, and they are
                // skipped.
                if (DateUtils.daysBetween(histogramBeans.get(i).getMonth(), targetDate) >= 0) {
                    if (DateUtils.daysBetween(histogramBeans.get(i).getMonth(), targetDate) < shortestDifference) {
                        shortestDifference = DateUtils.daysBetween(histogramBeans.get(i).getMonth(), targetDate);
                        shortestDate = histogramBeans.get(i).getMonth();
                    }
                }
            }
        }
        return shortestDate;
    }
}
