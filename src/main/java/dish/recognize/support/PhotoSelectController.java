/*
 * Builds a popup list of album folders tied to a page view, and shows it at the bottom of the
 * window or hides it. The constructor wires a white vertical RecyclerView to a folder adapter
 * whose listener holds this controller, so a folder tap can reach back to it. showFolderList then
 * toggles the popup.
 */
package dish.recognize.support;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.dish_recognize.photoutil.MediaSelectorFolder;

import java.util.List;

/**
 * 选择照片页面的相册文件夹列表弹窗
 */
public class PhotoSelectController {
    /**
     * 选择文件夹后刷新照片网格的回调
     */
    public interface RecognizeCallback {
    }

    /**
     * Set as the folder adapter's listener, so FolderClickListener reaches this controller.
     */
    public static class FolderSelectHandler implements FolderSelectListener {
        public final PhotoSelectController controller;

        public FolderSelectHandler(PhotoSelectController controller) {
            this.controller = controller;
        }
    }

    public RecognizeCallback recognizeCallback;
    public PopupWindow popupWindow;
    public View anchorView;

    /**
     * The adapter is built on the page's own folder list, which FolderClickListener indexes by the
     * same position.
     */
    public PhotoSelectController(View anchorView, List<MediaSelectorFolder> folders) {
        this.anchorView = anchorView;
        RecyclerView folderList = new RecyclerView(anchorView.getContext());
        folderList.setBackgroundColor(Color.WHITE);
        folderList.setLayoutManager(new LinearLayoutManager(anchorView.getContext()));
        FolderListAdapter adapter = new FolderListAdapter(folders);
        // The handler keeps a reference to this controller, which is the route a tapped folder
        // takes back to the popup and its callback.
        adapter.listener = new FolderSelectHandler(this);
        folderList.setAdapter(adapter);
        // The popup is as wide as the window and as tall as its rows; the true argument makes it
        // focusable while shown.
        popupWindow = new PopupWindow(folderList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 显示或隐藏文件夹列表
     */
    public void showFolderList(boolean show) {
        if (show) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }
}
