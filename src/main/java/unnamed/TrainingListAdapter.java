/*
 * Binds a list of TrainingItem rows to inflated phase layouts, one holder per row. The list is
 * kept by reference, not copied, so changes the caller makes to it appear after the usual
 * RecyclerView notify call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;

import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Lists the phases of a plan day: icon, title and length, joined by a connector line.
 */
public class TrainingListAdapter extends RecyclerView.Adapter<TrainingListAdapter.ItemHolder> {
    private final Context context;
    private final ArrayList<TrainingItem> items;

    public TrainingListAdapter(Context context, ArrayList<TrainingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_training_phase, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Example: an item with value 300 is formatted as 300000 ms.
        TrainingItem item = items.get(position);
        // A zero icon, title or colour skips the set call, so a recycled holder keeps whatever its
        // previous row set.
        if (item.getIconRes() != 0) {
            holder.icon.setImageResource(item.getIconRes());
        }
        if (item.getTitleRes() != 0) {
            holder.title.setText(item.getTitleRes());
        }
        if (item.getColor() != 0) {
            holder.title.setTextColor(item.getColor());
        }
        // Values are seconds.
        holder.time.setText(WorkoutUtils.formatDuration(item.getValue() * 1000L));
        // INVISIBLE rather than GONE keeps the connector's space in the layout.
        holder.connector.setVisibility(item.isShowConnector() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the four row views so that binding does no view lookups.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView time;
        final View connector;

        ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_phase_icon);
            title = view.findViewById(R.id.tv_phase_title);
            time = view.findViewById(R.id.tv_phase_time);
            connector = view.findViewById(R.id.v_phase_connector);
        }
    }
}
