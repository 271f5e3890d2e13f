package com.raldator.landmark_recognize.ui;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;
import androidx.recyclerview.widget.RecyclerView;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.main.core.common.util.PermissionUtil;
import app.main.core.common.util.ToastUtil;
import landmark.recognize.PermissionRequester;
import plant.recognize.core.PhotoSavedCallback;
import standin.recognize.RecognizeApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandmarkRecognizeTest {
    private static final int RED = 0xFFD03030, BLUE = 0xFF3050D0, GREEN = 0xFF30A040, GREY = 0xFF808080;
    private final Application app = RuntimeEnvironment.getApplication();

    /** HomeFragment's landmark requester, with the asking activity as the toast's context. */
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
    public void homeGatesCameraBehindPrivacyAndPermissionThenRecognizesTheCapture() throws Exception {
        LandmarkRecognizeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());
        home.findViewById(R.id.tv_start_camera).performClick();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        home.findViewById(R.id.tv_start_camera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.tv_start_camera).performClick();
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        String path = camera.getStringExtra("picture_path_key");
        writePhoto(new File(path), RED);
        new PhotoSavedCallback(screen, path).onImageSaved(new ImageCapture.OutputFileResults(null));
        screen.findViewById(com.vr9.cv62.tvl.R.id.camera_confirm).performClick();
        shadowOf(home).receiveResult(camera, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        EndRecognizeActivity end = recognize(shadowOf(home).getNextStartedActivity());
        assertEquals("天安门", landmarkShown(end));
        assertEquals(path, end.photoPath);
    }

    @Test
    public void albumListsFoldersSwitchesFolderAndRecognizesTwoPhotos() throws Exception {
        String red = mediaPhoto("DCIM/Camera", "red.png", RED);
        String blue = mediaPhoto("Pictures/Trips", "blue.png", BLUE);
        mediaPhoto("DCIM/Camera", "green.png", GREEN);
        LandmarkRecognizeActivity home = openAgreedHome();
        home.findViewById(R.id.tv_start_album).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());

        grantStorage();
        home.findViewById(R.id.tv_start_album).performClick();
        LandmarkRecognizePhotoActivity picker = openPicker(shadowOf(home).getNextStartedActivity());
        assertEquals(3, picker.photos.size());

        picker.folderTitleView.performClick();
        assertTrue(picker.folderPopup.popupWindow.isShowing());
        RecyclerView folderList = picker.folderPopup.popupWindow.getContentView().findViewById(R.id.rc_folder);
        layOut(folderList);
        assertEquals(3, folderList.getAdapter().getItemCount());
        folderList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Trips", picker.folderTitleView.getText().toString());
        assertEquals(1, picker.photos.size());
        assertEquals(blue, picker.photos.get(0).getPath());

        picker.sureButton.performClick();
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        layOut(picker.photoRecycler);
        picker.photoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.sureButton.performClick();
        assertTrue(picker.isFinishing());
        EndRecognizeActivity end = recognize(shadowOf(picker).getNextStartedActivity());
        assertEquals("天坛", landmarkShown(end));

        // "Album again" on the result page: the other photo gives its own answer, and the page closes.
        end.albumAgainView.performClick();
        Intent again = shadowOf(end).getNextStartedActivityForResult().intent;
        picker = openPicker(again);
        layOut(picker.photoRecycler);
        picker.photoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(red, picker.selectedPath);
        picker.sureButton.performClick();
        shadowOf(end).receiveResult(again, shadowOf(picker).getResultCode(), null);
        assertTrue(end.isFinishing());
        assertEquals("天安门", landmarkShown(recognize(shadowOf(picker).getNextStartedActivity())));
    }

    @Test
    public void resultPageOpensEncyclopediaSharesTheCardAndTakesAnotherPhoto() throws Exception {
        openAgreedHome();
        grantStorage();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        EndRecognizeActivity end = recognize(photoIntent(BLUE));

        ((View) end.viewPager.getChildAt(0).findViewById(R.id.tv_bai_ke)).performClick();
        Intent web = shadowOf(end).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").contains("word=天坛&"));
        LandmarkRecognizeUrlActivity page = Robolectric.buildActivity(LandmarkRecognizeUrlActivity.class, web).setup().get();
        assertNotNull(page.agentWeb);

        Thread.sleep(600);
        end.shareView.performClick();
        LandmarkRecognizeShareActivity share = Robolectric.buildActivity(LandmarkRecognizeShareActivity.class,
                shadowOf(end).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("天坛", ((TextView) share.findViewById(R.id.tv_share_name)).getText().toString());
        Intent chooser = startedBy(share.findViewById(R.id.tv_save_share)::performClick);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.landmark_recognize.fileprovider", stream.getAuthority());
        Bitmap card = BitmapFactory.decodeFile(share.savedPath);
        assertEquals(share.shareLayout.getWidth(), card.getWidth());
        assertTrue(share.isSaved);

        end.cameraAgainView.performClick();
        Intent camera = shadowOf(end).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(end).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("picture_path_key", "/x/IMG_1.jpg"));
        assertEquals("/x/IMG_1.jpg", shadowOf(end).getNextStartedActivity().getStringExtra("path"));
        assertTrue(end.isFinishing());
    }

    @Test
    public void failedRecognitionsShowTheErrorLayout() throws Exception {
        openAgreedHome();
        System.setProperty("recognize.api.key", "");
        assertEquals(View.VISIBLE, recognize(photoIntent(RED)).errorLayout.getVisibility());
        RecognizeApiServer.start();
        assertEquals(View.VISIBLE, recognize(photoIntent(GREY)).errorLayout.getVisibility());

        File broken = new File(app.getFilesDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        assertEquals(View.VISIBLE, recognize(new Intent(app, StartRecognizeActivity.class).putExtra("path", broken.getPath())).errorLayout.getVisibility());
    }

    @Test
    public void loadingDialogsExitButtonLeavesTheRecognition() throws Exception {
        StartRecognizeActivity loading = Robolectric.buildActivity(StartRecognizeActivity.class, photoIntent(RED)).setup().get();
        View exit = loading.findViewById(R.id.iv_loading_close);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertTrue(loading.isFinishing());
        assertNull(loading.findViewById(R.id.iv_loading_close));
    }

    @Test
    public void expiredTokenIsReplacedOnTheNextRecognition() throws Exception {
        openAgreedHome();
        prefs().edit().putString("baidulandmarkTokenX", "24.expired").apply();
        assertEquals(View.VISIBLE, recognize(photoIntent(GREEN)).errorLayout.getVisibility());
        assertEquals("西湖", landmarkShown(recognize(photoIntent(GREEN))));
        String token = prefs().getString("baidulandmarkTokenX", "");
        assertNotEquals("", token);
        assertNotEquals("24.expired", token);
    }

    @Test
    public void dailyLimitStopsTheEleventhRecognitionAndANewDayResetsIt() throws Exception {
        LandmarkRecognizeActivity home = openAgreedHome();
        prefs().edit().putInt("landmarkRecognizeTimes", 9).apply();
        grantStorage();
        assertEquals("天坛", landmarkShown(recognize(photoIntent(BLUE))));
        assertEquals(10, prefs().getInt("landmarkRecognizeTimes", 0));
        home.findViewById(R.id.tv_start_album).performClick();
        assertEquals("今日识别次数已用完，请明天再来", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "." + (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.DAY_OF_MONTH),
                prefs().getString("landmarkRecognizeDate", ""));
        prefs().edit().putString("landmarkRecognizeDate", "2000.1.1").apply();
        home = openHome();
        assertEquals(0, prefs().getInt("landmarkRecognizeTimes", -1));
        home.findViewById(R.id.tv_start_album).performClick();
        assertEquals(LandmarkRecognizePhotoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // The launcher starts the landmark home screen as HomeFragment's fourth tile does.
    private LandmarkRecognizeActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LandmarkRecognizeActivity.startActivity(main, "YOUR_APP_ID", REQUESTER);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("YOUR_APP_ID", intent.getStringExtra("security"));
        return Robolectric.buildActivity(LandmarkRecognizeActivity.class, intent).setup().get();
    }

    private LandmarkRecognizeActivity openAgreedHome() {
        LandmarkRecognizeActivity home = openHome();
        home.findViewById(R.id.tv_start_camera).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return home;
    }

    private LandmarkRecognizePhotoActivity openPicker(Intent intent) throws InterruptedException {
        assertEquals(LandmarkRecognizePhotoActivity.class.getName(), intent.getComponent().getClassName());
        LandmarkRecognizePhotoActivity picker = Robolectric.buildActivity(LandmarkRecognizePhotoActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && (picker.folders == null || picker.loading); i++) {
            Thread.sleep(20);
        }
        idle();
        assertEquals(View.INVISIBLE, picker.loadingTipsView.getVisibility());
        return picker;
    }

    private EndRecognizeActivity recognize(Intent start) throws InterruptedException {
        assertEquals(StartRecognizeActivity.class.getName(), start.getComponent().getClassName());
        StartRecognizeActivity[] loading = new StartRecognizeActivity[1];
        Intent result = startedBy(() -> loading[0] = Robolectric.buildActivity(StartRecognizeActivity.class, start).setup().get());
        assertTrue(loading[0].isFinishing());
        EndRecognizeActivity end = Robolectric.buildActivity(EndRecognizeActivity.class, result).setup().get();
        idle();
        return end;
    }

    /** The activity that the action starts, maybe from another thread. */
    private Intent startedBy(Runnable action) throws InterruptedException {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what was started before
        }
        action.run();
        for (int i = 0; i < 300; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        fail("nothing started");
        return null;
    }

    private String landmarkShown(EndRecognizeActivity end) {
        assertEquals(View.GONE, end.errorLayout.getVisibility());
        return ((TextView) end.viewPager.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    private Intent photoIntent(int color) throws Exception {
        File file = new File(app.getFilesDir(), Integer.toHexString(color) + ".png");
        writePhoto(file, color);
        return new Intent(app, StartRecognizeActivity.class).putExtra("path", file.getPath());
    }

    private String mediaPhoto(String dir, String name, int color) throws Exception {
        File file = new File(new File(app.getExternalFilesDir(null), dir), name);
        writePhoto(file, color);
        Media.rows.add(new Object[]{Media.rows.size() + 1, file.getPath(), 64, 64, file.length(), 1, name, 1700000000L});
        return file.getPath();
    }

    private static void writePhoto(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("landmark_recognize", Context.MODE_PRIVATE);
    }

    private static void layOut(View view) {
        idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
