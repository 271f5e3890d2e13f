/*
 * Saves the record entered in PregnancyRecordActivity for selectedDate when the save view is
 * clicked, using LitePal. If every field is empty, the stored SymptomBean rows for that date are
 * deleted and the activity finishes with result 103. Otherwise an existing record is replaced by
 * deleting and saving again, with result 103, or a new one is saved with result 102, and the
 * activity finishes.
 */
package app.pregnancy.view;

import android.util.Log;
import android.view.View;

import com.raldator.pregnancy.bean.SymptomBean;
import com.raldator.pregnancy.ui.PregnancyRecordActivity;

import org.litepal.LitePal;

public class RecordSaveClickListener implements View.OnClickListener {
    public final PregnancyRecordActivity activity;

    public RecordSaveClickListener(PregnancyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each selected string must be non-null because equals is called on it; the symptom and
        // medicine lists may be null or empty.
        if (activity.selectedLeucorrhea.equals("")
                && activity.selectedFlow.equals("")
                && activity.selectedMood.equals("")
                && activity.selectedSex.equals("")
                && activity.notesEditText.getText().toString().equals("")
                && (activity.selectedSymptoms == null || activity.selectedSymptoms.size() == 0)
                && (activity.selectedMedicines == null || activity.selectedMedicines.size() == 0)
        ) {
            Log.e("1904", "===null===");
            // Clearing every field removes the day's rows instead of saving an empty bean.
            LitePal.deleteAll(SymptomBean.class, "date=?", activity.selectedDate);
            activity.setResult(103);
            activity.finish();
            return;
        }

        if (activity.hasRecord) {
            Log.e("1904", "===update===");
            // Replacing works as delete, then insert, so the old rows for the date are gone before
            // the new bean is saved.
            LitePal.deleteAll(SymptomBean.class, "date=?", activity.selectedDate);
            SymptomBean bean = new SymptomBean();
            bean.setDate(activity.selectedDate);
            // When a non-period day is updated, flow is stored as empty even if one was selected.
            if (activity.isPeriod) {
                bean.setFlow(activity.selectedFlow);
                bean.setPeriod(true);
            } else {
                bean.setFlow("");
                bean.setPeriod(false);
            }
            bean.setMood(activity.selectedMood);
            bean.setLeucorrhea(activity.selectedLeucorrhea);
            bean.setMedicines(activity.selectedMedicines);
            bean.setSymptoms(activity.selectedSymptoms);
            bean.setSex(activity.selectedSex);
            bean.setNotes(activity.notesEditText.getText().toString());
            bean.save();
            activity.setResult(103);
            activity.finish();
        } else {
            SymptomBean bean = new SymptomBean();
            bean.setDate(activity.selectedDate);
            // Unlike the update branch, a new record keeps selectedFlow whatever isPeriod is.
            if (activity.isPeriod) {
                bean.setPeriod(true);
            } else {
                bean.setPeriod(false);
            }
            bean.setFlow(activity.selectedFlow);
            bean.setMood(activity.selectedMood);
            bean.setSymptoms(activity.selectedSymptoms);
            bean.setLeucorrhea(activity.selectedLeucorrhea);
            bean.setMedicines(activity.selectedMedicines);
            bean.setSex(activity.selectedSex);
            bean.setNotes(activity.notesEditText.getText().toString());
            bean.save();
            // 102 marks a new record, and 103 marks an update or a deletion.
            activity.setResult(102);
            activity.finish();
        }
    }
}
