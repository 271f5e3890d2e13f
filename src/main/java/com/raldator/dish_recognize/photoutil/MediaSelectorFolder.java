/*
 * Groups the gallery files of one folder under a display name, with a cover path and a checked
 * flag for the chosen folder.
 */
package com.raldator.dish_recognize.photoutil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹
 */
public class MediaSelectorFolder {
    public String name;
    public String coverPath;
    public boolean checked;
    public boolean isVideo;
    public List<MediaSelectorFile> mediaList = new ArrayList<>();
}
