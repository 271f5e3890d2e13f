/*
 * Shrinks a touched view to 95% of its size over 50 ms and restores it when the touch ends.
 */
package landmark.recognize;

import android.view.MotionEvent;
import android.view.View;

/**
 * 功能：控件点击缩小效果
 */
public class ScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL restores the size as well, so a view does not stay shrunk when its gesture is
            // taken away, for example by scrolling.
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so click listeners on the same view still
        // fire.
        return false;
    }
}
