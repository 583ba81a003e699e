/*
 * Feeds a RecyclerView with the day cards of one workout-plan week. updatePlan replaces the day
 * list, icon and selection and refreshes everything, while showComingSoon swaps in a single
 * placeholder card; onBindViewHolder then draws either that placeholder or a day with its lock
 * state, completion hook, week and day labels, duration and click handler.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.views.TypefaceManager;

public class PlanDayAdapter extends RecyclerView.Adapter<PlanDayAdapter.DayViewHolder> {

    private int iconRes;
    List<PlanData> days = new ArrayList<>();
    /**
     * -1 means nothing is selected yet, so the first updatePlan with a real day counts as a change
     * and can log.
     */
    int selectedDay = -1;
    BindCallback listener;
    /**
     * Read only when a view holder is built, so holders created before setHookCompleted keep their
     * old hook image.
     */
    private boolean hookCompleted;
    public boolean comingSoon = false;
    PlanInfo plan;
    int currentWeek;
    FragmentActivity activity;
    boolean showToast;

    public PlanDayAdapter(FragmentActivity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public void setHookCompleted(boolean completed) {
        hookCompleted = completed;
    }

    public void showComingSoon(boolean b) {
        comingSoon = b;
        // Whatever b is, the list becomes one placeholder entry, so getItemCount returns 1 until
        // updatePlan runs.
        days.clear();
        days.add(PlanData.of(0, 0, 0));
        notifyDataSetChanged();
    }

    @Override
    public PlanDayAdapter.DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trainingplan_workout_day, parent, false);
        return new DayViewHolder(itemView);
    }

    public void setListener(BindCallback listener) {
        this.listener = listener;
    }

    public void updatePlan(int icon, int curWeek, int selectedDay, PlanInfo plan, List<PlanData> days) {
        comingSoon = false;
        this.currentWeek = curWeek;
        this.days.clear();
        // Copies the caller's items into the adapter's own list rather than keeping a reference to
        // that list.
        this.days.addAll(days);
        this.plan = plan;
        this.iconRes = icon;

        // Compares against the old selection before it is overwritten below, so an event is logged
        // only when the selected day changes; the label carries selectedDay + 1, e.g. index 2 logs
        // plan3.
        if (showToast && selectedDay != this.selectedDay && activity != null) {
            EventLogger.log(activity, "今日锻炼销售情况10.22", "展示量_plan" + (selectedDay + 1));
        }

        this.selectedDay = selectedDay;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final PlanDayAdapter.DayViewHolder holder, int positionOfWeek) {
        if (activity == null) {
            return;
        }
        if (comingSoon) {
            // Clears the previous bitmap and click listener of a recycled holder, so the
            // placeholder neither shows nor opens an old day.
            holder.background.setImageBitmap(null);
            UiUtils.setGradientBackground(holder.background, new int[]{1, 0xffff6b69, 0xffffbe69}, 0);
            holder.lockView.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.hookIcon.setVisibility(View.GONE);
            holder.timeText.setText("");
            holder.container.setOnClickListener(null);
            holder.weekText.setText(activity.getString(R.string.more_plans_coming_soon));
            holder.dayText.setText("");
            return;
        }
        PlanData day = null;
        // An out-of-range position is caught and leaves day null, so the holder is left unbound.
        try {
            day = days.get(positionOfWeek);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        if (day == null || activity == null) {
            return;
        }

        holder.background.setImageResource(iconRes);
        // Unlock state depends on the selected day and this position; locked items show both the
        // overlay and the lock icon.
        if (WorkoutPlanUtils.isItemUnlocked(activity, selectedDay, positionOfWeek)) {
            holder.lockView.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
        } else {
            holder.lockView.setVisibility(View.VISIBLE);
            holder.lockIcon.setVisibility(View.VISIBLE);
        }

        holder.hookIcon.setVisibility(day.completed ? View.VISIBLE : View.GONE);
        holder.weekText.setText(activity.getString(R.string.week_index, String.valueOf(day.getWeek())));
        holder.dayText.setText(activity.getString(R.string.day_index, String.valueOf(day.getDay())));

        // Integer division truncates: 150000 ms gives 150 s and then 2 minutes.
        holder.timeText.setText(day.getDuration() / 1000 / 60 + " " + activity.getString(R.string.mins));

        // A new listener is made on each bind, carrying the current position and day data.
        holder.container.setOnClickListener(new TrainingItemClickListener(this, holder, positionOfWeek, day));
    }

    /**
     * Looks up the card's views once per holder and sets the DinBlack typeface on the week and day
     * labels.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        ImageView background;
        ImageView hookIcon;
        ImageView lockIcon;
        View lockView;
        TextView weekText;
        TextView dayText;
        TextView timeText;
        ConstraintLayout container;

        public DayViewHolder(View view) {
            super(view);

            container = (ConstraintLayout) view.findViewById(R.id.constrain_layout);
            background = (ImageView) view.findViewById(R.id.bg_iv);
            hookIcon = (ImageView) view.findViewById(R.id.hook_iv);
            lockIcon = (ImageView) view.findViewById(R.id.lock_iv);
            lockView = view.findViewById(R.id.lock_view);
            weekText = (TextView) view.findViewById(R.id.week_tv);
            dayText = (TextView) view.findViewById(R.id.day_tv);
            timeText = (TextView) view.findViewById(R.id.time_tv);

            weekText.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(view.getContext()));
            dayText.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(view.getContext()));

            if (hookCompleted) {
                hookIcon.setImageResource(R.drawable.ic_hook_complete_plan);
            }
        }
    }
}
