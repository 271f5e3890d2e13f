/*
 * Groups media files under one folder's display name; the list starts empty.
 */
package com.raldator.animal_recognize.photoutil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹
 */
public class MediaSelectorFolder {
    public String name;
    public List<MediaSelectorFile> mediaList = new ArrayList<>();
}
