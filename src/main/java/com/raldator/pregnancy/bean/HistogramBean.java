package com.raldator.pregnancy.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One finished cycle, stored through LitePal: its start date (month), cycle and period lengths,
 * the phase split (cycleNum 2, 3 or 4) and the first ovulation day, if any.
 */
public class HistogramBean extends LitePalSupport {
    private String month;
    private int cycle;
    private int period;
    /**
     * Counts the phases the cycle was split into (2, 3 or 4), not CardItem's 0 to 2 phase code.
     */
    private int cycleNum;
    /**
     * Stays null when the cycle had no ovulation day.
     */
    private String ovulationFirstDay;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public String getOvulationFirstDay() {
        return ovulationFirstDay;
    }

    public void setOvulationFirstDay(String ovulationFirstDay) {
        this.ovulationFirstDay = ovulationFirstDay;
    }
}
