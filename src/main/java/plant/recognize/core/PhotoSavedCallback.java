/*
 * Handles the result of a CameraX photo capture for CameraActivity. A failure is only logged. On
 * success it hides the overlay and preview, shows the result view and retake button, and decodes
 * the saved file. The image is then transformed by the matrix from AppUtils.getPhotoMatrix and
 * cropped to the screen's aspect ratio before it goes into the image view.
 */
package plant.recognize.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.raldator.plant_recognize.mycamerax.activity.CameraActivity;

public class PhotoSavedCallback implements ImageCapture.OnImageSavedCallback {
    public final CameraActivity activity;
    public final String photoPath;

    public PhotoSavedCallback(CameraActivity activity, String photoPath) {
        this.activity = activity;
        this.photoPath = photoPath;
    }

    @Override
    public void onError(@NonNull ImageCaptureException e) {
        Log.e("wld_____", "Photo capture failed: " + e.getMessage(), e);
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
        // Without an overlay view, the whole UI update is skipped.
        if (activity.overlayView == null) {
            return;
        }

        activity.overlayView.setVisibility(View.GONE);
        activity.resultView.setVisibility(View.VISIBLE);
        activity.cameraPreview.setVisibility(View.INVISIBLE);
        activity.retakeButton.setVisibility(View.VISIBLE);

        // 处理图片显示
        activity.imageView.setImageBitmap(
                processImageForDisplay(photoPath, activity.isFrontCamera)
        );
    }

    private Bitmap processImageForDisplay(String photoPath, boolean isFront) {
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        // A file that cannot be decoded gives null, which leaves the image view empty.
        if (bitmap == null) return null;

        Matrix matrix = AppUtils.getPhotoMatrix(photoPath, isFront);

        // 计算宽高比例
        double ratio = (double) bitmap.getHeight() / bitmap.getWidth();
        double screenRatio = (double) activity.getResources().getDisplayMetrics().heightPixels /
                activity.getResources().getDisplayMetrics().widthPixels;

        // Only images relatively taller than the screen are cropped; for example, 1000x3000 (ratio
        // 3) on a 1080x2160 screen (2.0) keeps 1000 * 2 = 2000 rows starting at (3000 - 2000) >> 1
        // = 500. The crop is measured in the decoded bitmap's coordinates, before the matrix
        // applies.
        if (ratio > screenRatio) {
            // 裁剪顶部和底部
            int targetHeight = (int) (bitmap.getWidth() * screenRatio);
            int yOffset = (bitmap.getHeight() - targetHeight) >> 1;
            return Bitmap.createBitmap(
                    bitmap,
                    0, yOffset,
                    bitmap.getWidth(), targetHeight,
                    matrix, true
            );
        } else {
            return Bitmap.createBitmap(
                    bitmap,
                    0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true
            );
        }
    }
}
