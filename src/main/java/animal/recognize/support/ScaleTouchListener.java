package animal.recognize.support;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a view to 95% on press and restores it on release or cancel, in 50 ms.
 */
public class ScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }
        // Returns false so the view's own click handling still runs.
        return false;
    }
}
