package com.raldator.pregnancy.bean;

import java.util.List;

/**
 * One day's card: the date, its icons, the phase (cycleNum 0 period, 1 ovulation, 2 safe), the
 * day within the phase and the pregnancy chance in percent.
 */
public class CardItem {
    private String date;
    /**
     * Null until set.
     */
    private List<MoodListBean> moodListBeans;
    /**
     * Same numbering as the class comment gives; HistogramBean's cycleNum counts phases instead.
     */
    private int cycleNum;
    private int days;
    /**
     * A percentage, so 0 to 100.
     */
    private int pregnancy;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MoodListBean> getMoodListBeans() {
        return moodListBeans;
    }

    public void setMoodListBeans(List<MoodListBean> moodListBeans) {
        this.moodListBeans = moodListBeans;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(int pregnancy) {
        this.pregnancy = pregnancy;
    }
}
