/*
 * RecordCallback that copies each single-select flow into activity.selectedFlow after logging it;
 * an empty string clears the choice, and onListChanged does nothing.
 */
package app.pregnancy.view;

import android.util.Log;

import com.raldator.pregnancy.ui.PregnancyRecordActivity;

import java.util.List;

public class RecordFlowListener implements RecordCallback {

    public final PregnancyRecordActivity activity;

    public RecordFlowListener(PregnancyRecordActivity activity) {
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
