package com.raldator.landmark_recognize.photoutil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 相册文件夹，按 folderPath 判断是否同一个文件夹
 */
public class MediaSelectorFolder {
    public String folderName;
    public String folderPath;
    public String coverPath;
    public boolean isAllPhotos;
    public boolean isAllVideos;
    public boolean checked;
    public List<MediaSelectorFile> files = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaSelectorFolder && Objects.equals(folderPath, ((MediaSelectorFolder) o).folderPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(folderPath);
    }
}
