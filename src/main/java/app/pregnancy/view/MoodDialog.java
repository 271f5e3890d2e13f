/*
 * Builds a WindowDialog whose content is the dialog_data_error_pny layout, inflated with no
 * parent, with its close icon wired to a DialogDismissListener for this dialog.
 */
package app.pregnancy.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.raldator.pregnancy.ui.R;

public class MoodDialog extends WindowDialog {

    // 数据错误提示Dialog
    public MoodDialog(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_data_error_pny, null);

        ImageView iv_data_error_close = view.findViewById(R.id.iv_data_error_close);
        iv_data_error_close.setOnClickListener(new DialogDismissListener(this));

        setContentView(view);
    }

}
