/*
 * Exercises the dish recognizer under Robolectric with native graphics. Each test reaches
 * DishRecognizeActivity from the launcher's third tile, passes the privacy prompt and permission
 * requests, gets a photo by camera capture or album pick, and follows the loading screen to
 * EndRecognizeActivity. Captures and media photos are made from colour constants, and different
 * colours must come back as different dishes. The dish_recognize preferences hold the daily count,
 * its date and the saved token. Tests read these or preset them to stage an expired token or a
 * spent limit.
 */
package com.raldator.dish_recognize.ui;

import static com.vr9.cv62.tvl.RecognizerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The dish recognizer, opened from the launcher's third home tile, against the recognition stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DishRecognizeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned Application is kept so tests can grant storage permission later through its
        // shadow.
        app = setUpRecognizerTest();
    }

    @Test
    public void cameraPhotoIsRecognizedBehindPrivacyAndPermission() {
        DishRecognizeActivity home = openFromHome(R.id.iv_tab_three, DishRecognizeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());

        agreeToPrivacyThenRefuseCamera(home);
        // After agreeing to privacy but refusing the camera, no screen may have been started.
        assertTrue(nothingStarted(home));

        tap(home.findViewById(R.id.tv_start_camera));
        answerPermissions(home, true);
        EndRecognizeActivity end = recognize(capture(home, RED));
        assertEquals("麻婆豆腐", pageText(end, 0, R.id.tv_name));
        assertEquals("相似度：100%", pageText(end, 0, R.id.tv_score));
        // One successful recognition adds one to the daily total stored under dishRecognizeTimes.
        assertEquals(1, prefs("dish_recognize").getInt("dishRecognizeTimes", 0));
    }

    @Test
    public void albumListsFoldersAndRecognizesPickedPhotos() {
        // Three photos in two folders: Food holds two and Garden one, so the grid shows three
        // before a folder is chosen.
        mediaPhoto("DCIM/Food/red.png", RED);
        mediaPhoto("DCIM/Food/blue.png", BLUE);
        mediaPhoto("Pictures/Garden/green.png", GREEN);
        DishRecognizeActivity home = agreedHome(R.id.iv_tab_three, DishRecognizeActivity.class);
        tap(home.findViewById(R.id.tv_start_album));
        answerPermissions(home, false);
        // Refusing storage shows the settings hint toast instead of opening the picker.
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(STORAGE);

        String first = null;
        // Runs the album flow twice, picking photo 0 and then photo 1 from Food. The two results
        // must differ, and the first must be the expected dish.
        for (int photo = 0; photo < 2; photo++) {
            tap(home.findViewById(R.id.tv_start_album));
            DishRecognizePhotoActivity picker = openPicker(DishRecognizePhotoActivity.class, next(home));
            RecyclerView grid = picker.findViewById(R.id.rc_all_photo);
            assertEquals(3, grid.getAdapter().getItemCount());

            // Folder list: 全部照片, Food, Garden; Garden holds one photo.
            tap(picker.findViewById(R.id.tv_get_title));
            // The popup's content view is itself the RecyclerView. layOut is needed because a
            // RecyclerView has no child views until it is laid out.
            RecyclerView folders = (RecyclerView) picker.folderController.popupWindow.getContentView();
            layOut(folders);
            // Child 2 narrows the grid to Garden's one photo. Reopening the list and choosing
            // child 1 gives Food's two.
            assertEquals(3, folders.getChildCount());
            tap(folders.getChildAt(2));
            assertEquals("Garden", picker.folderNameText.getText().toString());
            assertEquals(1, grid.getAdapter().getItemCount());
            tap(picker.findViewById(R.id.tv_get_title));
            layOut(folders);
            tap(folders.getChildAt(1));
            assertEquals(2, grid.getAdapter().getItemCount());

            tap(picker.findViewById(R.id.tv_sure));
            // Confirming before any photo is chosen only shows a toast.
            assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
            String name = pageText(recognize(pick(picker, photo)), 0, R.id.tv_name);
            if (first == null) first = name;
            else assertNotEquals(first, name);
        }
        assertEquals("麻婆豆腐", first);
    }

    @Test
    public void resultPageOpensBaikeSharesCardOnScreenAndStartsOver() {
        DishRecognizeActivity home = agreedHome(R.id.iv_tab_three, DishRecognizeActivity.class, Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        tap(home.findViewById(R.id.tv_start_camera));
        EndRecognizeActivity end = recognize(capture(home, RED, BLUE));
        // A capture made from RED and BLUE yields two results, one pager page each.
        assertEquals(2, end.dishList.size());

        // The first page's encyclopedia link opens a web screen with that result's own URL, which
        // points at the host set in the recognize.api.host property.
        end.dishPagerAdapter.views.get(0).findViewById(R.id.tv_bai_ke).performClick();
        Intent web = next(end);
        assertEquals(end.dishList.get(0).getBaike_info().getBaike_url(), web.getStringExtra("url"));
        assertTrue(web.getStringExtra("url").startsWith(System.getProperty("recognize.api.host")));
        assertFalse(open(DishRecognizeUrlActivity.class, web).isFinishing());

        // Making page 1 current means the share screen must name dishList's second entry.
        end.viewPager.setCurrentItem(1);
        sleep(600);
        tap(end.findViewById(R.id.tv_share));
        DishRecognizeShareActivity share = open(DishRecognizeShareActivity.class, next(end));
        assertEquals(end.dishList.get(1).getName(), ((TextView) share.findViewById(R.id.tv_share_name)).getText().toString());
        tap(share.findViewById(R.id.tv_save_share));
        // The save tap starts a chooser whose wrapped EXTRA_INTENT is the send intent. Its stream
        // URI must come from the asserted file provider authority, and the saved file must not be
        // empty.
        Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.landmark_recognize.fileprovider", uri.getAuthority());
        assertTrue(new File(share.savedPath).length() > 0);

        // "camera again" and then "album again" each start over and close the page they came from.
        sleep(600);
        tap(end.findViewById(R.id.tv_camera_again));
        EndRecognizeActivity again = recognize(capture(end, BLUE));
        assertTrue(end.isFinishing());
        assertEquals("蓝莓山药", pageText(again, 0, R.id.tv_name));
        mediaPhoto("DCIM/Food/green.png", GREEN);
        sleep(600);
        tap(again.findViewById(R.id.tv_album_again));
        // Album again is started for a result with request code 153. The old page finishes only
        // after receiveResult hands it the picker's result code.
        ShadowActivity.IntentForResult album = started(again);
        assertEquals(153, album.requestCode);
        DishRecognizePhotoActivity picker = openPicker(DishRecognizePhotoActivity.class, album.intent);
        EndRecognizeActivity picked = recognize(pick(picker, 0));
        shadowOf(again).receiveResult(album.intent, shadowOf(picker).getResultCode(), null);
        assertTrue(again.isFinishing());
        assertEquals("清炒西兰花", pageText(picked, 0, R.id.tv_name));
    }

    @Test
    public void failedRecognitionShowsErrorLayoutAndStaleTokenIsReplaced() {
        DishRecognizeActivity home = agreedHome(R.id.iv_tab_three, DishRecognizeActivity.class, Manifest.permission.CAMERA);
        tap(home.findViewById(R.id.tv_start_camera));
        // A grey capture is not recognized, and the result page shows its error layout.
        assertEquals(View.VISIBLE, recognize(capture(home, GREY)).findViewById(R.id.ll_error).getVisibility());

        // With an expired token saved, the next recognition fails, and the stored token is cleared
        // to an empty string.
        prefs("dish_recognize").edit().putString("baiduDishTokenX", "24.expired").apply();
        tap(home.findViewById(R.id.tv_start_camera));
        EndRecognizeActivity end = recognize(capture(home, RED));
        assertEquals(View.VISIBLE, end.findViewById(R.id.ll_error).getVisibility());
        assertEquals("", prefs("dish_recognize").getString("baiduDishTokenX", null));

        sleep(600);
        // Retrying from the error layout's camera button succeeds: the error layout is hidden and
        // a fresh, non-empty token is saved.
        tap(end.findViewById(R.id.tv_camera_again_error));
        end = recognize(capture(end, RED));
        assertEquals(View.GONE, end.findViewById(R.id.ll_error).getVisibility());
        assertEquals("麻婆豆腐", pageText(end, 0, R.id.tv_name));
        assertNotEquals("", prefs("dish_recognize").getString("baiduDishTokenX", ""));

        // A file in the album that is no image, then a bad key.
        shadowOf(app).grantPermissions(STORAGE);
        mediaPhoto("DCIM/Food/broken.jpg");
        tap(home.findViewById(R.id.tv_start_album));
        EndRecognizeActivity broken = recognize(pick(openPicker(DishRecognizePhotoActivity.class, next(home)), 0));
        assertEquals(View.VISIBLE, broken.findViewById(R.id.ll_error).getVisibility());
        // With both the saved token and the API key emptied, camera recognition shows the error
        // layout again.
        prefs("dish_recognize").edit().putString("baiduDishTokenX", "").apply();
        System.setProperty("recognize.api.key", "");
        tap(home.findViewById(R.id.tv_start_camera));
        assertEquals(View.VISIBLE, recognize(capture(home, RED)).findViewById(R.id.ll_error).getVisibility());
    }

    @Test
    public void dailyLimitStopsEleventhRecognitionUntilNextDay() {
        DishRecognizeActivity home = agreedHome(R.id.iv_tab_three, DishRecognizeActivity.class, CAMERA_AND_STORAGE);
        // Ten recognitions already counted today block both entries: the album shows the limit
        // toast and the camera starts nothing.
        prefs("dish_recognize").edit().putInt("dishRecognizeTimes", 10).apply();
        tap(home.findViewById(R.id.tv_start_album));
        assertEquals("今日识别次数已用完，请明天再来", ShadowToast.getTextOfLatestToast());
        tap(home.findViewById(R.id.tv_start_camera));
        assertTrue(nothingStarted(home));

        // Backdating the count's date and reopening the home screen resets the count to zero, so
        // the album picker opens again.
        prefs("dish_recognize").edit().putString("dishRecognizeDate", "2000.1.1").apply();
        home = openFromHome(R.id.iv_tab_three, DishRecognizeActivity.class);
        assertEquals(0, prefs("dish_recognize").getInt("dishRecognizeTimes", -1));
        tap(home.findViewById(R.id.tv_start_album));
        assertEquals(DishRecognizePhotoActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void screensRestoredInANewProcessCloseTowardsTheLauncherInsteadOfCrashing() {
        DishRecognizeActivity home = agreedHome(R.id.iv_tab_three, DishRecognizeActivity.class, Manifest.permission.CAMERA);
        tap(home.findViewById(R.id.tv_start_camera));
        EndRecognizeActivity end = recognize(capture(home, RED));
        // The system restores the screens in a new process, where the launcher has passed no requester yet.
        DishRecognizeActivity.permissionRequester = null;
        // With the requester cleared, the restored result page still shows its dish, but camera
        // again closes the page. The restored home does the same on its camera button.
        EndRecognizeActivity restoredEnd = restored(EndRecognizeActivity.class, end);
        assertEquals("麻婆豆腐", pageText(restoredEnd, 0, R.id.tv_name));
        tap(restoredEnd.findViewById(R.id.tv_camera_again));
        assertTrue(restoredEnd.isFinishing());
        DishRecognizeActivity restoredHome = restored(DishRecognizeActivity.class, home);
        click(restoredHome.findViewById(R.id.tv_start_camera));
        assertTrue(restoredHome.isFinishing());

        // From the launcher, which passes the requester again, the camera opens.
        home = openFromHome(R.id.iv_tab_three, DishRecognizeActivity.class);
        tap(home.findViewById(R.id.tv_start_camera));
        // Once the launcher has passed the requester again, the camera capture is started with
        // request code 1123.
        assertEquals(1123, started(home).requestCode);
    }

    /**
     * Opens the loading screen with the given intent and follows the intent it starts into the
     * result page.
     */
    private static EndRecognizeActivity recognize(Intent start) {
        return follow(StartRecognizeActivity.class, start, EndRecognizeActivity.class);
    }

    /**
     * The pager is laid out first so its page views are built; the text is then read from the
     * adapter's page view at the given index.
     */
    private static String pageText(EndRecognizeActivity end, int page, int id) {
        layOut(end.viewPager);
        return ((TextView) end.dishPagerAdapter.views.get(page).findViewById(id)).getText().toString();
    }
}
