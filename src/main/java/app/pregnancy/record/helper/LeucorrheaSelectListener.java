/*
 * Each single choice from the row overwrites selectedLeucorrhea; nothing else on the activity is
 * touched.
 */
package app.pregnancy.record.helper;

import com.raldator.pregnancy.ui.PregnancyRecordActivity;

import java.util.List;

import app.pregnancy.view.RecordCallback;

/**
 * Passes the leucorrhea row's choice to the activity's selectedLeucorrhea, with "" meaning none.
 */
public class LeucorrheaSelectListener implements RecordCallback {

    public final PregnancyRecordActivity activity;

    public LeucorrheaSelectListener(PregnancyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowChanged(String text) {
        activity.selectedLeucorrhea = text;
    }

    /**
     * The row reports one choice, so list updates are ignored.
     */
    @Override
    public void onListChanged(List<String> texts) {}
}
