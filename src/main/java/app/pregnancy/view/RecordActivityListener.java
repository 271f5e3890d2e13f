/*
 * RecordCallback that handles only single-select changes. It logs each choice and stores it in the
 * activity's selectedFlow, where an empty string means the choice was cleared; multi-select list
 * updates are ignored.
 */
package app.pregnancy.view;

import android.util.Log;

import com.raldator.pregnancy.ui.PregnancyRecordActivity;

import java.util.List;

public class RecordActivityListener implements RecordCallback {

    public final PregnancyRecordActivity activity;

    public RecordActivityListener(PregnancyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowChanged(String flow) {
        // 选中flow
        Log.e("1903", "flow: " + flow);
        activity.selectedFlow = flow;
    }

    @Override
    public void onListChanged(List<String> texts) {}
}
