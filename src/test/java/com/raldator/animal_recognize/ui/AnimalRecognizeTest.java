package com.raldator.animal_recognize.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldator.plant_recognize.mycamerax.activity.CameraActivity;
import com.vr9.cv62.tvl.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import animal.recognize.support.AnimalUtil;
import animal.recognize.support.PermissionRequest;
import app.main.core.common.util.PermissionUtil;
import app.main.core.common.util.ToastUtil;
import plant.recognize.core.PhotoSavedCallback;
import standin.recognize.RecognizeApiServer;

/**
 * The animal recognizer, opened as HomeFragment's second tile opens it, against the recognition stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimalRecognizeTest {
    /** HomeFragment's requester: all granted goes on, a denial shows the settings toast. */
    private static final PermissionRequest HOME_REQUESTER = (activity, explainTitle, requestInfo, permissions, callback) ->
            PermissionUtil.requestPermission(activity, explainTitle, 1185, requestInfo, permissions, grantedAll -> {
                if (grantedAll) {
                    callback.onSuccess();
                } else if (requestInfo.contains("相机")) {
                    ToastUtil.show(activity, "请到设置-应用-权限管理中开启相机权限");
                } else {
                    ToastUtil.show(activity, "请到设置-应用-权限管理中开启存储权限");
                }
            });

    /** Files the device's MediaStore lists, newest first. */
    private final List<File> gallery = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RecognizeApiServer.start();
        // As on a device, the public folders lie in the external storage the FileProvider's paths start from.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath().getParent());
        Field last = AnimalUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_data"});
                for (File file : gallery) cursor.addRow(new Object[]{file.getName(), file.getAbsolutePath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap more than a second after the last one, as a person taps. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.performClick());
        idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the activity to start the next screen, as the recognition answers on another thread. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        fail("nothing started");
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the permission prompt the activity has just shown, for all it asked. */
    private static void answerPermissions(Activity activity, boolean grant) {
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** A PNG whose top rows are one colour and the rest another, in the given folder of the gallery. */
    private File photo(String folder, String name, int top, int bottom, int topRows) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bottom);
        Paint paint = new Paint();
        paint.setColor(top);
        canvas.drawRect(0, 0, 40, topRows, paint);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The launcher hands its context to the recognizer as HomeFragment does; returns its home screen. */
    private AnimalRecognizeActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnimalRecognizeActivity.startActivity(main, "YOUR_APP_ID", HOME_REQUESTER);
        return open(AnimalRecognizeActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Home with the privacy policy agreed to through its dialog and the given permissions granted. */
    private AnimalRecognizeActivity openAgreedHome(String... granted) {
        AnimalRecognizeActivity home = openHome();
        shadowOf(home.getApplication()).grantPermissions(granted);
        if (!AnimalUtil.canRecognize()) {
            tap(home.findViewById(R.id.tv_start_album));
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        return home;
    }

    /** Picks the grid's photo at the position, confirms it, and returns the result page of its recognition. */
    private static EndRecognizeActivity confirmPhoto(AnimalRecognizePhotoActivity picker, int position) throws Exception {
        RecyclerView grid = picker.findViewById(R.id.rc_all_photo);
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
        tap(picker.findViewById(R.id.tv_sure));
        assertTrue(picker.isFinishing());
        StartRecognizeActivity start = open(StartRecognizeActivity.class, shadowOf(picker).getNextStartedActivity());
        return open(EndRecognizeActivity.class, nextStarted(start));
    }

    private static AnimalRecognizePhotoActivity openPicker(Intent intent) throws Exception {
        AnimalRecognizePhotoActivity picker = open(AnimalRecognizePhotoActivity.class, intent);
        for (int i = 0; i < 50 && picker.loading; i++) Thread.sleep(50);
        idle();
        return picker;
    }

    private EndRecognizeActivity recognizeFromAlbum(File file) throws Exception {
        gallery.add(0, file);
        AnimalRecognizeActivity home = openAgreedHome(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(home.findViewById(R.id.tv_start_album));
        return confirmPhoto(openPicker(shadowOf(home).getNextStartedActivity()), 0);
    }

    private static String page(EndRecognizeActivity end, int position, int id) {
        ((ViewPager) end.findViewById(R.id.mViewPager)).setCurrentItem(position, false);
        idle();
        return ((TextView) end.animalPagerAdapter.views.get(position).findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsNoticeThenConsentThenPermissions() {
        AnimalRecognizeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());

        tap(home.findViewById(R.id.tv_start_camera));
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        tap(home.findViewById(R.id.tv_start_camera));
        answerPermissions(home, false);
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
        tap(home.findViewById(R.id.tv_start_album));
        answerPermissions(home, false);
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(home.findViewById(R.id.tv_start_album));
        answerPermissions(home, true);
        assertEquals(AnimalRecognizePhotoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumListsFoldersSwitchesAndRecognizesEachPhoto() throws Exception {
        gallery.add(photo("Zoo", "mixed.png", Color.RED, Color.BLUE, 30));
        gallery.add(photo("Camera", "blue.png", Color.BLUE, Color.BLUE, 0));
        AnimalRecognizeActivity home = openAgreedHome(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(home.findViewById(R.id.tv_start_album));
        AnimalRecognizePhotoActivity picker = openPicker(shadowOf(home).getNextStartedActivity());
        assertEquals(2, picker.photos.size());
        assertEquals(View.INVISIBLE, picker.tvTip.getVisibility());

        tap(picker.findViewById(R.id.tv_get_title));
        ListView folders = (ListView) picker.folderPopup.popupWindow.getContentView();
        assertEquals(3, folders.getCount());
        assertEquals("Camera", folders.getItemAtPosition(2));
        folders.performItemClick(null, 2, 2);
        idle();
        assertEquals(1, picker.photos.size());
        assertEquals(gallery.get(1).getAbsolutePath(), picker.photos.get(0).getPath());
        assertEquals("Camera", text(picker, R.id.tv_get_title));

        tap(picker.findViewById(R.id.tv_sure));
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        EndRecognizeActivity blue = confirmPhoto(picker, 0);
        assertEquals(1, blue.animalList.size());
        assertEquals("蓝鲸", page(blue, 0, R.id.tv_name));
        assertEquals("相似度：100%", page(blue, 0, R.id.tv_score));

        // "album again" on the result page starts over with the other photo, which gives its own answer.
        tap(blue.findViewById(R.id.tv_album_again));
        ShadowActivity.IntentForResult pick = shadowOf(blue).getNextStartedActivityForResult();
        AnimalRecognizePhotoActivity again = openPicker(pick.intent);
        EndRecognizeActivity mixed = confirmPhoto(again, 0);
        shadowOf(blue).receiveResult(pick.intent, shadowOf(again).getResultCode(), null);
        assertTrue(blue.isFinishing());
        assertEquals("小熊猫", page(mixed, 0, R.id.tv_name));
        assertEquals("相似度：75%", page(mixed, 0, R.id.tv_score));
        assertEquals("蓝鲸", page(mixed, 1, R.id.tv_name));
        assertEquals("相似度：25%", page(mixed, 1, R.id.tv_score));
    }

    @Test
    public void cameraCaptureComesBackAndIsRecognized() throws Exception {
        AnimalRecognizeActivity home = openAgreedHome(Manifest.permission.CAMERA);
        tap(home.findViewById(R.id.tv_start_camera));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1123, started.requestCode);
        CameraActivity camera = open(CameraActivity.class, started.intent);
        assertEquals(View.VISIBLE, camera.overlayView.getVisibility());

        String path = started.intent.getStringExtra("picture_path_key");
        File shot = photo("Shot", "shot.png", Color.GREEN, Color.GREEN, 0);
        assertTrue(shot.renameTo(new File(path)));
        new PhotoSavedCallback(camera, path).onImageSaved(new ImageCapture.OutputFileResults(null));
        tap(camera.findViewById(com.vr9.cv62.tvl.R.id.camera_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

        StartRecognizeActivity start = open(StartRecognizeActivity.class, shadowOf(home).getNextStartedActivity());
        EndRecognizeActivity end = open(EndRecognizeActivity.class, nextStarted(start));
        assertEquals("树蛙", page(end, 0, R.id.tv_name));

        // "camera again" opens the camera anew, for the same request.
        tap(end.findViewById(R.id.tv_camera_again));
        assertEquals(1123, shadowOf(end).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void resultOpensEncyclopediaAndSharesTheSwipedCard() throws Exception {
        EndRecognizeActivity end = recognizeFromAlbum(photo("Zoo", "mixed.png", Color.RED, Color.BLUE, 30));

        tap(end.animalPagerAdapter.views.get(0).findViewById(R.id.tv_bai_ke));
        Intent web = shadowOf(end).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").endsWith("/baike/item/" + Uri.encode("小熊猫")));
        AnimalRecognizeUrlActivity url = open(AnimalRecognizeUrlActivity.class, web);
        assertFalse(url.isFinishing());
        assertNotNull(url.agentWeb);

        assertEquals("蓝鲸", page(end, 1, R.id.tv_name));
        tap(end.findViewById(R.id.tv_share));
        AnimalRecognizeShareActivity share = open(AnimalRecognizeShareActivity.class, shadowOf(end).getNextStartedActivity());
        assertEquals("蓝鲸", text(share, R.id.tv_name));
        assertEquals("相似度：25%", text(share, R.id.tv_score));

        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(share.findViewById(R.id.tv_share));
        Intent chooser = nextStarted(share);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.landmark_recognize.fileprovider", stream.getAuthority());
        assertTrue(share.imageSaved);
        File saved = new File(share.imagePath);
        assertTrue(saved.length() > 0);
        assertTrue(stream.getPath().endsWith(saved.getName()));

        tap(share.findViewById(R.id.tv_save));
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresShowTheErrorLayoutAndAStaleTokenIsReplaced() throws Exception {
        // A picture without colour: the stand-in answers "非动物".
        EndRecognizeActivity grey = recognizeFromAlbum(photo("Zoo", "grey.png", Color.GRAY, Color.GRAY, 0));
        assertEquals(View.VISIBLE, grey.findViewById(R.id.ll_error).getVisibility());

        // A token the API no longer knows fails this recognition and is dropped; the next fetches a fresh one.
        Context app = grey.getApplication();
        app.getSharedPreferences("animal_recognize", Context.MODE_PRIVATE).edit().putString("baiduAnimalTokenX", "24.expired").commit();
        File red = photo("Zoo", "red.png", Color.RED, Color.RED, 0);
        EndRecognizeActivity stale = recognizeFromAlbum(red);
        assertEquals(View.VISIBLE, stale.findViewById(R.id.ll_error).getVisibility());
        assertEquals("", app.getSharedPreferences("animal_recognize", Context.MODE_PRIVATE).getString("baiduAnimalTokenX", null));
        EndRecognizeActivity fresh = recognizeFromAlbum(red);
        assertEquals("小熊猫", page(fresh, 0, R.id.tv_name));
        assertTrue(app.getSharedPreferences("animal_recognize", Context.MODE_PRIVATE).getString("baiduAnimalTokenX", "").startsWith("24."));

        // A wrong key gets no token, so recognition fails; "album again" on the error layout starts over.
        app.getSharedPreferences("animal_recognize", Context.MODE_PRIVATE).edit().putString("baiduAnimalTokenX", "").commit();
        System.setProperty("recognize.api.key", "");
        try {
            EndRecognizeActivity badKey = recognizeFromAlbum(red);
            assertEquals(View.VISIBLE, badKey.findViewById(R.id.ll_error).getVisibility());
            tap(badKey.findViewById(R.id.tv_album_again_error));
            assertEquals(153, shadowOf(badKey).getNextStartedActivityForResult().requestCode);
        } finally {
            RecognizeApiServer.start();
        }
    }
}
