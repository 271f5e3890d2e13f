package com.raldator.plant_recognize.ui;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.plant_recognize.bean.PlantInfo;
import com.raldator.plant_recognize.mycamerax.activity.CameraActivity;
import com.vr9.cv62.tvl.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.main.core.common.util.PermissionUtil;
import app.main.core.common.util.ToastUtil;
import plant.recognize.core.PermissionRequester;
import plant.recognize.core.PhotoSavedCallback;
import standin.recognize.RecognizeApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlantRecognizeTest {
    private static final int RED = 0xFFD03030, YELLOW = 0xFFE0C020, GREEN = 0xFF30A040, BLUE = 0xFF3050D0, GREY = 0xFF808080;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /** HomeFragment's plant requester, with the asking activity as the toast's context. */
    private static final PermissionRequester REQUESTER = (activity, explainTitle, requestInfo, permissions, successCallback) ->
            PermissionUtil.requestPermission(activity, explainTitle, 1185, requestInfo, permissions, grantedAll -> {
                if (grantedAll) {
                    successCallback.onSuccess();
                } else if (requestInfo.contains("相机")) {
                    ToastUtil.show(activity, "请到设置-应用-权限管理中开启相机权限");
                } else {
                    ToastUtil.show(activity, "请到设置-应用-权限管理中开启存储权限");
                }
            });

    /** MediaStore's files table as the picker queries it. */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        RecognizeApiServer.start();
        Media.rows.clear();
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    @Test
    public void homeAsksConsentAndCameraPermissionThenRecognizesTheCapture() throws Exception {
        PlantRecognizeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());
        home.findViewById(R.id.tv_start_camera).performClick();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        home.findViewById(R.id.tv_start_camera).performClick();
        deny(home);
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.tv_start_camera).performClick();
        EndRecognizeActivity end = shoot(home, RED);
        assertEquals("[玫瑰 100]", shown(end).toString());
        assertEquals(1, prefs().getInt("plantRecognizeTimes", 0));
    }

    @Test
    public void albumListsFoldersSwitchesFolderAndRecognizesTwoPhotos() throws Exception {
        String green = mediaPhoto("DCIM/Camera", "green.png", GREEN);
        String blue = mediaPhoto("Pictures/Trips", "blue.png", BLUE);
        PlantRecognizeActivity home = openAgreedHome();
        home.findViewById(R.id.tv_start_album).performClick();
        deny(home);
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(STORAGE);
        home.findViewById(R.id.tv_start_album).performClick();
        PlantRecognizePhotoActivity picker = openPicker(next(home));
        assertEquals(2, picker.photos.size());
        picker.confirmButton.performClick();
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());

        picker.folderName.performClick();
        assertTrue(picker.folderPicker.popupWindow.isShowing());
        RecyclerView folderList = picker.folderPicker.popupWindow.getContentView().findViewById(R.id.rc_folder);
        layOut(folderList);
        assertEquals(3, folderList.getAdapter().getItemCount());
        folderList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(picker.folderPicker.popupWindow.isShowing());
        assertEquals("Trips", picker.folderName.getText().toString());
        assertEquals(1, picker.photos.size());
        layOut(picker.photoRecycler);
        picker.photoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(blue, picker.selectedPath);
        picker.confirmButton.performClick();
        assertEquals(154, shadowOf(picker).getResultCode());
        EndRecognizeActivity end = recognize(next(picker));
        assertEquals("[勿忘我 100]", shown(end).toString());

        // "Album again" on the result page: the other photo gives its own answer, and the page closes.
        end.findViewById(R.id.tv_album_again).performClick();
        ShadowActivity.IntentForResult again = forResult(end);
        assertEquals(153, again.requestCode);
        picker = openPicker(next(end));
        layOut(picker.photoRecycler);
        picker.photoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(green, picker.selectedPath);
        picker.confirmButton.performClick();
        shadowOf(end).receiveResult(again.intent, shadowOf(picker).getResultCode(), null);
        assertTrue(end.isFinishing());
        assertEquals("[绿萝 100]", shown(recognize(next(picker))).toString());
    }

    @Test
    public void resultPagesOpenTheEncyclopediaShareTheCardOnScreenAndStartOver() throws Exception {
        PlantRecognizeActivity home = openAgreedHome();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        home.findViewById(R.id.tv_start_camera).performClick();
        EndRecognizeActivity end = shoot(home, GREEN, GREEN, YELLOW);
        assertEquals("[绿萝 67, 向日葵 33]", shown(end).toString());

        end.viewPager.setCurrentItem(1);
        assertEquals(1, end.currentIndex);
        View page = end.adapter.itemViews.get(1);
        assertEquals("向日葵", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        Thread.sleep(600);
        page.findViewById(R.id.tv_bai_ke).performClick();
        PlantRecognizeUrlActivity web = open(PlantRecognizeUrlActivity.class, next(end));
        assertEquals(end.plantInfoList.get(1).getBaike_info().getBaike_url(),
                shadowOf(web.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());

        Thread.sleep(600);
        end.findViewById(R.id.tv_share).performClick();
        PlantRecognizeShareActivity share = open(PlantRecognizeShareActivity.class, next(end));
        idle();
        assertEquals("向日葵", ((TextView) share.findViewById(R.id.tv_share_name)).getText().toString());
        share.findViewById(R.id.tv_save_share).performClick();
        waitFor(() -> share.imageSaved);
        Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.landmark_recognize.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(share.imageName));
        assertTrue(new File(share.imagePath).length() > 0);
        share.findViewById(R.id.tv_save).performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());

        Thread.sleep(600);
        end.findViewById(R.id.tv_camera_again).performClick();
        EndRecognizeActivity again = shoot(end, BLUE);
        assertTrue(end.isFinishing());
        assertEquals("[勿忘我 100]", shown(again).toString());
    }

    @Test
    public void failedRecognitionShowsTheErrorLayoutAndAnExpiredTokenIsFetchedAnew() throws Exception {
        PlantRecognizeActivity home = openAgreedHome();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        prefs().edit().putString("baiduPlantTokenX", "24.expired").commit();
        home.findViewById(R.id.tv_start_camera).performClick();
        EndRecognizeActivity end = shoot(home, GREEN);
        assertEquals(View.VISIBLE, end.errorLayout.getVisibility());
        assertEquals("", prefs().getString("baiduPlantTokenX", null));

        Thread.sleep(600);
        end.findViewById(R.id.tv_camera_again_error).performClick();
        EndRecognizeActivity retried = shoot(end, GREEN);
        assertEquals("[绿萝 100]", shown(retried).toString());
        assertTrue(prefs().getString("baiduPlantTokenX", "").startsWith("24."));

        Thread.sleep(600);
        retried.findViewById(R.id.tv_camera_again).performClick();
        assertEquals(View.VISIBLE, shoot(retried, GREY).errorLayout.getVisibility());
        File broken = new File(app.getFilesDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        assertEquals(View.VISIBLE, recognize(new Intent(app, StartRecognizeActivity.class).putExtra("path", broken.getPath())).errorLayout.getVisibility());
        assertEquals(3, prefs().getInt("plantRecognizeTimes", 0));
    }

    // The launcher starts the plant home screen as HomeFragment's first tile does.
    private PlantRecognizeActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlantRecognizeActivity.startActivity(main, "YOUR_APP_ID", REQUESTER);
        return open(PlantRecognizeActivity.class, next(main));
    }

    private PlantRecognizeActivity openAgreedHome() {
        PlantRecognizeActivity home = openHome();
        home.findViewById(R.id.tv_start_album).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return home;
    }

    private void deny(Activity activity) {
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The system's request screen is among the started activities; it is not the app's.
        next(activity);
        shadowOf(activity).getNextStartedActivityForResult();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next activity started for a result; plain starts are in the same list, with -1. */
    private static ShadowActivity.IntentForResult forResult(Activity from) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started != null && started.requestCode == -1);
        return started;
    }

    private PlantRecognizePhotoActivity openPicker(Intent intent) throws InterruptedException {
        PlantRecognizePhotoActivity picker = open(PlantRecognizePhotoActivity.class, intent);
        waitFor(() -> !picker.loading);
        assertEquals(View.INVISIBLE, picker.loadingTips.getVisibility());
        return picker;
    }

    /** Takes a photo of the given colour stripes on the camera screen the activity opened, and recognizes it. */
    private EndRecognizeActivity shoot(Activity from, int... colours) throws Exception {
        assertEquals(1123, forResult(from).requestCode);
        Intent cameraIntent = next(from);
        CameraActivity camera = open(CameraActivity.class, cameraIntent);
        String path = cameraIntent.getStringExtra("picture_path_key");
        writePhoto(new File(path), colours);
        new PhotoSavedCallback(camera, path).onImageSaved(new ImageCapture.OutputFileResults(null));
        assertEquals(View.VISIBLE, camera.resultView.getVisibility());
        camera.findViewById(com.vr9.cv62.tvl.R.id.camera_confirm).performClick();
        shadowOf(from).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return recognize(next(from));
    }

    /** Runs the recognition screen and opens the result page it moves on to. */
    private EndRecognizeActivity recognize(Intent start) throws InterruptedException {
        StartRecognizeActivity loading = open(StartRecognizeActivity.class, start);
        waitFor(loading::isFinishing);
        EndRecognizeActivity end = open(EndRecognizeActivity.class, next(loading));
        idle();
        return end;
    }

    private static List<String> shown(EndRecognizeActivity end) {
        assertEquals(View.GONE, end.errorLayout.getVisibility());
        List<String> names = new ArrayList<>();
        for (PlantInfo info : end.plantInfoList) names.add(info.getName() + " " + (int) ((info.getScore() + 0.005) * 100));
        assertEquals(names.size(), end.viewPager.getAdapter().getCount());
        return names;
    }

    private String mediaPhoto(String dir, String name, int colour) throws Exception {
        File file = new File(new File(app.getExternalFilesDir(null), dir), name);
        writePhoto(file, colour);
        Media.rows.add(new Object[]{Media.rows.size() + 1, file.getPath(), 60, 60, file.length(), 1, name, 1700000000L});
        return file.getPath();
    }

    /** A 60x60 PNG of equal vertical stripes in the given colours. */
    private static void writePhoto(File file, int... colours) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 60; y++) bitmap.setPixel(x, y, colours[x * colours.length / 60]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("plant_recognize", 0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void layOut(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
