package com.raldator.plant_recognize.bean;

/**
 * 相册中的一张照片，isSelect 为 1 时表示选中; the folders of the picker hold these too, read through path.
 */
public class PhotoInfo {
    public String path;
    private int isSelect;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
