/*
 * Pops up a list of photo folders from the bottom of the window. The constructor inflates the
 * popup layout, fills its RecyclerView through a folder adapter whose callback holds this picker,
 * and wraps it in a focusable full-width popup. show and hide then toggle it, and the callback
 * field is left for the page to set.
 */
package plant.recognize.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.plant_recognize.photoutil.MediaSelectorFolder;
import com.raldator.plant_recognize.ui.R;

import java.util.List;

/**
 * Popup list of the photo folders; a tap on one goes through FolderItemClickListener.
 */
public class FolderPicker {
    public FolderPickerCallback callback;
    public PopupWindow popupWindow;

    public FolderPicker(Context context, List<MediaSelectorFolder> folders) {
        View content = LayoutInflater.from(context).inflate(R.layout.popup_folder_plant_recognize, null);
        RecyclerView folderList = content.findViewById(R.id.rc_folder);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        FolderAdapter adapter = new FolderAdapter(folders);
        // The adapter's callback keeps this picker, which is the way back from a tapped row.
        adapter.callback = new FolderSelectorImpl(this);
        folderList.setAdapter(adapter);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    /** Shows the list at the bottom of the window. */
    public void show(View anchor) {
        // The anchor only supplies the window; the popup sits at that window's bottom edge with no
        // offset.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    /**
     * Marker type; implementations are cast to PhotoActivityCallback.
     */
    public interface FolderPickerCallback {
    }
}
