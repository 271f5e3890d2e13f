package com.raldator.plant_recognize.photoutil;

import com.raldator.plant_recognize.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹: its name, cover picture and photos.
 */
public class MediaSelectorFolder {
    public String name;
    public String cover;
    public List<PhotoInfo> photos = new ArrayList<>();
    public boolean selected;
    public boolean hasVideo;
}
