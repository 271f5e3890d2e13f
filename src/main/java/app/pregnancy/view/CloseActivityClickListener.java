/*
 * Click handler that sets result code 102 on the held activity and then finishes it, so a caller
 * that started the activity for a result receives 102.
 */
package app.pregnancy.view;

import android.view.View;

import com.raldator.pregnancy.ui.PregnancyRecordActivity;

public class CloseActivityClickListener implements View.OnClickListener {

    public final PregnancyRecordActivity activity;

    public CloseActivityClickListener(PregnancyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(102);
        activity.finish();
    }
}
