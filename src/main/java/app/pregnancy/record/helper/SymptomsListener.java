/*
 * Only list updates matter; selectedSymptoms is replaced by the passed list itself, not a copy.
 */
package app.pregnancy.record.helper;

import com.raldator.pregnancy.ui.PregnancyRecordActivity;

import java.util.List;

import app.pregnancy.view.RecordCallback;

/**
 * Passes the symptom row's picked labels to the activity's selectedSymptoms.
 */
public class SymptomsListener implements RecordCallback {

    public final PregnancyRecordActivity activity;

    public SymptomsListener(PregnancyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowChanged(String text) {}

    @Override
    public void onListChanged(List<String> texts) {
        activity.selectedSymptoms = texts;
    }
}
