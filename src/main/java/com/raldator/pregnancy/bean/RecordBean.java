package com.raldator.pregnancy.bean;

/**
 * One icon of a row on the day record screen: its picture, its label (also the value stored for
 * the day) and whether it is picked.
 */
public class RecordBean {
    private int imageSrc;
    /**
     * Also the value stored for the day, so changing a label changes what is saved and what is
     * matched later.
     */
    private String bottomText;
    /**
     * False until the icon is picked.
     */
    private boolean select;

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
