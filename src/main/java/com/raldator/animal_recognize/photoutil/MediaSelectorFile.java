/*
 * Carries one media file's path; a placeholder entry leaves it null.
 */
package com.raldator.animal_recognize.photoutil;

/**
 * 相册中的一个媒体文件
 */
public class MediaSelectorFile {
    public String path;
}
