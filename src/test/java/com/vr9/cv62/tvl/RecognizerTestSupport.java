package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.plant_recognize.mycamerax.activity.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import plant.recognize.core.PhotoSavedCallback;
import standin.recognize.RecognizeApiServer;

/**
 * What the four recognizer tests share: the launcher's home tiles, the system's permission prompt, photos
 * in the MediaStore, the camera screen, waiting for work on other threads, and the recognition stand-in.
 * The clock-in test taps, opens and reads its screens through it too, and the launcher and pregnancy tests click.
 */
public final class RecognizerTestSupport {
    public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Camera first, then the two storage permissions in STORAGE's order.
     */
    public static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, STORAGE[0], STORAGE[1]};
    /** Photo colours, each in its own hue band of the recognition stand-in, and grey, which has no colour. */
    public static final int RED = 0xFFD03030, YELLOW = 0xFFE0C020, GREEN = 0xFF30A040, BLUE = 0xFF3050D0, GREY = 0xFF808080;
    /** Files the device's MediaStore lists, in the order added. */
    public static final List<File> MEDIA = new ArrayList<>();

    /** The MediaStore's files table: each queried column of each listed file. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Selection, arguments and order are ignored. Every query returns all listed files in the
         * order added.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : MEDIA) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    switch (projection[i]) {
                        // Ids are 1-based positions. A file listed twice gets its first position's
                        // id.
                        case "_id": row[i] = MEDIA.indexOf(f) + 1; break;
                        case "_data": row[i] = f.getPath(); break;
                        // Every row reports 60x60, the size writePhoto draws, even for a file that
                        // is no image.
                        case "width": case "height": row[i] = 60; break;
                        case "_size": row[i] = f.length(); break;
                        case "media_type": row[i] = 1; break;
                        case "_display_name": row[i] = f.getName(); break;
                        // One fixed timestamp for every file, so sorting by date does not reorder
                        // them.
                        case "date_added": case "date_modified": row[i] = 1700000000L; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes change nothing. The list is only filled through MEDIA.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private RecognizerTestSupport() {
    }

    /** Per test: the stand-in with the setting pointed at it, an empty MediaStore, and storage laid out as on a device. */
    public static Application setUpRecognizerTest() throws Exception {
        RecognizeApiServer.start();
        // Cleared before the provider is registered, so no earlier test's files are listed.
        MEDIA.clear();
        // Registered under the MediaStore's authority, so the app's media queries reach this
        // table.
        Robolectric.setupContentProvider(Media.class, "media");
        // As on a device, the public folders lie in external storage, whose "Pictures" the FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps each authority's roots for the life of the process; each test has a new storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's home tab: taps the recognizer's tile and opens the home screen it starts. */
    public static <T extends Activity> T openFromHome(int tile, Class<T> home) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        Intent intent = next(main);
        assertEquals("YOUR_APP_ID", intent.getStringExtra("security"));
        return open(home, intent);
    }

    /** Opens the home screen from the launcher with the permissions granted, and agrees to the privacy dialog of its first tap. */
    public static <T extends Activity> T agreedHome(int tile, Class<T> home, String... granted) {
        T activity = openFromHome(tile, home);
        shadowOf(activity.getApplication()).grantPermissions(granted);
        // Kept to tell whether the tap showed a new dialog. Only a new one is agreed to.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(activity.findViewById(R.id.tv_start_album));
        if (ShadowAlertDialog.getLatestAlertDialog() != before) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Drops what the agreed tap started, so later checks see only later starts.
        forget(activity);
        return activity;
    }

    /**
     * The home's first camera tap shows the privacy dialog, and neither asks a permission nor starts a screen; once it
     * is agreed to, the next tap asks for the camera, which is refused.
     */
    public static void agreeToPrivacyThenRefuseCamera(Activity home) {
        tap(home.findViewById(R.id.tv_start_camera));
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        // No permission request and no screen before the privacy dialog is agreed to.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertTrue(nothingStarted(home));
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        tap(home.findViewById(R.id.tv_start_camera));
        answerPermissions(home, false);
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
    }

    /** Answers the system's permission prompt the activity has just shown, for all it asked. */
    public static void answerPermissions(Activity activity, boolean grant) {
        Intent prompt = next(activity);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granted in the app before the result arrives, so checks made in the callback see the
        // permissions.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(names);
        // The result carries the names and answers as the system's permission screen returns them.
        // Every permission gets the same answer.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen shown as the system restores it in a new process: from its intent and a saved state. */
    public static <T extends Activity> T restored(Class<T> type, T shown) {
        // An empty but non-null saved state, so the screen takes its restored path.
        T activity = Robolectric.buildActivity(type, shown.getIntent()).setup(new Bundle()).get();
        idle();
        return activity;
    }

    /** The activity started last, waiting for work on other threads; what was started before it is dropped. */
    public static ShadowActivity.IntentForResult started(Activity any) {
        // At most 300 rounds: about 15 seconds of real sleep and 30 seconds of main-looper time,
        // then the test fails.
        for (int i = 0; i < 300; i++) {
            idle();
            ShadowActivity.IntentForResult last = shadowOf(any).getNextStartedActivityForResult();
            if (last != null) {
                forget(any);
                return last;
            }
            sleep(50);
        }
        fail("nothing started");
        // Not reached, since fail throws.
        return null;
    }

    public static Intent next(Activity any) {
        return started(any).intent;
    }

    /** True if nothing was started since the last look. */
    public static boolean nothingStarted(Activity any) {
        idle();
        // A started activity found here is taken off the list.
        return shadowOf(any).getNextStartedActivityForResult() == null;
    }

    private static void forget(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) ;
        while (shadowOf(any).getNextStartedActivityForResult() != null) ;
    }

    /** Opens the first screen, which the intent must name, and returns the screen it moves on to, as the recognition does. */
    public static <T extends Activity> T follow(Class<? extends Activity> first, Intent intent, Class<T> next) {
        Activity opened = open(first, intent);
        T then = open(next, next(opened));
        // The first screen must close once it has started the next.
        assertTrue(opened.isFinishing());
        return then;
    }

    /**
     * The host has just opened the camera: a photo of the colours is saved through the camera screen's capture
     * callback and confirmed; returns the recognition the host starts with it.
     */
    public static Intent capture(Activity host, int... colours) {
        ShadowActivity.IntentForResult started = started(host);
        // The host must start the camera with this request code. Its result is delivered under the
        // same intent.
        assertEquals(1123, started.requestCode);
        CameraActivity camera = open(CameraActivity.class, started.intent);
        assertEquals(View.VISIBLE, camera.overlayView.getVisibility());
        String path = started.intent.getStringExtra("picture_path_key");
        writePhoto(new File(path), colours);
        // The capture callback runs directly with the photo already at the path, so no camera
        // hardware runs.
        new PhotoSavedCallback(camera, path).onImageSaved(new ImageCapture.OutputFileResults(null));
        assertEquals(View.VISIBLE, camera.resultView.getVisibility());
        camera.findViewById(R.id.camera_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera's result goes back to the host as the system would return it.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        Intent recognition = next(host);
        assertEquals(path, recognition.getStringExtra("path"));
        return recognition;
    }

    /** Opens the photo picker the intent names, once it lists the MediaStore's photos. */
    public static <T extends Activity> T openPicker(Class<T> type, Intent intent) {
        T picker = open(type, intent);
        // Waits for INVISIBLE exactly. A tip set to GONE never ends the wait.
        waitFor(() -> picker.findViewById(R.id.tv_loading_tips).getVisibility() == View.INVISIBLE);
        return picker;
    }

    /** Chooses the grid's photo at the position and confirms it; returns the recognition the picker starts. */
    public static Intent pick(Activity picker, int position) {
        RecyclerView grid = picker.findViewById(R.id.rc_all_photo);
        // Laid out first, since the grid has no view holders before layout.
        layOut(grid);
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
        tap(picker.findViewById(R.id.tv_sure));
        assertTrue(picker.isFinishing());
        return next(picker);
    }

    /** A photo at the path under external storage (such as "DCIM/Camera/red.png"), listed by the MediaStore; with no colours, a file that is no image. */
    public static String mediaPhoto(String path, int... colours) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (colours.length > 0) writePhoto(file, colours);
        else write(file, "not an image".getBytes());
        MEDIA.add(file);
        return file.getPath();
    }

    /** A 60x60 PNG of equal vertical stripes in the given colours. */
    public static void writePhoto(File file, int... colours) {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // Stripe index x * n / 60: with three colours, columns 0-19, 20-39 and 40-59. With no
        // colours the array index fails, which is why mediaPhoto checks the length.
        for (int x = 0; x < 60; x++) for (int y = 0; y < 60; y++) bitmap.setPixel(x, y, colours[x * colours.length / 60]);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        write(file, png.toByteArray());
    }

    private static void write(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // A failed write fails the test rather than leaving a missing file behind.
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A click guard's last accepted tap is static and outlives the previous test's clock: each test starts without one. */
    public static void resetClickGuard(Class<?> clickGuard) throws ReflectiveOperationException {
        // The field must be static: it is set with no instance.
        Field last = clickGuard.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    public static SharedPreferences prefs(String name) {
        // Mode 0 is private to the app.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** A tap a while after the last one, as a person taps. */
    public static void tap(View view) {
        // Moving the looper clock two seconds lets the tap pass two-second fast-click guards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // performClick is true only where the view has a click listener, so a dead view fails
        // here.
        assertTrue(view.performClick());
        idle();
    }

    /** A tap at once, whether or not the view takes it, with the main looper run after it. */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of 50 ms real sleep, then the condition must hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void layOut(View view) {
        idle();
        // A fixed 1080x1920 screen, so grid positions do not depend on the test device.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static void idle() {
        // Runs main-looper work due within the next 100 ms and moves its clock that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
