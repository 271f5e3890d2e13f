package app.pregnancy.record.helper;

import com.raldator.pregnancy.ui.PregnancyRecordActivity;

import java.util.List;

import app.pregnancy.view.RecordCallback;

/**
 * Passes the mood row's choice to the activity's selectedMood, with "" meaning none.
 */
public class MoodSelectListener implements RecordCallback {

    public final PregnancyRecordActivity activity;

    public MoodSelectListener(PregnancyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowChanged(String text) {
        // A single-choice row reports through onFlowChanged. List changes are ignored for this
        // row.
        activity.selectedMood = text;
    }

    @Override
    public void onListChanged(List<String> texts) {}
}
