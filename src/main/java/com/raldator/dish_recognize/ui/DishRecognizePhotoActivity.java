/*
 * Lets the user pick one gallery photo for dish recognition. A background thread builds the folder
 * list from the media store with queryFolders and hands it to PhotoFolderLoader, while the grid
 * shows photoList in three columns through ActivityHolder. The folder title opens a
 * PhotoSelectController popup over the folders. The confirm button sends selectedPath to
 * StartRecognizeActivity and closes this page. The loading flag connects the two threads: the
 * title ignores taps until the loader thread has finished.
 */
package com.raldator.dish_recognize.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.dish_recognize.bean.PhotoInfo;
import com.raldator.dish_recognize.photoutil.MediaSelectorFile;
import com.raldator.dish_recognize.photoutil.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import dish.recognize.support.ActivityHolder;
import dish.recognize.support.BaiduApiUtil;
import dish.recognize.support.MediaQueryHelper;
import dish.recognize.support.PhotoActivityBinder;
import dish.recognize.support.PhotoFolderLoader;
import dish.recognize.support.PhotoRecognizeCallback;
import dish.recognize.support.PhotoSelectController;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选择照片页面
 */
public class DishRecognizePhotoActivity extends BFYBaseActivity {
    public TextView confirmButton;
    public RecyclerView photoRecycler;
    public ActivityHolder photoAdapter;
    public List<PhotoInfo> photoList = new ArrayList<>();
    public TextView folderNameText;
    public MediaQueryHelper mediaQueryHelper = new MediaQueryHelper(this);
    public List<MediaSelectorFolder> folders;
    public PhotoSelectController folderController;
    /**
     * Set before the loader thread starts and cleared on that thread when it ends; read by the
     * folder title's tap handler.
     */
    public boolean loading;
    public TextView emptyHint;
    /**
     * The confirm button treats "" as no photo chosen and shows a toast instead of continuing.
     */
    public String selectedPath = "";

    @Override
    public int getBaseLayout() {
        return R.layout.activity_dish_recognize_photo;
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
        BaiduApiUtil.fitNotch(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        initViews();
        photoAdapter = new ActivityHolder(this, photoList, new PhotoActivityBinder(this));
        // Three photos per row.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoRecycler.setAdapter(photoAdapter);

        // The media query and per-file checks run off the main thread; PhotoFolderLoader takes
        // the result. While loading, the folder title ignores taps.
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new PhotoFolderLoader(DishRecognizePhotoActivity.this).loadFolders(queryFolders());
                // Cleared only after loadFolders has returned.
                loading = false;
            }
        }).start();
    }

    /**
     * Reads the device's images, newest first, grouped by their folder, with "全部照片" first.
     * Its list starts with a placeholder entry, which PhotoFolderLoader and FolderClickListener
     * skip. Returns null when there is no photo.
     */
    public final List<MediaSelectorFolder> queryFolders() {
        // Queries the files table for the media type given by MediaQueryHelper.SELECTION_ARGS, for
        // files with a non-zero size only, with the most recently modified first.
        Cursor cursor = mediaQueryHelper.activity.getContentResolver().query(MediaQueryHelper.FILES_URI,
                MediaQueryHelper.PROJECTION, "media_type=? AND _size>0", MediaQueryHelper.SELECTION_ARGS, "date_modified desc");
        // A null cursor is treated the same as having no photos.
        if (cursor == null) {
            return null;
        }
        List<MediaSelectorFile> mediaList = new ArrayList<>();
        Map<String, MediaSelectorFolder> folderMap = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            // Skips entries whose name or path is blank, GIFs, and files missing or empty on disk.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(path) || TextUtils.getTrimmedLength(name) == 0
                    || TextUtils.getTrimmedLength(path) == 0 || name.endsWith(".gif") || new File(path).length() <= 0) {
                continue;
            }
            MediaSelectorFile file = new MediaSelectorFile();
            file.path = path;
            // Files are grouped by the parent directory's full path, so two folders with the same
            // name stay separate; the display name is only the last part of the path.
            File parentFile = new File(path).getParentFile();
            String folderPath = parentFile == null ? "" : parentFile.getAbsolutePath();
            MediaSelectorFolder folder = folderMap.get(folderPath);
            if (folder == null) {
                folder = new MediaSelectorFolder();
                folder.name = parentFile == null ? "" : parentFile.getName();
                // The first file seen is the newest, so it is the folder's cover.
                folder.coverPath = path;
                // The LinkedHashMap keeps folders in the order they are first seen, which by the
                // sort is the order of each folder's newest photo.
                folderMap.put(folderPath, folder);
            }
            folder.mediaList.add(file);
            mediaList.add(file);
        }
        cursor.close();
        if (mediaList.size() == 0) {
            return null;
        }
        MediaSelectorFolder all = new MediaSelectorFolder();
        all.name = "全部照片";
        // The newest photo overall becomes the cover of the all-photos folder, which starts as the
        // checked one.
        all.coverPath = mediaList.get(0).path;
        all.checked = true;
        // The placeholder goes first, so with 5 photos the all-photos list holds 6 entries, while
        // each real folder holds only its own files.
        all.mediaList.add(new MediaSelectorFile());
        all.mediaList.addAll(mediaList);
        List<MediaSelectorFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(folderMap.values());
        return folders;
    }

    public final void initViews() {
        confirmButton = findViewById(R.id.tv_sure);
        photoRecycler = findViewById(R.id.rc_all_photo);
        folderNameText = findViewById(R.id.tv_get_title);
        emptyHint = findViewById(R.id.tv_loading_tips);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaiduApiUtil.isLimitReached()) {
                    return;
                }
                if (selectedPath.equals("")) {
                    Toast.makeText(DishRecognizePhotoActivity.this, "请选择一张图片", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(DishRecognizePhotoActivity.this, StartRecognizeActivity.class);
                    intent.putExtra("path", selectedPath);
                    // 154 is the result code that EndRecognizeActivity checks to close itself
                    // after its picker request.
                    setResult(154);
                    startActivity(intent);
                    finish();
                }
            }
        });
        folderNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while loading, so the list is never built from a half-loaded folder list.
                if (loading) {
                    return;
                }
                if (BaiduApiUtil.isLimitReached()) {
                    return;
                }
                // The folder list is built once and reused; a tap while it shows closes it.
                if (folderController == null) {
                    folderController = new PhotoSelectController(v, folders);
                    folderController.recognizeCallback = new PhotoRecognizeCallback(DishRecognizePhotoActivity.this);
                }
                folderController.showFolderList(!folderController.popupWindow.isShowing());
            }
        });
    }
}
