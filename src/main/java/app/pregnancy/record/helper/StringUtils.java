package app.pregnancy.record.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldator.pregnancy.bean.RecordBean;
import com.raldator.pregnancy.bean.SymptomBean;

import java.util.List;

/**
 * Builds the icon rows of the record screen: each bean is appended in turn, so the row shows the
 * icons in the order they were made.
 */
public class StringUtils {

    public static RecordBean addAndCreateNext(List<RecordBean> records, RecordBean bean) {
        // Adds the filled bean and returns a fresh one for the caller to fill next. The list order
        // is the call order.
        records.add(bean);
        return new RecordBean();
    }

    public static LinearLayoutManager addAndCreateLayoutManager(List<RecordBean> records, RecordBean bean, Context context, int orientation) {
        // reverseLayout is false, so the row shows the first-added bean first.
        records.add(bean);
        return new LinearLayoutManager(context, orientation, false);
    }

    // Sets the icon and label, and hands back the day's stored symptoms (null when there are none).
    public static List<String> fillSymptomRecord(RecordBean bean, int imageSrc, String text, SymptomBean symptomBean) {
        bean.setImageSrc(imageSrc);
        bean.setBottomText(text);
        // symptomBean must not be null. Its symptoms are only returned, never written into bean.
        return symptomBean.getSymptoms();
    }
}
