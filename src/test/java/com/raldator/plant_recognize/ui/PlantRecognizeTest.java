/*
 * Drives the plant recognizer end to end under Robolectric. Each test opens the home screen
 * through the shared support helpers and feeds it a captured or album photo, then follows the
 * intent through StartRecognizeActivity to the EndRecognizeActivity that shows the result. The
 * result page is read through shown, which first requires the error layout to be hidden and then
 * turns every plant into "name percent" text, so most checks compare one list string. State
 * between screens lives in the "plant_recognize" preferences, where the tests read the run counter
 * and plant or clear the cached token.
 */
package com.raldator.plant_recognize.ui;

import static com.vr9.cv62.tvl.RecognizerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.plant_recognize.bean.PlantInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import plant.recognize.core.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The plant recognizer, opened from the launcher's first home tile, against the recognition stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlantRecognizeTest {
    /**
     * The application returned by setUpRecognizerTest, kept so tests can grant storage permission
     * on it directly.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = setUpRecognizerTest();
    }

    @Test
    public void homeAsksConsentAndCameraPermissionThenRecognizesTheCapture() {
        PlantRecognizeActivity home = openFromHome(R.id.iv_tab_one, PlantRecognizeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());
        // After consent, refusing the camera must leave no activity started; only the second tap,
        // with the permission granted, reaches the capture.
        agreeToPrivacyThenRefuseCamera(home);
        assertTrue(nothingStarted(home));

        tap(home.findViewById(R.id.tv_start_camera));
        answerPermissions(home, true);
        // A RED capture must come back as one plant at 100 percent, and that single recognition
        // raises plantRecognizeTimes from 0 to 1.
        assertEquals("[玫瑰 100]", shown(recognize(capture(home, RED))).toString());
        assertEquals(1, prefs("plant_recognize").getInt("plantRecognizeTimes", 0));
    }

    @Test
    public void albumListsFoldersSwitchesFolderAndRecognizesTwoPhotos() {
        // Two photos in different folders, so the folder list has something to switch between.
        String green = mediaPhoto("DCIM/Camera/green.png", GREEN);
        String blue = mediaPhoto("Pictures/Trips/blue.png", BLUE);
        PlantRecognizeActivity home = agreedHome(R.id.iv_tab_one, PlantRecognizeActivity.class);
        tap(home.findViewById(R.id.tv_start_album));
        answerPermissions(home, false);
        // Refusing storage ends on the toast that points the user to the permission settings, and
        // no picker is opened for that tap.
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());

        tap(home.findViewById(R.id.tv_start_album));
        answerPermissions(home, true);
        PlantRecognizePhotoActivity picker = openPicker(PlantRecognizePhotoActivity.class, next(home));
        // Both photos show at first, and confirming with nothing chosen is refused with a toast.
        assertEquals(2, picker.photos.size());
        picker.confirmButton.performClick();
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());

        picker.folderName.performClick();
        assertTrue(picker.folderPicker.popupWindow.isShowing());
        RecyclerView folderList = picker.folderPicker.popupWindow.getContentView().findViewById(R.id.rc_folder);
        layOut(folderList);
        // Three entries for the two folders; the entry at position 2 is Trips, as the name check
        // after the click shows.
        assertEquals(3, folderList.getAdapter().getItemCount());
        folderList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(picker.folderPicker.popupWindow.isShowing());
        assertEquals("Trips", picker.folderName.getText().toString());
        assertEquals(1, picker.photos.size());
        // Once Trips is chosen only its one photo remains, so position 0 is the blue photo and the
        // picker finishes with result code 154.
        Intent recognition = pick(picker, 0);
        assertEquals(blue, picker.selectedPath);
        assertEquals(154, shadowOf(picker).getResultCode());
        EndRecognizeActivity end = recognize(recognition);
        assertEquals("[勿忘我 100]", shown(end).toString());

        // "Album again" on the result page: the other photo gives its own answer, and the page closes.
        sleep(600);
        end.findViewById(R.id.tv_album_again).performClick();
        // The album-again button starts the picker for result with request code 153.
        ShadowActivity.IntentForResult again = started(end);
        assertEquals(153, again.requestCode);
        picker = openPicker(PlantRecognizePhotoActivity.class, again.intent);
        recognition = pick(picker, 0);
        assertEquals(green, picker.selectedPath);
        // Feeding the picker's result code back to the result page must finish it, while the new
        // pick opens its own recognition.
        shadowOf(end).receiveResult(again.intent, shadowOf(picker).getResultCode(), null);
        assertTrue(end.isFinishing());
        assertEquals("[绿萝 100]", shown(recognize(recognition)).toString());
    }

    @Test
    public void resultPagesOpenTheEncyclopediaShareTheCardOnScreenAndStartOver() throws Exception {
        // Camera permission comes with the home screen and storage is granted on the application,
        // so the camera tap goes straight to capture and sharing can later write files.
        PlantRecognizeActivity home = agreedHome(R.id.iv_tab_one, PlantRecognizeActivity.class, Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        tap(home.findViewById(R.id.tv_start_camera));
        // Two GREEN captures and one YELLOW are expected to show two plants, the first at 67
        // percent and the second at 33.
        EndRecognizeActivity end = recognize(capture(home, GREEN, GREEN, YELLOW));
        assertEquals("[绿萝 67, 向日葵 33]", shown(end).toString());

        end.viewPager.setCurrentItem(1);
        // Moving the pager to page 1 must update currentIndex, and the view kept at index 1 of the
        // adapter's itemViews shows the second plant.
        assertEquals(1, end.currentIndex);
        View page = end.adapter.itemViews.get(1);
        assertEquals("向日葵", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        sleep(600);
        page.findViewById(R.id.tv_bai_ke).performClick();
        PlantRecognizeUrlActivity web = open(PlantRecognizeUrlActivity.class, next(end));
        // The encyclopedia screen must load exactly the baike_url of the plant on the current
        // page.
        assertEquals(end.plantInfoList.get(1).getBaike_info().getBaike_url(),
                shadowOf(web.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());

        sleep(600);
        end.findViewById(R.id.tv_share).performClick();
        PlantRecognizeShareActivity share = open(PlantRecognizeShareActivity.class, next(end));
        // The share screen takes the plant from the current page, here the second one.
        assertEquals("向日葵", ((TextView) share.findViewById(R.id.tv_share_name)).getText().toString());
        // A file where the pictures folder should be: the save fails, ends the loading and says so.
        File pictures = new File(AppUtils.getSaveDirectory());
        // Only the parent is created, then createNewFile puts an ordinary file at the save
        // directory's own path, so the image cannot be written into it.
        pictures.getParentFile().mkdirs();
        assertTrue(pictures.createNewFile());
        share.findViewById(R.id.tv_save_share).performClick();
        waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the loading dialog held by AppUtils must be dismissed and imageSaved must
        // stay false.
        assertFalse(AppUtils.dialog.isShow());
        assertFalse(share.imageSaved);
        // Deleting the blocking file lets the second save succeed; waitFor polls until imageSaved
        // turns true.
        assertTrue(pictures.delete());
        share.findViewById(R.id.tv_save_share).performClick();
        waitFor(() -> share.imageSaved);
        // The started intent carries the real send intent in EXTRA_INTENT; its stream is a
        // FileProvider content URI whose path ends with the saved image name, and the file on disk
        // must not be empty.
        Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.landmark_recognize.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(share.imageName));
        assertTrue(new File(share.imagePath).length() > 0);
        // tv_save on an already saved image answers with the saved toast.
        share.findViewById(R.id.tv_save).performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());

        sleep(600);
        // Camera again from the result page starts a new capture, and the old result page is
        // finishing once the new one shows.
        end.findViewById(R.id.tv_camera_again).performClick();
        EndRecognizeActivity again = recognize(capture(end, BLUE));
        assertTrue(end.isFinishing());
        assertEquals("[勿忘我 100]", shown(again).toString());
    }

    @Test
    public void failedRecognitionShowsTheErrorLayoutAndAnExpiredTokenIsFetchedAnew() {
        PlantRecognizeActivity home = agreedHome(R.id.iv_tab_one, PlantRecognizeActivity.class, Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        // A cached token planted in the preferences makes the first recognition end on the error
        // layout, and the cached value is then reset to an empty string.
        prefs("plant_recognize").edit().putString("baiduPlantTokenX", "24.expired").commit();
        tap(home.findViewById(R.id.tv_start_camera));
        EndRecognizeActivity end = recognize(capture(home, GREEN));
        assertEquals(View.VISIBLE, end.errorLayout.getVisibility());
        assertEquals("", prefs("plant_recognize").getString("baiduPlantTokenX", null));

        tap(end.findViewById(R.id.tv_camera_again_error));
        // The retry, finding the empty token, fetches and stores a new one; the check only
        // requires the "24." prefix.
        EndRecognizeActivity retried = recognize(capture(end, GREEN));
        assertEquals("[绿萝 100]", shown(retried).toString());
        assertTrue(prefs("plant_recognize").getString("baiduPlantTokenX", "").startsWith("24."));

        sleep(600);
        retried.findViewById(R.id.tv_camera_again).performClick();
        // A GREY capture ends on the error layout as well.
        EndRecognizeActivity grey = recognize(capture(retried, GREY));
        assertEquals(View.VISIBLE, grey.errorLayout.getVisibility());
        // A file in the album that is no image, then a bad key: both end on the error layout.
        mediaPhoto("DCIM/Camera/broken.jpg");
        sleep(600);
        tap(grey.findViewById(R.id.tv_album_again_error));
        EndRecognizeActivity broken = recognize(pick(openPicker(PlantRecognizePhotoActivity.class, next(grey)), 0));
        assertEquals(View.VISIBLE, broken.errorLayout.getVisibility());
        assertEquals(3, prefs("plant_recognize").getInt("plantRecognizeTimes", 0));
        // With both the cached token and the recognize.api.key system property emptied, no token
        // can be fetched, so the camera retry ends on the error layout.
        prefs("plant_recognize").edit().putString("baiduPlantTokenX", "").commit();
        System.setProperty("recognize.api.key", "");
        sleep(600);
        tap(broken.findViewById(R.id.tv_camera_again_error));
        assertEquals(View.VISIBLE, recognize(capture(broken, GREEN)).errorLayout.getVisibility());
    }

    @Test
    public void screensRestoredInANewProcessCloseTowardsTheLauncherInsteadOfCrashing() {
        PlantRecognizeActivity home = agreedHome(R.id.iv_tab_one, PlantRecognizeActivity.class, Manifest.permission.CAMERA);
        tap(home.findViewById(R.id.tv_start_camera));
        EndRecognizeActivity end = recognize(capture(home, GREEN));
        // The system restores the screens in a new process, where the launcher has passed no requester yet.
        PlantRecognizeActivity.permissionRequester = null;
        // The restored result page still shows the earlier recognition, but camera again without a
        // requester only finishes it.
        EndRecognizeActivity restoredEnd = restored(EndRecognizeActivity.class, end);
        assertEquals("[绿萝 100]", shown(restoredEnd).toString());
        tap(restoredEnd.findViewById(R.id.tv_camera_again));
        assertTrue(restoredEnd.isFinishing());
        // The restored home screen behaves the same: starting the camera finishes it rather than
        // opening the camera.
        PlantRecognizeActivity restoredHome = restored(PlantRecognizeActivity.class, home);
        click(restoredHome.findViewById(R.id.tv_start_camera));
        assertTrue(restoredHome.isFinishing());

        // From the launcher, which passes the requester again, the camera opens.
        home = openFromHome(R.id.iv_tab_one, PlantRecognizeActivity.class);
        tap(home.findViewById(R.id.tv_start_camera));
        // A fresh open from the launcher makes the camera tap start an activity for result with
        // request code 1123.
        assertEquals(1123, started(home).requestCode);
    }

    /**
     * Follows the start intent through StartRecognizeActivity and returns the EndRecognizeActivity
     * it leads to.
     */
    private static EndRecognizeActivity recognize(Intent start) {
        return follow(StartRecognizeActivity.class, start, EndRecognizeActivity.class);
    }

    /**
     * Fails unless a result is shown: the error layout must be gone and the pager must hold one
     * page per plant in plantInfoList.
     */
    private static List<String> shown(EndRecognizeActivity end) {
        assertEquals(View.GONE, end.errorLayout.getVisibility());
        List<String> names = new ArrayList<>();
        // The percent is rounded half up by adding 0.005 before scaling by 100 and truncating: a
        // score of 0.6667 gives 67.17, printed as 67, and 0.3333 gives 33.83, printed as 33.
        for (PlantInfo info : end.plantInfoList) names.add(info.getName() + " " + (int) ((info.getScore() + 0.005) * 100));
        assertEquals(names.size(), end.viewPager.getAdapter().getCount());
        return names;
    }
}
