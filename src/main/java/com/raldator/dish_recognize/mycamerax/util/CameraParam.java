package com.raldator.dish_recognize.mycamerax.util;

import android.app.Activity;
import android.content.Intent;

import com.raldator.plant_recognize.mycamerax.activity.CameraActivity;

public class CameraParam {
    /**
     * Starts the camera for result; it returns RESULT_OK with the picture path under "picture_path_key".
     * The camera has one look, no crop step and no flash, and saves only to outputPath, so the other fields ask
     * for nothing.
     */
    public static class Builder {
        public Activity activity;
        public int requestCode;
        public int marginPx;
        public boolean enableCrop;
        public boolean enableFlash;
        public boolean saveToAlbum;
        public int maskColor;
        public String outputPath;

        /**
         * activity must be set first. The result comes back to its onActivityResult under
         * requestCode.
         */
        public void build() {
            // Only outputPath is passed to the camera.
            Intent intent = new Intent(activity, CameraActivity.class).putExtra(CameraActivity.PICTURE_PATH_KEY, outputPath);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
