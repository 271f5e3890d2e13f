package com.raldator.landmark_recognize.mycamerax.util;

import android.app.Activity;
import android.content.Intent;

import com.raldator.plant_recognize.mycamerax.activity.CameraActivity;

public class CameraParam {
    /**
     * Starts the camera for result; it returns RESULT_OK with the picture path under "picture_path_key".
     * The camera has one look, the back lens, no flash and one quality, so the other fields ask for nothing.
     */
    public static class Builder {
        public Activity activity;
        public int requestCode;
        public int sizePx;
        public boolean showSwitchCamera;
        public boolean showFlash;
        public boolean highQuality;
        public int backgroundColor;
        public String picturePath;

        public void start() {
            Intent intent = new Intent(activity, CameraActivity.class).putExtra(CameraActivity.PICTURE_PATH_KEY, picturePath);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
