package com.raldator.plant_recognize.ui;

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

import com.raldator.plant_recognize.bean.PhotoInfo;
import com.raldator.plant_recognize.photoutil.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import plant.recognize.core.FolderPicker;
import plant.recognize.core.MediaQuery;
import plant.recognize.core.PhotoActivityCallback;
import plant.recognize.core.PhotoSelectListener;
import plant.recognize.core.PlantPhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选择照片页面
 */
public class PlantRecognizePhotoActivity extends BFYBaseActivity {
    public View confirmButton;
    public RecyclerView photoRecycler;
    public PlantPhotoAdapter photoAdapter;
    public ArrayList<PhotoInfo> photos = new ArrayList<>();
    public TextView folderName;
    public MediaQuery mediaQuery = new MediaQuery(this);
    public List<MediaSelectorFolder> folders;
    public FolderPicker folderPicker;
    public boolean loading;
    public TextView loadingTips;
    public String selectedPath = "";

    @Override
    public int getBaseLayout() {
        return R.layout.activity_plant_recognize_photo;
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
        photoAdapter = new PlantPhotoAdapter(this, photos, new PhotoSelectListener(this));
        // Shows the photos in a three-column grid.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoRecycler.setAdapter(photoAdapter);

        // The media query and per-file checks run off the main thread; the grid is filled on the
        // UI thread. While loading, the folder title ignores taps.
        loading = true;
        new Thread(() -> {
            List<MediaSelectorFolder> list = queryFolders();
            runOnUiThread(() -> onFoldersLoaded(list));
        }).start();
    }

    /**
     * Reads the device's images, newest first, grouped by their folder, with "全部照片" first.
     * Its list starts with a placeholder entry, which the grid skips. Returns null when there is
     * no photo.
     */
    public final List<MediaSelectorFolder> queryFolders() {
        Cursor cursor = mediaQuery.activity.getContentResolver().query(MediaQuery.filesUri, MediaQuery.projection,
                "media_type=? AND _size>0", MediaQuery.selectionArgs, "date_modified desc");
        if (cursor == null) {
            return null;
        }
        List<PhotoInfo> all = new ArrayList<>();
        Map<String, MediaSelectorFolder> folderMap = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            // Skips entries whose name or path is blank, GIFs, and files missing or empty on disk.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(path) || TextUtils.getTrimmedLength(name) == 0
                    || TextUtils.getTrimmedLength(path) == 0 || name.endsWith(".gif") || new File(path).length() <= 0) {
                continue;
            }
            PhotoInfo photo = new PhotoInfo();
            photo.path = path;
            File parentFile = new File(path).getParentFile();
            String folderPath = parentFile == null ? "" : parentFile.getAbsolutePath();
            MediaSelectorFolder folder = folderMap.get(folderPath);
            if (folder == null) {
                folder = new MediaSelectorFolder();
                folder.name = parentFile == null ? "" : parentFile.getName();
                // The first file seen is the newest, so it is the folder's cover.
                folder.cover = path;
                folderMap.put(folderPath, folder);
            }
            folder.photos.add(photo);
            all.add(photo);
        }
        cursor.close();
        if (all.size() == 0) {
            return null;
        }
        MediaSelectorFolder allFolder = new MediaSelectorFolder();
        allFolder.name = "全部照片";
        allFolder.cover = all.get(0).path;
        allFolder.selected = true;
        allFolder.photos.add(new PhotoInfo());
        allFolder.photos.addAll(all);
        List<MediaSelectorFolder> list = new ArrayList<>();
        list.add(allFolder);
        list.addAll(folderMap.values());
        return list;
    }

    /**
     * Shows folder 0's photos from index 1, or the tip that there is none.
     */
    public final void onFoldersLoaded(List<MediaSelectorFolder> list) {
        loading = false;
        if (list == null) {
            loadingTips.setText("当前相册没有照片，先去拍摄~");
            return;
        }
        folders = list;
        photos.clear();
        for (int i = 1; i < folders.get(0).photos.size(); i++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPath(folders.get(0).photos.get(i).path);
            photoInfo.setIsSelect(0);
            photos.add(photoInfo);
        }
        photoAdapter.notifyDataSetChanged();
        loadingTips.setVisibility(View.INVISIBLE);
    }

    public final void initViews() {
        confirmButton = findViewById(R.id.tv_sure);
        photoRecycler = findViewById(R.id.rc_all_photo);
        folderName = findViewById(R.id.tv_get_title);
        loadingTips = findViewById(R.id.tv_loading_tips);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selectedPath means nothing is picked, so a toast asks the user to
                // choose an image.
                if (selectedPath.equals("")) {
                    Toast.makeText(PlantRecognizePhotoActivity.this, "请选择一张图片", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(PlantRecognizePhotoActivity.this, StartRecognizeActivity.class);
                    intent.putExtra("path", selectedPath);
                    // 154 tells the result screen that started this picker to close, since
                    // recognition starts again here.
                    setResult(154);
                    startActivity(intent);
                    finish();
                }
            }
        });
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while loading, so the list is never built from a half-loaded folder list.
                if (loading) {
                    return;
                }
                // The folder list is built once on the activity's own list and reused.
                if (folderPicker == null) {
                    folderPicker = new FolderPicker(PlantRecognizePhotoActivity.this, folders);
                    folderPicker.callback = new PhotoActivityCallback(PlantRecognizePhotoActivity.this);
                }
                folderPicker.show(v);
            }
        });
    }
}
