package app.pregnancy.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A title-less dialog on a transparent window, so the content layout draws its own card.
 */
public class WindowDialog extends Dialog {
    public WindowDialog(Activity activity) {
        super(activity);
        // Must come before any content is set, hence the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the dialog's own frame from showing around the card.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
