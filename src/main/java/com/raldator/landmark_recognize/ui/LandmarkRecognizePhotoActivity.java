/*
 * Lets the user pick one local photo. A background thread queries the media store with
 * PhotoMediaLoader's URI, projection and selection arguments. It keeps non-GIF files that exist on
 * disk with a nonzero size, groups them by parent folder, and puts an all-photos folder in front
 * that starts with a placeholder entry. The folder list, or null when nothing was kept, goes to
 * PhotoFolderHandler. The grid adapter and its selection listener receive this activity. The
 * confirm button sends selectedPath to StartRecognizeActivity with result 154, and the title opens
 * a PhotoFolderPopup once loading is false.
 */
package com.raldator.landmark_recognize.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.landmark_recognize.bean.PhotoInfo;
import com.raldator.landmark_recognize.photoutil.MediaSelectorFile;
import com.raldator.landmark_recognize.photoutil.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.lib.landmark.recognize.LandmarkUtils;
import landmark.recognize.PhotoAdapter;
import landmark.recognize.PhotoFolderHandler;
import app.lib.landmark.recognize.PhotoFolderPopup;
import app.lib.landmark.recognize.PhotoMediaLoader;
import landmark.recognize.PhotoPermissionListener;
import landmark.recognize.PhotoSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LandmarkRecognizePhotoActivity extends BFYBaseActivity {
    public TextView sureButton;
    public RecyclerView photoRecycler;
    public PhotoAdapter photoAdapter;
    public ArrayList<PhotoInfo> photos = new ArrayList<>();
    public TextView folderTitleView;
    /**
     * Built as a field with this activity; only its context is used here, to reach the content
     * resolver.
     */
    public PhotoMediaLoader mediaLoader = new PhotoMediaLoader(this);
    /**
     * Not assigned in this class's own code; the popup is built from whatever it holds at the
     * first title tap.
     */
    public List<MediaSelectorFolder> folders;
    public PhotoFolderPopup folderPopup;
    // True until the loader thread has handed over the folders.
    public volatile boolean loading = true;
    public TextView loadingTipsView;
    /**
     * Empty until a photo is chosen; the confirm button treats an empty string as no selection.
     */
    public String selectedPath = "";

    /**
     * Static setter that returns the value it stored, called from the loader thread.
     */
    public static boolean setLoading(LandmarkRecognizePhotoActivity activity, boolean loading) {
        activity.loading = loading;
        return loading;
    }

    private void onCloseClicked(View v) {
        finish();
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_landmark_recognize_photo;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        LandmarkUtils.applyScreenBackground(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        initViews();
        photoAdapter = new PhotoAdapter(this, photos, new PhotoSelectListener(this));
        // Three thumbnails per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photoRecycler.setLayoutManager(gridLayoutManager);
        photoRecycler.setAdapter(photoAdapter);

        // The media query and file checks run off the main thread; PhotoFolderHandler is called
        // from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setLoading(LandmarkRecognizePhotoActivity.this, true);
                // Only rows with a positive size match, newest modification date first, which
                // decides folder covers below.
                Cursor cursor = mediaLoader.context.getContentResolver().query(PhotoMediaLoader.URI, PhotoMediaLoader.PROJECTION, "media_type=? AND _size>0", PhotoMediaLoader.SELECTION_ARGS, "date_modified desc");
                PhotoFolderHandler photoFolderHandler = new PhotoFolderHandler(LandmarkRecognizePhotoActivity.this);
                // A null, closed or empty cursor is closed when possible and reported as null
                // folders.
                if (cursor == null || cursor.isClosed() || cursor.getCount() <= 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    photoFolderHandler.onFoldersLoaded(null);
                } else {
                    List<MediaSelectorFile> mediaList = new ArrayList<>();
                    List<MediaSelectorFolder> folders = new ArrayList<>();
                    List<MediaSelectorFile> videoList = new ArrayList<>();
                    Log.e("hhc", "xxxxxx");
                    while (cursor.moveToNext()) {
                        MediaSelectorFile mediaSelectorFile = new MediaSelectorFile();
                        mediaSelectorFile.fileName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        mediaSelectorFile.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        mediaSelectorFile.addDate = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                        // Rows whose name or path is empty or whitespace-only are skipped, as are
                        // names ending in lowercase ".gif"; ".GIF" still passes.
                        if (!TextUtils.isEmpty(mediaSelectorFile.fileName)) {
                            if (!TextUtils.isEmpty(mediaSelectorFile.filePath)) {
                                if (TextUtils.getTrimmedLength(mediaSelectorFile.fileName) != 0) {
                                    if (TextUtils.getTrimmedLength(mediaSelectorFile.filePath) != 0) {
                                        if (!mediaSelectorFile.fileName.endsWith(".gif")) {
                                            mediaSelectorFile.fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                                            mediaSelectorFile.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                                            mediaSelectorFile.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                                            // File.length() is 0 for a path that no longer exists,
                                            // so stale media rows are dropped here too.
                                            if (new File(mediaSelectorFile.filePath).length() > 0) {
                                                File parentFile = new File(mediaSelectorFile.filePath).getParentFile();
                                                if (parentFile != null) {
                                                    mediaSelectorFile.folderName = parentFile.getName();
                                                    mediaSelectorFile.folderPath = parentFile.getAbsolutePath();
                                                }
                                                MediaSelectorFolder folder = new MediaSelectorFolder();
                                                folder.folderPath = mediaSelectorFile.folderPath;
                                                // Finding an existing folder relies on
                                                // MediaSelectorFolder's equality, with only
                                                // folderPath set on this probe.
                                                if (folders.size() > 0 && folders.contains(folder) && folders.indexOf(folder) >= 0) {
                                                    folders.get(folders.indexOf(folder)).files.add(mediaSelectorFile);
                                                } else {
                                                    folder.folderName = mediaSelectorFile.folderName;
                                                    folder.files.add(mediaSelectorFile);
                                                    // The first kept file of a folder becomes its cover;
                                                    // since rows come newest first, that is its most
                                                    // recently modified photo.
                                                    folder.coverPath = mediaSelectorFile.filePath;
                                                    folders.add(folder);
                                                }
                                                // Every kept file is also collected for the
                                                // all-photos folder.
                                                mediaList.add(mediaSelectorFile);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    cursor.close();
                    Log.e("hhc", "yyyy");
                    if (mediaList.size() > 0) {
                        MediaSelectorFile placeholder = new MediaSelectorFile();
                        placeholder.isPlaceholder = true;
                        // The placeholder takes index 0, so real photos start at 1; with 5 kept
                        // photos the list has 6 entries and the cover is the entry at index 1.
                        mediaList.add(0, placeholder);

                        MediaSelectorFolder allPhotosFolder = new MediaSelectorFolder();
                        allPhotosFolder.folderPath = "全部照片";
                        allPhotosFolder.folderName = "全部照片";
                        allPhotosFolder.coverPath = mediaList.get(1).filePath;
                        allPhotosFolder.files.addAll(mediaList);
                        allPhotosFolder.isAllPhotos = true;
                        // The all-photos folder goes first and carries the placeholder along with
                        // every photo.
                        folders.add(0, allPhotosFolder);
                        // videoList is never filled above, so the all-videos folder is never
                        // added.
                        if (videoList.size() > 0) {
                            MediaSelectorFolder allVideosFolder = new MediaSelectorFolder();
                            allVideosFolder.folderPath = "全部视频";
                            allVideosFolder.folderName = "全部视频";
                            allVideosFolder.coverPath = videoList.get(0).filePath;
                            allVideosFolder.files.addAll(videoList);
                            allVideosFolder.isAllVideos = true;
                            folders.add(folders.indexOf(allPhotosFolder) + 1, allVideosFolder);
                        }
                        photoFolderHandler.onFoldersLoaded(folders);
                    } else {
                        // Rows that all failed the filters are reported the same way as an empty
                        // query.
                        photoFolderHandler.onFoldersLoaded(null);
                    }
                    Log.e("hhc", "zzzz");
                }
                // Cleared only after the handler has been called, so the title tap stays ignored
                // until then.
                setLoading(LandmarkRecognizePhotoActivity.this, false);
            }
        }).start();
    }

    public final void initViews() {
        sureButton = findViewById(R.id.tv_sure);
        photoRecycler = findViewById(R.id.rc_all_photo);
        folderTitleView = findViewById(R.id.tv_get_title);
        loadingTipsView = findViewById(R.id.tv_loading_tips);
        LandmarkUtils.applyTextStyle(sureButton);
        LandmarkUtils.applyTextStyle(folderTitleView);
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked(v));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LandmarkUtils.isLimitReached()) {
                    return;
                }
                // No selection yet shows a toast and keeps the screen open.
                if (selectedPath.equals("")) {
                    Toast.makeText(LandmarkRecognizePhotoActivity.this, "请选择一张图片", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(LandmarkRecognizePhotoActivity.this, StartRecognizeActivity.class);
                    intent.putExtra("path", selectedPath);
                    // Set before finish() so EndRecognizeActivity, which started this screen with
                    // request 153, receives 154 and closes too.
                    setResult(154);
                    startActivity(intent);
                    finish();
                }

            }
        });
        folderTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the loader thread runs.
                if (loading) {
                    return;
                }
                if (LandmarkUtils.isLimitReached()) {
                    return;
                }
                // The popup is created once, at the first tap after loading, and reused later.
                if (folderPopup == null) {
                    folderPopup = new PhotoFolderPopup(LandmarkRecognizePhotoActivity.this, folders);
                    folderPopup.listener = new PhotoPermissionListener(LandmarkRecognizePhotoActivity.this);
                    folderPopup.anchorView = v;
                    folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    folderPopup.setArrowUp(true);
                } else if (folderPopup.popupWindow.isShowing()) {
                    folderPopup.setArrowUp(false);
                } else {
                    folderPopup.anchorView = v;
                    folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    folderPopup.setArrowUp(true);
                }
            }
        });
    }
}
