package lib.clock.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.clock_in.R;

import java.util.List;

/**
 * Rows of the target picker. It shows the list it is given (the same object, so row positions index
 * the caller's list) and highlights the row at selectedPosition; a tap on a row is handed to
 * onItemSelectedListener.
 */
public class TargetAdapter extends RecyclerView.Adapter<TargetAdapter.ViewHolder>
{
    public interface OnItemSelectedListener
    {
        void onItemSelected(int position);
    }

    private final List<TargetItem> items;
    /**
     * -1 highlights no row.
     */
    public int selectedPosition = -1;
    public OnItemSelectedListener onItemSelectedListener;

    public TargetAdapter(List<TargetItem> items)
    {
        this.items = items;
    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_target_clock_in, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        holder.nameText.setText(items.get(position).name);
        // Set on each bind, so a new selectedPosition shows only once the rows are rebound.
        holder.itemView.setSelected(position == selectedPosition);
        // Reads the position when tapped, not when bound; it can be NO_POSITION (-1) during a
        // layout change. The listener must be set before any tap.
        holder.itemView.setOnClickListener(v -> onItemSelectedListener.onItemSelected(holder.getAdapterPosition()));
    }

    @Override public int getItemCount()
    {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameText;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_target_item_clock_in);
        }
    }
}
