/*
 * Drives the animal recognizer end to end under Robolectric. It covers opening from the launcher
 * tile, privacy consent and permission answers, and the album picker with its folder popup and a
 * MediaStore that can be held back. It also covers camera capture, the result pager, the
 * encyclopedia and share pages, error layouts and token renewal. The last test checks screens
 * restored without the launcher's permission requester. Photos are built from colour lists, and
 * the expected names and percentages follow from the colours: three red quarters and one blue give
 * 75% and 25%. Shared helpers come from RecognizerTestSupport.
 */
package com.raldator.animal_recognize.ui;

import static com.vr9.cv62.tvl.RecognizerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import animal.recognize.support.AnimalUtil;

/** The animal recognizer, opened from the launcher's second home tile, against the recognition stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimalRecognizeTest {
    @Before
    public void setUp() throws Exception {
        setUpRecognizerTest();
        // Its taps are timed on the clock each test starts anew.
        resetClickGuard(AnimalUtil.class);
    }

    @Test
    public void homeShowsNoticeThenConsentThenPermissions() {
        // The second home tile opens this recognizer, and the security notice shows at once.
        AnimalRecognizeActivity home = openFromHome(R.id.iv_tab_two, AnimalRecognizeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());

        agreeToPrivacyThenRefuseCamera(home);
        tap(home.findViewById(R.id.tv_start_album));
        // Refused storage gives the settings toast and starts no screen; on the second try the
        // permission is granted and the photo picker opens.
        answerPermissions(home, false);
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingStarted(home));

        tap(home.findViewById(R.id.tv_start_album));
        answerPermissions(home, true);
        assertEquals(AnimalRecognizePhotoActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void albumListsFoldersSwitchesAndRecognizesEachPhoto() {
        mediaPhoto("DCIM/Zoo/mixed.png", RED, RED, RED, BLUE);
        String blue = mediaPhoto("DCIM/Camera/blue.png", BLUE);
        AnimalRecognizeActivity home = agreedHome(R.id.iv_tab_two, AnimalRecognizeActivity.class, STORAGE);
        // The latch holds back the media query, so the picker's loader thread stays blocked until
        // countDown.
        HeldMedia.answer = new CountDownLatch(1);
        Robolectric.setupContentProvider(HeldMedia.class, "media");
        tap(home.findViewById(R.id.tv_start_album));
        AnimalRecognizePhotoActivity picker = open(AnimalRecognizePhotoActivity.class, next(home));
        // Once the loader thread is done, and before the main thread has run, the grid's list is as the grid last saw it.
        HeldMedia.answer.countDown();
        while (picker.loading) sleep(10);
        // The count is zero here and two after idle, because the loaded photos reach the list only
        // through a task posted to the main looper.
        assertEquals(0, picker.photos.size());
        idle();
        assertEquals(2, picker.photos.size());

        tap(picker.findViewById(R.id.tv_get_title));
        ListView folders = (ListView) picker.folderPopup.popupWindow.getContentView();
        // Two folders of photos give three rows here, with Camera at position 2.
        assertEquals(3, folders.getCount());
        assertEquals("Camera", folders.getItemAtPosition(2));
        folders.performItemClick(null, 2, 2);
        idle();
        // Switching to Camera leaves only the blue photo, and the title follows the folder name.
        assertEquals(1, picker.photos.size());
        assertEquals(blue, picker.photos.get(0).getPath());
        assertEquals("Camera", text(picker, R.id.tv_get_title));

        tap(picker.findViewById(R.id.tv_sure));
        // Confirming with nothing ticked only shows a toast and keeps the picker open.
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        EndRecognizeActivity end = recognize(pick(picker, 0));
        assertEquals(1, end.animalList.size());
        assertEquals("蓝鲸", page(end, 0, R.id.tv_name));
        // An all-blue photo gives a single card at 100%.
        assertEquals("相似度：100%", page(end, 0, R.id.tv_score));

        // "album again" on the result page starts over with the other photo, which gives its own answer.
        tap(end.findViewById(R.id.tv_album_again));
        ShadowActivity.IntentForResult again = started(end);
        picker = openPicker(AnimalRecognizePhotoActivity.class, again.intent);
        EndRecognizeActivity mixed = recognize(pick(picker, 0));
        // Hands the picker's result code back to the old result page, which must then finish.
        shadowOf(end).receiveResult(again.intent, shadowOf(picker).getResultCode(), null);
        assertTrue(end.isFinishing());
        assertEquals("小熊猫", page(mixed, 0, R.id.tv_name));
        // Three red quarters to one blue give two cards, with the higher score first: 75%, then
        // 25%.
        assertEquals("相似度：75%", page(mixed, 0, R.id.tv_score));
        assertEquals("蓝鲸", page(mixed, 1, R.id.tv_name));
        assertEquals("相似度：25%", page(mixed, 1, R.id.tv_score));
    }

    @Test
    public void cameraCaptureComesBackAndIsRecognizedAndCameraAgainStartsOver() {
        AnimalRecognizeActivity home = agreedHome(R.id.iv_tab_two, AnimalRecognizeActivity.class, Manifest.permission.CAMERA);
        tap(home.findViewById(R.id.tv_start_camera));
        // The green capture is recognized as the tree frog.
        EndRecognizeActivity end = recognize(capture(home, GREEN));
        assertEquals("树蛙", page(end, 0, R.id.tv_name));

        // "camera again" opens the camera anew; its photo is recognized and this page closes.
        tap(end.findViewById(R.id.tv_camera_again));
        EndRecognizeActivity again = recognize(capture(end, BLUE));
        assertTrue(end.isFinishing());
        assertEquals("蓝鲸", page(again, 0, R.id.tv_name));
    }

    @Test
    public void resultOpensEncyclopediaAndSharesTheSwipedCard() {
        EndRecognizeActivity end = recognizeFromAlbum(RED, RED, RED, BLUE);

        // The first card's encyclopedia link ends with the URL-encoded name of that card's animal.
        tap(end.animalPagerAdapter.views.get(0).findViewById(R.id.tv_bai_ke));
        Intent web = next(end);
        assertTrue(web.getStringExtra("url").endsWith("/baike/item/" + Uri.encode("小熊猫")));
        AnimalRecognizeUrlActivity url = open(AnimalRecognizeUrlActivity.class, web);
        assertFalse(url.isFinishing());
        // The web page stays open and has built its agentWeb.
        assertNotNull(url.agentWeb);

        // page also swipes the pager, so pageIndex is 1 when share is tapped and the share card
        // shows the second animal.
        assertEquals("蓝鲸", page(end, 1, R.id.tv_name));
        tap(end.findViewById(R.id.tv_share));
        AnimalRecognizeShareActivity share = open(AnimalRecognizeShareActivity.class, next(end));
        assertEquals("蓝鲸", text(share, R.id.tv_name));
        assertEquals("相似度：25%", text(share, R.id.tv_score));

        tap(share.findViewById(R.id.tv_share));
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.landmark_recognize.fileprovider", stream.getAuthority());
        // Sharing first saves the card image, and the shared URI's path ends in that file's name.
        assertTrue(share.imageSaved);
        File saved = new File(share.imagePath);
        assertTrue(saved.length() > 0);
        assertTrue(stream.getPath().endsWith(saved.getName()));

        tap(share.findViewById(R.id.tv_save));
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresShowTheErrorLayoutAndAStaleTokenIsReplaced() {
        // A picture without colour (the stand-in answers "非动物"), and a file that is no image.
        assertEquals(View.VISIBLE, recognizeFromAlbum(GREY).findViewById(R.id.ll_error).getVisibility());
        // No colours means a file that is not an image, which also ends on the error layout.
        assertEquals(View.VISIBLE, recognizeFromAlbum().findViewById(R.id.ll_error).getVisibility());

        // A token the API no longer knows fails this recognition and is dropped; the next fetches a fresh one.
        prefs("animal_recognize").edit().putString("baiduAnimalTokenX", "24.expired").commit();
        EndRecognizeActivity stale = recognizeFromAlbum(RED);
        assertEquals(View.VISIBLE, stale.findViewById(R.id.ll_error).getVisibility());
        // The failed call left the stored token empty, and the next successful recognition stores
        // a new token that starts like the expired one.
        assertEquals("", prefs("animal_recognize").getString("baiduAnimalTokenX", null));
        assertEquals("小熊猫", page(recognizeFromAlbum(RED), 0, R.id.tv_name));
        assertTrue(prefs("animal_recognize").getString("baiduAnimalTokenX", "").startsWith("24."));

        // A wrong key gets no token, so recognition fails; "album again" on the error layout starts over.
        prefs("animal_recognize").edit().putString("baiduAnimalTokenX", "").commit();
        // An empty API key system property makes the token request fail.
        System.setProperty("recognize.api.key", "");
        EndRecognizeActivity badKey = recognizeFromAlbum(RED);
        assertEquals(View.VISIBLE, badKey.findViewById(R.id.ll_error).getVisibility());
        tap(badKey.findViewById(R.id.tv_album_again_error));
        // The error layout's album button starts the picker for a result, with request code 153.
        assertEquals(153, started(badKey).requestCode);
    }

    @Test
    public void screensRestoredInANewProcessCloseTowardsTheLauncherInsteadOfCrashing() {
        AnimalRecognizeActivity home = agreedHome(R.id.iv_tab_two, AnimalRecognizeActivity.class, Manifest.permission.CAMERA);
        tap(home.findViewById(R.id.tv_start_camera));
        EndRecognizeActivity end = recognize(capture(home, GREEN));
        // The system restores the screens in a new process, where the launcher has passed no requester yet.
        AnimalRecognizeActivity.permissionRequest = null;
        EndRecognizeActivity restoredEnd = restored(EndRecognizeActivity.class, end);
        assertEquals("树蛙", page(restoredEnd, 0, R.id.tv_name));
        tap(restoredEnd.findViewById(R.id.tv_camera_again));
        // With no requester, camera-again closes the restored result page instead of asking.
        assertTrue(restoredEnd.isFinishing());
        AnimalRecognizeActivity restoredHome = restored(AnimalRecognizeActivity.class, home);
        // The restored home also finishes when its camera button is clicked.
        click(restoredHome.findViewById(R.id.tv_start_camera));
        assertTrue(restoredHome.isFinishing());

        // From the launcher, which passes the requester again, the camera opens.
        home = openFromHome(R.id.iv_tab_two, AnimalRecognizeActivity.class);
        tap(home.findViewById(R.id.tv_start_camera));
        // Through the launcher the requester is set again, so the camera request goes out.
        assertEquals(1123, started(home).requestCode);
    }

    /** The MediaStore, answering once the test lets it. */
    public static class HeldMedia extends Media {
        /**
         * The latch is static because Robolectric builds the provider instance itself; the test
         * sets it before registering the provider.
         */
        static CountDownLatch answer;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                // Blocks the querying thread until the test counts down; an interrupt fails the
                // test.
                answer.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    /** The result page of a photo of the colours (none: a file that is no image) picked from the album. */
    private static EndRecognizeActivity recognizeFromAlbum(int... colours) {
        // Clears the media store first, so position 0 in the picker is this one photo.
        MEDIA.clear();
        mediaPhoto("DCIM/Zoo/photo.png", colours);
        AnimalRecognizeActivity home = agreedHome(R.id.iv_tab_two, AnimalRecognizeActivity.class, STORAGE);
        tap(home.findViewById(R.id.tv_start_album));
        return recognize(pick(openPicker(AnimalRecognizePhotoActivity.class, next(home)), 0));
    }

    private static EndRecognizeActivity recognize(Intent start) {
        // Goes from the start screen to the result screen it opens.
        return follow(StartRecognizeActivity.class, start, EndRecognizeActivity.class);
    }

    private static String page(EndRecognizeActivity end, int position, int id) {
        ((ViewPager) end.findViewById(R.id.mViewPager)).setCurrentItem(position, false);
        // Idling lets the pager settle before the card's view is read, and views are indexed by
        // page position.
        idle();
        return ((TextView) end.animalPagerAdapter.views.get(position).findViewById(id)).getText().toString();
    }
}
