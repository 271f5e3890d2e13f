package com.raldator.landmark_recognize.photoutil;

/**
 * 相册中的一个媒体文件
 */
public class MediaSelectorFile {
    public String fileName;
    public String filePath;
    public String folderName;
    public String folderPath;
    public long addDate;
    public int fileSize;
    public int width;
    public int height;
    public boolean isPlaceholder;
}
