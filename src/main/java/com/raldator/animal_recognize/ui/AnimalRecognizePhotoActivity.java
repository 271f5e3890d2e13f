/*
 * Album picker for recognition: it sets up a 3-column grid over photos, then reads the device's
 * images on a background thread. queryFolders turns MediaStore rows into one group per folder plus
 * an all-photos group, and PhotoLoader takes that list on the worker thread. The loading flag and
 * the folders field control whether the title opens the folder popup. path starts empty and holds
 * the chosen photo; the confirm button sends it to StartRecognizeActivity and closes this screen.
 */
package com.raldator.animal_recognize.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.animal_recognize.bean.PhotoInfo;
import com.raldator.animal_recognize.photoutil.MediaSelectorFile;
import com.raldator.animal_recognize.photoutil.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import animal.recognize.support.PhotoActivityCallback;
import animal.recognize.support.PhotoAdapter;
import animal.recognize.support.PhotoFolderPopup;
import animal.recognize.support.PhotoLoader;
import animal.recognize.support.PhotoSelectListener;
import dish.recognize.support.MediaQueryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选择照片页面
 */
public class AnimalRecognizePhotoActivity extends BFYBaseActivity {
    public View selectBtn;
    public RecyclerView photoRecycler;
    public PhotoAdapter photoAdapter;
    /**
     * The adapter holds this same list instance, so items must be added to it rather than the
     * field being replaced, or the grid will not see them.
     */
    public ArrayList<PhotoInfo> photos = new ArrayList<>();
    public TextView titleView;
    public List<MediaSelectorFolder> folders;
    public PhotoFolderPopup folderPopup;
    /**
     * Set true in initBaseView and cleared on the worker thread once loadFolders returns.
     */
    public boolean loading;
    public TextView tvTip;
    /**
     * The empty string stands for no choice; the confirm button checks for exactly this value.
     */
    public String path = "";

    @Override
    public int getBaseLayout() {
        return R.layout.activity_animal_recognize_photo;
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
        setBarForBlack();
        initViews();
        photoAdapter = new PhotoAdapter(this, photos, new PhotoSelectListener(this));
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoRecycler.setAdapter(photoAdapter);

        // The media query and per-file checks run off the main thread; while loading, the folder
        // title ignores taps.
        loading = true;
        // loadFolders receives null when the query returns no cursor or finds no usable photo;
        // loading is cleared in that case too.
        new Thread(() -> {
            new PhotoLoader(this).loadFolders(queryFolders());
            loading = false;
        }).start();
    }

    /**
     * Reads the device's images, newest first, grouped by their folder, with "全部照片" first.
     * Its list starts with a placeholder entry, which PhotoLoader skips. Returns null when there
     * is no photo.
     */
    public final List<MediaSelectorFolder> queryFolders() {
        // Only rows of the media type given in SELECTION_ARGS with a positive size are kept,
        // ordered by date_modified descending, which is the order files enter each group.
        Cursor cursor = getContentResolver().query(MediaQueryHelper.FILES_URI, MediaQueryHelper.PROJECTION,
                "media_type=? AND _size>0", MediaQueryHelper.SELECTION_ARGS, "date_modified desc");
        if (cursor == null) {
            return null;
        }
        List<MediaSelectorFile> mediaList = new ArrayList<>();
        // LinkedHashMap keeps folders in the order their first file appears, so the folder holding
        // the newest photo comes first after the all-photos group.
        Map<String, MediaSelectorFolder> folderMap = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            // Skips entries whose name or path is blank, GIFs, and files missing or empty on disk.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(filePath) || TextUtils.getTrimmedLength(name) == 0
                    || TextUtils.getTrimmedLength(filePath) == 0 || name.endsWith(".gif") || new File(filePath).length() <= 0) {
                continue;
            }
            MediaSelectorFile file = new MediaSelectorFile();
            file.path = filePath;
            // A path with no parent goes into a folder keyed and named by the empty string.
            File parentFile = new File(filePath).getParentFile();
            String folderPath = parentFile == null ? "" : parentFile.getAbsolutePath();
            MediaSelectorFolder folder = folderMap.get(folderPath);
            if (folder == null) {
                folder = new MediaSelectorFolder();
                folder.name = parentFile == null ? "" : parentFile.getName();
                folderMap.put(folderPath, folder);
            }
            // The same file object goes into its own folder and into the flat list, so it appears
            // in two groups.
            folder.mediaList.add(file);
            mediaList.add(file);
        }
        cursor.close();
        if (mediaList.size() == 0) {
            return null;
        }
        MediaSelectorFolder all = new MediaSelectorFolder();
        all.name = "全部照片";
        // Index 0 of the all-photos list holds a file with a null path, so real photos start at
        // index 1 there but at 0 in every other folder.
        all.mediaList.add(new MediaSelectorFile());
        all.mediaList.addAll(mediaList);
        List<MediaSelectorFolder> list = new ArrayList<>();
        list.add(all);
        list.addAll(folderMap.values());
        return list;
    }

    public final void initViews() {
        selectBtn = findViewById(R.id.tv_sure);
        photoRecycler = findViewById(R.id.rc_all_photo);
        titleView = findViewById(R.id.tv_get_title);
        tvTip = findViewById(R.id.tv_loading_tips);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on path, so whatever sets it must keep it non-null, or this tap
                // throws.
                if (path.equals("")) {
                    Toast.makeText(AnimalRecognizePhotoActivity.this, "请选择一张图片", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(AnimalRecognizePhotoActivity.this, StartRecognizeActivity.class);
                    intent.putExtra("path", path);
                    // Result code 154 reaches only a screen that started this one for a result;
                    // the entry screen uses plain startActivity and gets nothing.
                    setResult(154);
                    startActivity(intent);
                    finish();
                }
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while loading, so the list is never built from a half-loaded folder list.
                if (loading || folders == null) {
                    return;
                }
                // The folder list is built once and reused.
                if (folderPopup == null) {
                    folderPopup = new PhotoFolderPopup(AnimalRecognizePhotoActivity.this, folders);
                    folderPopup.listener = new PhotoActivityCallback(AnimalRecognizePhotoActivity.this);
                }
                // The popup is shown at the bottom on every tap; because it is built once, it
                // keeps the folders list it was given first.
                folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }
}
