package com.raldator.dish_recognize.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.plant_recognize.mycamerax.activity.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.main.core.common.util.ToastUtil;
import dish.recognize.support.PermissionRequester;
import plant.recognize.core.PhotoSavedCallback;
import standin.recognize.RecognizeApiServer;

/** The dish recognizer's jobs, from its home screen as HomeFragment's third tile opens it, against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DishRecognizeTest {
    /** Behaves like HomeFragment's requester: goes on when all are granted, otherwise its settings toast. */
    static final PermissionRequester REQUESTER = (activity, key, tip, permissions, callback) -> {
        boolean grantedAll = true;
        for (String p : permissions) grantedAll &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        if (grantedAll) callback.onSuccess();
        else if (tip.contains("相机")) ToastUtil.show(activity, "请到设置-应用-权限管理中开启相机权限");
        else ToastUtil.show(activity, "请到设置-应用-权限管理中开启存储权限");
    };
    static final List<File> MEDIA = new ArrayList<>();
    static final int RED = Color.rgb(208, 48, 48), BLUE = Color.rgb(48, 80, 208), GREEN = Color.rgb(48, 160, 64);

    /** The device's MediaStore: the listed files, newest first. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "width", "height", "_size", "media_type", "_display_name", "date_added"});
            for (File f : MEDIA) cursor.addRow(new Object[]{MEDIA.indexOf(f), f.getPath(), 64, 64, f.length(), 1, f.getName(), 0});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RecognizeApiServer.start();
        MEDIA.clear();
        Robolectric.setupContentProvider(Media.class, "media");
        // As on a device, the public Pictures folder lies in external storage, which the FileProvider paths name.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @Test
    public void cameraPhotoIsRecognizedBehindPrivacyAndPermission() throws Exception {
        DishRecognizeActivity.startActivity(app, "YOUR_APP_ID", REQUESTER);
        DishRecognizeActivity home = Robolectric.buildActivity(DishRecognizeActivity.class, next()).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());

        click(home, R.id.tv_start_camera);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        click(home, R.id.tv_start_camera);
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        click(home, R.id.tv_start_camera);
        EndRecognizeActivity end = capture(home, RED);
        assertEquals("麻婆豆腐", pageText(end, 0, R.id.tv_name));
        assertEquals("相似度：100%", pageText(end, 0, R.id.tv_score));
        assertEquals(1, prefs().getInt("dishRecognizeTimes", 0));
    }

    @Test
    public void albumListsFoldersAndRecognizesPickedPhotos() throws Exception {
        photo("DCIM/Food/red.png", RED, RED);
        photo("DCIM/Food/blue.png", BLUE, BLUE);
        photo("Pictures/Garden/green.png", GREEN, GREEN);
        DishRecognizeActivity home = home();
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(home, R.id.tv_start_album);
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        String first = null;
        for (int pick = 0; pick < 2; pick++) {
            click(home, R.id.tv_start_album);
            DishRecognizePhotoActivity picker = Robolectric.buildActivity(DishRecognizePhotoActivity.class, next()).setup().get();
            RecyclerView grid = picker.findViewById(R.id.rc_all_photo);
            for (int i = 0; i < 500 && (picker.loading || grid.getAdapter().getItemCount() < 3); i++) Thread.sleep(10);
            idle();
            assertEquals(3, grid.getAdapter().getItemCount());

            // Folder list: 全部照片, Food, Garden; Garden holds one photo.
            click(picker, R.id.tv_get_title);
            RecyclerView folders = (RecyclerView) picker.folderController.popupWindow.getContentView();
            layout(folders);
            assertEquals(3, folders.getChildCount());
            folders.getChildAt(2).performClick();
            idle();
            assertEquals("Garden", picker.folderNameText.getText().toString());
            assertEquals(1, grid.getAdapter().getItemCount());
            click(picker, R.id.tv_get_title);
            layout(folders);
            folders.getChildAt(1).performClick();
            idle();
            assertEquals(2, grid.getAdapter().getItemCount());

            click(picker, R.id.tv_sure);
            assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
            layout(grid);
            grid.getChildAt(pick).performClick();
            click(picker, R.id.tv_sure);
            EndRecognizeActivity end = recognize(next());
            String name = pageText(end, 0, R.id.tv_name);
            if (first == null) first = name;
            else assertNotEquals(first, name);
        }
        assertEquals("麻婆豆腐", first);
    }

    @Test
    public void resultPageOpensBaikeSharesCardOnScreenAndStartsOver() throws Exception {
        DishRecognizeActivity home = home();
        click(home, R.id.tv_start_camera);
        EndRecognizeActivity end = capture(home, RED, BLUE);
        assertEquals(2, end.dishList.size());

        end.dishPagerAdapter.views.get(0).findViewById(R.id.tv_bai_ke).performClick();
        Intent web = next();
        assertEquals(DishRecognizeUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(end.dishList.get(0).getBaike_info().getBaike_url(), web.getStringExtra("url"));
        assertTrue(web.getStringExtra("url").startsWith(System.getProperty("recognize.api.host")));
        assertFalse(Robolectric.buildActivity(DishRecognizeUrlActivity.class, web).setup().get().isFinishing());

        end.viewPager.setCurrentItem(1);
        Thread.sleep(600);
        click(end, R.id.tv_share);
        DishRecognizeShareActivity share = Robolectric.buildActivity(DishRecognizeShareActivity.class, next()).setup().get();
        idle();
        assertEquals(end.dishList.get(1).getName(), ((TextView) share.findViewById(R.id.tv_share_name)).getText().toString());
        click(share, R.id.tv_save_share);
        Intent chooser = next();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.landmark_recognize.fileprovider", uri.getAuthority());
        assertTrue(new File(share.savedPath).length() > 0);

        Thread.sleep(600);
        click(end, R.id.tv_album_again);
        assertEquals(DishRecognizePhotoActivity.class.getName(), next().getComponent().getClassName());
        Thread.sleep(600);
        click(end, R.id.tv_camera_again);
        EndRecognizeActivity again = capture(end, BLUE);
        assertTrue(end.isFinishing());
        assertEquals("蓝莓山药", pageText(again, 0, R.id.tv_name));
    }

    @Test
    public void failedRecognitionShowsErrorLayoutAndStaleTokenIsReplaced() throws Exception {
        DishRecognizeActivity home = home();
        click(home, R.id.tv_start_camera);
        assertEquals(View.VISIBLE, capture(home, Color.GRAY).findViewById(R.id.ll_error).getVisibility());

        prefs().edit().putString("baiduDishTokenX", "24.expired").apply();
        click(home, R.id.tv_start_camera);
        EndRecognizeActivity end = capture(home, RED);
        assertEquals(View.VISIBLE, end.findViewById(R.id.ll_error).getVisibility());
        assertEquals("", prefs().getString("baiduDishTokenX", null));

        Thread.sleep(600);
        click(end, R.id.tv_camera_again_error);
        end = capture(end, RED);
        assertEquals(View.GONE, end.findViewById(R.id.ll_error).getVisibility());
        assertEquals("麻婆豆腐", pageText(end, 0, R.id.tv_name));
        assertNotEquals("", prefs().getString("baiduDishTokenX", ""));

        prefs().edit().putString("baiduDishTokenX", "").apply();
        System.setProperty("recognize.api.key", "");
        click(home, R.id.tv_start_camera);
        assertEquals(View.VISIBLE, capture(home, RED).findViewById(R.id.ll_error).getVisibility());
    }

    @Test
    public void dailyLimitStopsEleventhRecognitionUntilNextDay() throws Exception {
        DishRecognizeActivity home = home();
        prefs().edit().putInt("dishRecognizeTimes", 10).apply();
        click(home, R.id.tv_start_album);
        assertEquals("今日识别次数已用完，请明天再来", ShadowToast.getTextOfLatestToast());
        click(home, R.id.tv_start_camera);
        assertNull(shadowOf(home).getNextStartedActivity());

        prefs().edit().putString("dishRecognizeDate", "2000.1.1").apply();
        home = home();
        assertEquals(0, prefs().getInt("dishRecognizeTimes", -1));
        click(home, R.id.tv_start_album);
        assertEquals(DishRecognizePhotoActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Home screen with privacy agreed and every permission granted. */
    DishRecognizeActivity home() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DishRecognizeActivity.startActivity(app, "YOUR_APP_ID", REQUESTER);
        DishRecognizeActivity home = Robolectric.buildActivity(DishRecognizeActivity.class, next()).setup().get();
        if (!prefs().getBoolean("privacyAgreed", false)) {
            click(home, R.id.tv_start_camera);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        return home;
    }

    /** The camera host just opened the camera: a photo of the colours is captured, confirmed and recognized. */
    EndRecognizeActivity capture(Activity host, int... colours) throws Exception {
        Intent cameraIntent = next();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        String path = cameraIntent.getStringExtra("picture_path_key");
        write(new File(path), colours);
        new PhotoSavedCallback(camera, path).onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(new File(path))));
        click(camera, R.id.camera_confirm);
        shadowOf(host).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return recognize(next());
    }

    EndRecognizeActivity recognize(Intent start) {
        assertEquals(StartRecognizeActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(StartRecognizeActivity.class, start).setup();
        EndRecognizeActivity end = Robolectric.buildActivity(EndRecognizeActivity.class, next()).setup().get();
        idle();
        return end;
    }

    /** The next activity started, waiting for background work that posts back to the main thread. */
    Intent next() {
        for (int i = 0; i < 1000; i++) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("no activity started");
        return null;
    }

    String pageText(EndRecognizeActivity end, int page, int id) {
        layout(end.viewPager);
        return ((TextView) end.dishPagerAdapter.views.get(page).findViewById(id)).getText().toString();
    }

    void photo(String relative, int... colours) throws Exception {
        File file = new File(app.getExternalFilesDir(null), relative);
        write(file, colours);
        MEDIA.add(file);
    }

    static void write(File file, int... colours) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colours.length; i++) {
            paint.setColor(colours[i]);
            canvas.drawRect(0, 64f * i / colours.length, 64, 64f * (i + 1) / colours.length, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("dish_recognize", Context.MODE_PRIVATE);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void layout(View view) {
        idle();
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
