/*
 * Only list updates matter here; selectedMedicines takes the passed list itself, not a copy,
 * replacing any earlier one.
 */
package app.pregnancy.record.helper;

import com.raldator.pregnancy.ui.PregnancyRecordActivity;

import java.util.List;

import app.pregnancy.view.RecordCallback;

/**
 * Passes the medicine row's picked labels to the activity's selectedMedicines.
 */
public class MedicineSelectListener implements RecordCallback {

    public final PregnancyRecordActivity activity;

    public MedicineSelectListener(PregnancyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowChanged(String text) {}

    @Override
    public void onListChanged(List<String> texts) {
        activity.selectedMedicines = texts;
    }
}
