/*
 * Adapter over RecordBean items, each inflated from item_record_pny with an icon, a translated
 * label and a select mark taken from the bean's isSelect flag. A label without an entry in
 * DateUtils.translations is not set, so a recycled view keeps its earlier text. Taps work in multi
 * or single mode according to isMultiSelect. Multi mode adds or removes bottomText in
 * selectedTexts and reports the full list through onListChanged. Single mode leaves only the
 * tapped bean selected and reports its bottomText through onFlowChanged, or an empty string when
 * the tap deselects it. Each tap finishes by rebinding all items.
 */
package app.pregnancy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.pregnancy.bean.RecordBean;
import com.raldator.pregnancy.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ListRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean isMultiSelect = false;
    /**
     * The list passed in is kept by reference, and taps write select flags into its beans.
     */
    public List<RecordBean> records;
    public RecordCallback listener;
    /**
     * The picked labels in multi mode; the screen sets it to its list of restored choices.
     */
    public List<String> selectedTexts = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_pny, parent, false));
    }

    public class ListRecordHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView selectMark;
        public LinearLayout layout;
        public TextView text;

        public ListRecordHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_item_record);
            icon = itemView.findViewById(R.id.iv_item_record);
            text = itemView.findViewById(R.id.tv_item_record);
            selectMark = itemView.findViewById(R.id.iv_record_select);
        }
    }

    /**
     * Context is accepted but not stored. The listener receives every selection change this
     * adapter makes.
     */
    public ListRecordAdapter(Context context, List<RecordBean> stringList, boolean isMultiSelect, RecordCallback listener) {
        this.records = stringList;
        this.isMultiSelect = isMultiSelect;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 多选或单选
        ListRecordHolder recordHolder = (ListRecordHolder) holder;
        recordHolder.icon.setImageResource(records.get(position).getImageSrc());
        // Without a translations entry for bottomText, the TextView keeps whatever text it already
        // had.
        if (DateUtils.translations.containsKey(records.get(position).getBottomText()))
        recordHolder.text.setText(DateUtils.translations.get(records.get(position).getBottomText()));
        if (records.get(position).isSelect())
        recordHolder.selectMark.setVisibility(View.VISIBLE);
        else
        recordHolder.selectMark.setVisibility(View.GONE);
        // Captures the position from this bind; the full rebind after each tap replaces the
        // handler before the list can shift under it.
        recordHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMultiSelect) {
                    // 多选
                    if (records.get(position).isSelect()) {
                        // 已选中，取消选中
                        records.get(position).setSelect(false);
                        // Only the first matching label is removed, even if the list holds the
                        // same text more than once.
                        selectedTexts.remove(records.get(position).getBottomText());
                        listener.onListChanged(selectedTexts);
                    } else {
                        // 未选中，添加选中
                        records.get(position).setSelect(true);
                        selectedTexts.add(records.get(position).getBottomText());
                        listener.onListChanged(selectedTexts);
                    }
                } else {
                    // 单选
                    if (records.get(position).isSelect()) {
                        // 已选中，取消选中
                        records.get(position).setSelect(false);
                        listener.onFlowChanged("");
                    } else {
                        // 未选中
                        for (int i = 0; i < records.size(); i++) {
                            // Clearing every bean first means the single-mode tap below leaves
                            // exactly the tapped bean selected.
                            records.get(i).setSelect(false);
                        }
                        records.get(position).setSelect(true);
                        listener.onFlowChanged(records.get(position).getBottomText());
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
