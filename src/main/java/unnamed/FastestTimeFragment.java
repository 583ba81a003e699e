/*
 * Shows a collapsible list of fastest-time records under a title and an arrow. setupViews reads
 * the saved show/hide preference to set the list's visibility and the arrow's angle, attaches one
 * shared click listener to both the arrow and the title, and installs the adapter. Callers push
 * data through updateData, which picks the pace unit label and hands both to the adapter. Rows
 * whose item.deleted is set show a date and a pace; the other rows show a placeholder.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.AchievementUtils;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.TrackRecordVo;

public class FastestTimeFragment extends BaseFragment {
    private TextView titleText;
    private ImageView arrowView;
    private FastestTimeAdapter adapter;
    RecyclerView list;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fastest_time;
    }

    @Override
    public void bindViews() {
        list = (RecyclerView) findView(R.id.recyclerView);
        titleText = (TextView) findView(R.id.title_tv);
        arrowView = (ImageView) findView(R.id.arrow_iv);
    }

    @Override
    public void setupViews() {
        // The preference defaults to true, so the list starts out visible when nothing has been
        // saved.
        if (PrefsHelper.getBoolean2(getActivity(), "is_fastest_time_show", true)) {
            list.setVisibility(View.VISIBLE);
            animateArrow(true);
        } else {
            list.setVisibility(View.GONE);
            animateArrow(false);
        }
        //点击
        FastestArrowClickListener clickListener = new FastestArrowClickListener(this);
        arrowView.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);

        list.setFocusable(false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setNestedScrollingEnabled(false);
        adapter = new FastestTimeAdapter(getActivity());
        list.setAdapter(adapter);
    }

    /**
     * Rotates the arrow over 200 ms to 0 degrees when shown and to 180 when hidden; given a single
     * value, ObjectAnimator starts from the view's current rotation, so repeating the same state
     * does not spin it.
     */
    final void animateArrow(boolean isShow) {
        ObjectAnimator animator;
        if (isShow) {
            animator = ObjectAnimator.ofFloat(arrowView, "rotation", new float[]{0f});
        } else {
            animator = ObjectAnimator.ofFloat(arrowView, "rotation", new float[]{180f});
        }
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * unitType 1 selects the per-mile label and any other value the per-km label. Nothing happens
     * before setupViews creates the adapter, and exceptions, such as a null list reaching addAll,
     * are caught and only printed.
     */
    public void updateData(int unitType, List<TrackRecordVo> items) {
        try {
            String unitText = getString(R.string.unit_min_km);
            if (unitType == 1) {
                unitText = getString(R.string.unit_min_miles);
            }
            if (adapter != null) {
                adapter.setData(unitType, unitText, items);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds TrackRecordVo entries to rows, keeping its own list so later changes to the caller's
     * list don't show until setData runs again.
     */
    class FastestTimeAdapter extends RecyclerView.Adapter<FastestTimeAdapter.ItemViewHolder> {
        final FastestTimeFragment fragment = FastestTimeFragment.this;
        List<TrackRecordVo> items = new ArrayList<>();
        private int unitType;
        private String unitLabel;
        private SimpleDateFormat dateFormat;
        private SimpleDateFormat dateTimeFormat;

        public FastestTimeAdapter(Context context) {
            // Both formats are built once from the device locale; the shorter one leaves out the
            // year and is used for dates in the current year.
            dateFormat = new SimpleDateFormat("MMM dd HH:mm", context.getResources().getConfiguration().locale);
            dateTimeFormat = new SimpleDateFormat("yyyy MMM dd HH:mm", context.getResources().getConfiguration().locale);
        }

        public void setData(int unitType, String unitLabel, List<TrackRecordVo> items) {
            this.unitType = unitType;
            this.unitLabel = unitLabel;
            // Clearing first replaces the old rows instead of appending to them;
            // notifyDataSetChanged then rebinds every visible row.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public FastestTimeAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_fastest, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FastestTimeAdapter.ItemViewHolder holder, int position) {
            TrackRecordVo item = items.get(position);
            // A null entry leaves the recycled holder showing whatever it was last bound to.
            if (item == null) {
                return;
            }
            holder.titleText.setText(item.filePath);
            if (item.deleted) {
                Date date = new Date(item.updatedAt);
                Date now = new Date();
                if (DateTimeUtils.isSameYear(date, now)) {
                    holder.timeText.setText(dateFormat.format(date));
                } else {
                    holder.timeText.setText(dateTimeFormat.format(date));
                }
                holder.timeText.setVisibility(View.VISIBLE);
                holder.starIcon.setAlpha(1.0f);
                // The distances entry for sourceType is scaled by 100 and the time is createdAt
                // divided by 1000; for example, 50 and 250000 give 5000 / 250 = 20, which
                // paceOrZero converts for unitType before it is formatted as a time.
                float baseDistance = AchievementUtils.distances[item.sourceType] * 100;
                float baseTime = item.createdAt / 1000L;
                float pace = WorkoutUtils.paceOrZero(baseDistance / baseTime, unitType);
                UiUtils.setTextSafely(holder.paceText, WorkoutUtils.formatTime((int) pace, false) + " " + unitLabel);
                holder.itemView.setOnClickListener(new FastestTimeClickListener(this, position));
            } else {
                holder.timeText.setVisibility(View.GONE);
                holder.starIcon.setAlpha(0.5f);
                // Holders are recycled, so the listener and the visibility set for another row
                // must be reset here.
                holder.itemView.setOnClickListener(null);
                holder.paceText.setText("- -");
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView starIcon;
            TextView titleText;
            TextView timeText;
            TextView paceText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.starIcon = itemView.findViewById(R.id.star_iv);
                this.titleText = itemView.findViewById(R.id.title_tv);
                this.timeText = itemView.findViewById(R.id.time_tv);
                this.paceText = itemView.findViewById(R.id.pace_tv);
            }
        }
    }
}
