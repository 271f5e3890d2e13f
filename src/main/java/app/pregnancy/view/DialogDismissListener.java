package app.pregnancy.view;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog when its view is tapped.
 */
public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // One instance can serve several views of the same dialog.
        dialog.dismiss();
    }
}
