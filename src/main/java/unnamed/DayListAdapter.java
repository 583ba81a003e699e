/*
 * Each row binds one PairedValueVo: its label becomes the day name, and getValue() is used
 * directly as a drawable resource id for the check icon. Clicks are handled in the holder, which
 * passes the adapter, position and item to the listener. The listener can then change the item and
 * refresh the row; the adapter never changes state on its own.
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

import java.util.List;

import running.tracker.gps.map.vo.PairedValueVo;

/**
 * The week days of the reminder's repeat dialog: each row shows the day's name and the checkbox
 * drawable for its state. Taps go to the item listener, which toggles the day.
 */
public class DayListAdapter extends RecyclerView.Adapter<DayListAdapter.DayHolder> {

    public interface DayItemListener {
        void onItemClick(DayListAdapter adapter, int position, Object item);
    }

    private final Context context;
    /**
     * The caller's list is kept by reference, not copied, so edits to it show after a notify call.
     */
    private final List<PairedValueVo> items;
    private DayItemListener itemListener;

    public DayListAdapter(Context context, List<PairedValueVo> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(DayItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params without adding it twice.
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_reminder_day, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        PairedValueVo item = items.get(position);
        holder.name.setText(item.label);
        // The icon comes straight from getValue(), so a state change shows only once the item's
        // value is changed and the row is rebound.
        holder.check.setImageResource(item.getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        final ImageView check;

        DayHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_day_name);
            check = itemView.findViewById(R.id.iv_day_check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is being removed or before a pending layout;
            // the click is dropped then.
            int position = getAdapterPosition();
            if (itemListener != null && position != RecyclerView.NO_POSITION) {
                itemListener.onItemClick(DayListAdapter.this, position, items.get(position));
            }
        }
    }
}
