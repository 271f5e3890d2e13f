/*
 * Click handler that calls PregnancyStateActivity.selectState with the held activity and state
 * index 0.
 */
package app.pregnancy.view;

import android.view.View;

import com.raldator.pregnancy.ui.PregnancyStateActivity;

public class StateFirstClickListener implements View.OnClickListener {
    public final PregnancyStateActivity activity;

    public StateFirstClickListener(PregnancyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PregnancyStateActivity.selectState(activity, 0);
    }
}
