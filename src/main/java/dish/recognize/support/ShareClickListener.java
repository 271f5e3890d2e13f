package dish.recognize.support;

import android.content.Intent;
import android.view.View;

import com.raldator.dish_recognize.ui.DishRecognizeShareActivity;
import com.raldator.dish_recognize.ui.EndRecognizeActivity;

/**
 * Opens the share screen for the dish on the page shown, along with the user's photo path.
 */
public class ShareClickListener implements View.OnClickListener {
    public final EndRecognizeActivity activity;

    public ShareClickListener(EndRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap within half a second, so a double tap opens one share screen.
        if (BaiduApiUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent(activity, DishRecognizeShareActivity.class);
        // pageIndex must be a valid index into dishList; DishPageChangeListener keeps it there.
        intent.putExtra("dishInfo", activity.dishList.get(activity.pageIndex));
        intent.putExtra("userPath", activity.imagePath);
        activity.startActivity(intent);
    }
}
