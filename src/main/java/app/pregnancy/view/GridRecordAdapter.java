/*
 * Binds a list of RecordBean items to views showing an icon, a label looked up in
 * DateUtils.translations by bottomText, and a select mark that follows each bean's isSelect flag.
 * A tap toggles selection in one of two modes, chosen by isMultiSelect. In multi mode the tapped
 * label is added to or removed from selectedTexts, and the whole list goes to
 * listener.onListChanged. In single mode every other bean is cleared and the tapped bean's
 * bottomText goes to listener.onFlowChanged; tapping a bean that is already selected sends an
 * empty string instead. Each tap ends with notifyDataSetChanged, which rebinds every item.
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

public class GridRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy. Selection flags live in the beans, so the caller
     * sees them change.
     */
    public List<RecordBean> records;
    public boolean isMultiSelect = false;
    public RecordCallback listener;
    /**
     * The picked labels in multi mode; the screen sets it to its list of restored choices.
     */
    public List<String> selectedTexts = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_pny, parent, false));
    }

    public class GridRecordHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView selectMark;
        public LinearLayout layout;
        public TextView text;

        public GridRecordHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_item_record);
            icon = itemView.findViewById(R.id.iv_item_record);
            text = itemView.findViewById(R.id.tv_item_record);
            selectMark = itemView.findViewById(R.id.iv_record_select);
        }
    }

    /**
     * isMultiSelect decides which callback a tap fires: onListChanged in multi mode, onFlowChanged
     * in single mode.
     */
    public GridRecordAdapter(Context context, List<RecordBean> stringList, boolean isMultiSelect, RecordCallback listener) {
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
        GridRecordHolder recordHolder = (GridRecordHolder) holder;
        recordHolder.icon.setImageResource(records.get(position).getImageSrc());
        // The label is set only when bottomText has a translations entry. Otherwise the TextView is
        // not touched.
        if (DateUtils.translations.containsKey(records.get(position).getBottomText()))
        recordHolder.text.setText(DateUtils.translations.get(records.get(position).getBottomText()));
        if (records.get(position).isSelect())
        recordHolder.selectMark.setVisibility(View.VISIBLE);
        else
        recordHolder.selectMark.setVisibility(View.GONE);
        // The handler uses the position from this bind. Because every tap ends with
        // notifyDataSetChanged, all items are rebound and each handler gets a current position.
        recordHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMultiSelect) {
                    // 多选
                    if (records.get(position).isSelect()) {
                        // 已选中，取消选中
                        records.get(position).setSelect(false);
                        // List.remove drops only the first equal label. The callback then receives
                        // the whole list, not just the change.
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
                            // Every flag is cleared before the tapped one is set, so at most one
                            // bean is selected in single mode.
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
