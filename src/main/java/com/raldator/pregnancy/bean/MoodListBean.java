package com.raldator.pregnancy.bean;

/**
 * One icon of a day's summary: its picture, its kind (1 item, 2 notes) and its text.
 */
public class MoodListBean {
    private int imageSrc;
    /**
     * Only 1 and 2 are used, for item and notes.
     */
    private int type;
    /**
     * The text shown for either kind, not only a mood.
     */
    private String mood;

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }
}
