/*
 * Exercises the landmark recognizer under Robolectric with native graphics. It reaches
 * LandmarkRecognizeActivity from the launcher's fourth tile and follows each photo, captured or
 * picked from the album, through the loading screen to EndRecognizeActivity. Tests cover the
 * privacy and permission gates, folder switching in the album picker, and the result page's
 * encyclopedia link, share card and start-over buttons. They also cover error replies, the loading
 * dialog's exit, token renewal off the main thread and the daily limit. Captures made from
 * different colour constants come back as different landmarks. The landmark_recognize preferences
 * hold the recognition count, its date and the saved token, which tests read or preset.
 */
package com.raldator.landmark_recognize.ui;

import static com.vr9.cv62.tvl.RecognizerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.recognize.RecognizeApiServer;

/** The landmark recognizer, opened from the launcher's fourth home tile, against the recognition stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandmarkRecognizeTest {
    @Before
    public void setUp() throws Exception {
        // The returned Application is not kept here; the album test reaches it through the home
        // screen instead.
        setUpRecognizerTest();
    }

    @Test
    public void homeGatesCameraBehindPrivacyAndPermissionThenRecognizesTheCapture() {
        LandmarkRecognizeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSecurity).getVisibility());
        agreeToPrivacyThenRefuseCamera(home);

        tap(home.findViewById(R.id.tv_start_camera));
        answerPermissions(home, true);
        Intent start = capture(home, RED);
        EndRecognizeActivity end = recognize(start);
        assertEquals("天安门", landmarkShown(end));
        // The result page keeps the photo path passed on in the capture intent's path extra.
        assertEquals(start.getStringExtra("path"), end.photoPath);
    }

    @Test
    public void albumListsFoldersSwitchesFolderAndRecognizesTwoPhotos() {
        // The red and blue paths are kept to check which file the picker selects. Camera holds red
        // and green, Trips holds blue.
        String red = mediaPhoto("DCIM/Camera/red.png", RED);
        String blue = mediaPhoto("Pictures/Trips/blue.png", BLUE);
        mediaPhoto("DCIM/Camera/green.png", GREEN);
        LandmarkRecognizeActivity home = agreedHome(R.id.iv_tab_four, LandmarkRecognizeActivity.class);
        tap(home.findViewById(R.id.tv_start_album));
        answerPermissions(home, false);
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());

        shadowOf(home.getApplication()).grantPermissions(STORAGE);
        tap(home.findViewById(R.id.tv_start_album));
        LandmarkRecognizePhotoActivity picker = openPicker(LandmarkRecognizePhotoActivity.class, next(home));
        // All three photos are listed before a folder is chosen.
        assertEquals(3, picker.photos.size());

        picker.folderTitleView.performClick();
        assertTrue(picker.folderPopup.popupWindow.isShowing());
        RecyclerView folderList = picker.folderPopup.popupWindow.getContentView().findViewById(R.id.rc_folder);
        layOut(folderList);
        // The folder list has three entries, and position 2 is Trips, which leaves only the blue
        // photo.
        assertEquals(3, folderList.getAdapter().getItemCount());
        folderList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Trips", picker.folderTitleView.getText().toString());
        assertEquals(1, picker.photos.size());
        assertEquals(blue, picker.photos.get(0).getPath());

        // Confirming with nothing picked shows the toast; picking the blue photo then gives its
        // landmark.
        picker.sureButton.performClick();
        assertEquals("请选择一张图片", ShadowToast.getTextOfLatestToast());
        EndRecognizeActivity end = recognize(pick(picker, 0));
        assertEquals("天坛", landmarkShown(end));

        // "Album again" on the result page: the other photo gives its own answer, and the page closes.
        end.albumAgainView.performClick();
        // Album again opens the picker anew, where photo 0 is now the red one. The old result page
        // closes only after receiveResult hands it the picker's result code.
        Intent again = next(end);
        picker = openPicker(LandmarkRecognizePhotoActivity.class, again);
        Intent recognition = pick(picker, 0);
        assertEquals(red, picker.selectedPath);
        shadowOf(end).receiveResult(again, shadowOf(picker).getResultCode(), null);
        assertTrue(end.isFinishing());
        assertEquals("天安门", landmarkShown(recognize(recognition)));
    }

    @Test
    public void resultPageOpensEncyclopediaSharesTheCardAndTakesAnotherPhoto() {
        // One chained call: agree with camera and storage granted, tap the camera, capture BLUE
        // and follow it to the result page.
        EndRecognizeActivity end = recognize(capture(cameraTapped(agreedHome(R.id.iv_tab_four, LandmarkRecognizeActivity.class, CAMERA_AND_STORAGE)), BLUE));

        ((View) end.viewPager.getChildAt(0).findViewById(R.id.tv_bai_ke)).performClick();
        Intent web = next(end);
        // The encyclopedia URL carries the recognized name, percent-encoded, as the word query
        // parameter with another parameter after it. The web screen must have created its
        // agentWeb.
        assertTrue(web.getStringExtra("url").contains("word=%E5%A4%A9%E5%9D%9B&"));
        assertNotNull(open(LandmarkRecognizeUrlActivity.class, web).agentWeb);

        sleep(600);
        end.shareView.performClick();
        LandmarkRecognizeShareActivity share = open(LandmarkRecognizeShareActivity.class, next(end));
        assertEquals("天坛", ((TextView) share.findViewById(R.id.tv_share_name)).getText().toString());
        share.findViewById(R.id.tv_save_share).performClick();
        Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vr9.cv62.tvl.landmark_recognize.fileprovider", stream.getAuthority());
        Bitmap card = BitmapFactory.decodeFile(share.savedPath);
        // The saved card is decoded back from savedPath and must be as wide as the share layout,
        // and isSaved must be set.
        assertEquals(share.shareLayout.getWidth(), card.getWidth());
        assertTrue(share.isSaved);

        // Camera again runs a new recognition from this page and closes the page.
        tap(end.cameraAgainView);
        EndRecognizeActivity again = recognize(capture(end, RED));
        assertTrue(end.isFinishing());
        assertEquals("天安门", landmarkShown(again));
    }

    @Test
    public void failedRecognitionsShowTheErrorLayout() {
        LandmarkRecognizeActivity home = agreedHome(R.id.iv_tab_four, LandmarkRecognizeActivity.class, CAMERA_AND_STORAGE);
        // An empty API key makes recognition fail. The grey capture after
        // RecognizeApiServer.start() fails too.
        System.setProperty("recognize.api.key", "");
        assertEquals(View.VISIBLE, recognize(capture(cameraTapped(home), RED)).errorLayout.getVisibility());
        RecognizeApiServer.start();
        assertEquals(View.VISIBLE, recognize(capture(cameraTapped(home), GREY)).errorLayout.getVisibility());

        mediaPhoto("DCIM/Camera/broken.jpg");
        tap(home.findViewById(R.id.tv_start_album));
        EndRecognizeActivity broken = recognize(pick(openPicker(LandmarkRecognizePhotoActivity.class, next(home)), 0));
        assertEquals(View.VISIBLE, broken.errorLayout.getVisibility());

        // Replies whose result is empty or no object, as the loading screen hands them on.
        for (String reply : new String[]{"{\"result\":\"\"}", "{\"result\":[]}"}) {
            // Each reply is handed straight to the result page with the broken photo's path,
            // skipping the loading screen, and must show the error layout.
            Intent result = new Intent(home, EndRecognizeActivity.class).putExtra("result", reply).putExtra("path", broken.photoPath);
            assertEquals(View.VISIBLE, open(EndRecognizeActivity.class, result).errorLayout.getVisibility());
        }
    }

    @Test
    public void screensRestoredInANewProcessCloseTowardsTheLauncherInsteadOfCrashing() {
        LandmarkRecognizeActivity home = agreedHome(R.id.iv_tab_four, LandmarkRecognizeActivity.class, CAMERA_AND_STORAGE);
        EndRecognizeActivity end = recognize(capture(cameraTapped(home), BLUE));
        // The system restores the screens in a new process, where the launcher has passed no requester yet.
        LandmarkRecognizeActivity.permissionRequester = null;
        EndRecognizeActivity restoredEnd = restored(EndRecognizeActivity.class, end);
        assertEquals("天坛", landmarkShown(restoredEnd));
        tap(restoredEnd.cameraAgainView);
        assertTrue(restoredEnd.isFinishing());
        LandmarkRecognizeActivity restoredHome = restored(LandmarkRecognizeActivity.class, home);
        click(restoredHome.findViewById(R.id.tv_start_camera));
        assertTrue(restoredHome.isFinishing());

        // From the launcher, which passes the requester again, the camera opens.
        assertEquals(1123, started(cameraTapped(openHome())).requestCode);
    }

    @Test
    public void loadingDialogsExitButtonLeavesTheRecognition() {
        Intent start = capture(cameraTapped(agreedHome(R.id.iv_tab_four, LandmarkRecognizeActivity.class, CAMERA_AND_STORAGE)), RED);
        StartRecognizeActivity loading = open(StartRecognizeActivity.class, start);
        // The exit button belongs to the loading dialog. After the click the activity is
        // finishing, and findViewById no longer finds the button.
        View exit = loading.findViewById(R.id.iv_loading_close);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertTrue(loading.isFinishing());
        assertNull(loading.findViewById(R.id.iv_loading_close));
    }

    @Test
    public void expiredTokenIsReplacedOnTheNextRecognition() {
        LandmarkRecognizeActivity home = agreedHome(R.id.iv_tab_four, LandmarkRecognizeActivity.class, CAMERA_AND_STORAGE);
        prefs("landmark_recognize").edit().putString("baidulandmarkTokenX", "24.expired").apply();
        // Token endpoint calls are recorded while two green recognitions run. The first, still
        // using the expired token, fails; the second succeeds.
        List<Thread> tokenAskers = tokenAskers(() -> {
            assertEquals(View.VISIBLE, recognize(capture(cameraTapped(home), GREEN)).errorLayout.getVisibility());
            assertEquals("西湖", landmarkShown(recognize(capture(cameraTapped(home), GREEN))));
        });
        // At least one token request was made and none came from the main thread. The saved token
        // is now neither empty nor the expired value.
        assertFalse(tokenAskers.isEmpty());
        assertFalse(tokenAskers.contains(Looper.getMainLooper().getThread()));
        String token = prefs("landmark_recognize").getString("baidulandmarkTokenX", "");
        assertNotEquals("", token);
        assertNotEquals("24.expired", token);
    }

    @Test
    public void dailyLimitStopsTheEleventhRecognitionAndANewDayResetsIt() {
        LandmarkRecognizeActivity home = agreedHome(R.id.iv_tab_four, LandmarkRecognizeActivity.class, CAMERA_AND_STORAGE);
        // Starting at 9, one more recognition brings the count to 10. The album is then refused
        // with the limit toast and starts nothing.
        prefs("landmark_recognize").edit().putInt("landmarkRecognizeTimes", 9).apply();
        assertEquals("天坛", landmarkShown(recognize(capture(cameraTapped(home), BLUE))));
        assertEquals(10, prefs("landmark_recognize").getInt("landmarkRecognizeTimes", 0));
        tap(home.findViewById(R.id.tv_start_album));
        assertEquals("今日识别次数已用完，请明天再来", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingStarted(home));

        // The count's date is saved as year, month from 1 and day, unpadded. Resetting it to an
        // earlier day and reopening home sets the count back to 0.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "." + (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.DAY_OF_MONTH),
                prefs("landmark_recognize").getString("landmarkRecognizeDate", ""));
        prefs("landmark_recognize").edit().putString("landmarkRecognizeDate", "2000.1.1").apply();
        home = openHome();
        assertEquals(0, prefs("landmark_recognize").getInt("landmarkRecognizeTimes", -1));
        tap(home.findViewById(R.id.tv_start_album));
        assertEquals(LandmarkRecognizePhotoActivity.class.getName(), next(home).getComponent().getClassName());
    }

    private static LandmarkRecognizeActivity openHome() {
        return openFromHome(R.id.iv_tab_four, LandmarkRecognizeActivity.class);
    }

    /**
     * Taps the camera button and returns the same screen, so calls can chain straight into
     * capture.
     */
    private static LandmarkRecognizeActivity cameraTapped(LandmarkRecognizeActivity home) {
        tap(home.findViewById(R.id.tv_start_camera));
        return home;
    }

    private static EndRecognizeActivity recognize(Intent start) {
        return follow(StartRecognizeActivity.class, start, EndRecognizeActivity.class);
    }

    /** The threads that asked the token endpoint while the steps ran: each connection asks the proxy selector first. */
    private static List<Thread> tokenAskers(Runnable steps) {
        // The current default selector is kept so every lookup is passed on to it and it can be
        // put back afterwards.
        ProxySelector system = ProxySelector.getDefault();
        // A copy-on-write list, since background threads add to it while the test thread may read
        // it.
        List<Thread> askers = new CopyOnWriteArrayList<>();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only lookups whose path ends in the token endpoint record their thread; all
                // lookups still go to the saved selector.
                if (uri.getPath().endsWith("/oauth/2.0/token")) askers.add(Thread.currentThread());
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
        try {
            steps.run();
        } finally {
            // Restored in finally, so an assertion failing inside steps cannot leave the recording
            // selector in place for later tests.
            ProxySelector.setDefault(system);
        }
        return askers;
    }

    private static String landmarkShown(EndRecognizeActivity end) {
        // Fails unless the error layout is hidden, then reads the name from the pager's first
        // child.
        assertEquals(View.GONE, end.errorLayout.getVisibility());
        return ((TextView) end.viewPager.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }
}
