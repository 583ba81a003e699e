/*
 * Caches the latest time, distance, pace and kcal strings, plus the unit and the pause flag.
 * showValues pushes them into the text views whenever a setter runs or the views are created.
 * Setters may be called before the view exists or after it is destroyed; the values are kept and
 * drawn on the next initViews. Any unit set before initViews is replaced by the saved unit type.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Full-screen numbers of a running workout (time, distance, pace, kcal), shown in the full map
 * mode. The close button hands control back through the listener.
 */
public class StatsCoverFragment extends BaseFragment implements View.OnClickListener {

    public interface Listener {
        void onClose();
    }

    private Listener listener;
    private int unit;
    private boolean paused;
    /**
     * These defaults are shown until the first updateStats call.
     */
    private String time = "00:00:00";
    private String distance = "0.00";
    private String pace = "00:00";
    private String kcal = "0.0";

    /**
     * timeText also marks whether the views exist; onDestroyView clears only this one field.
     */
    private TextView timeText;
    private TextView distanceText;
    private TextView distanceLabel;
    private TextView paceText;
    private TextView paceLabel;
    private TextView kcalText;
    private TextView pausedText;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        showValues();
    }

    /**
     * 0 for kilometres, anything else for miles.
     */
    public void setUnit(int unit) {
        this.unit = unit;
        showValues();
    }

    /**
     * Takes strings that are already formatted. Nothing is converted here, so the caller must
     * format them for the current unit.
     */
    public void updateStats(String time, String distance, String pace, String kcal) {
        this.time = time;
        this.distance = distance;
        this.pace = pace;
        this.kcal = kcal;
        showValues();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workout_stats_cover;
    }

    @Override
    public void initViews() {
        timeText = (TextView) findView(R.id.tv_time);
        distanceText = (TextView) findView(R.id.tv_distance);
        distanceLabel = (TextView) findView(R.id.tv_distance_label);
        paceText = (TextView) findView(R.id.tv_pace);
        paceLabel = (TextView) findView(R.id.tv_pace_label);
        kcalText = (TextView) findView(R.id.tv_kcal);
        pausedText = (TextView) findView(R.id.tv_paused);
        // The saved unit type replaces any value passed to setUnit before the view was built.
        unit = WorkoutUtils.getUnitType(getActivity());
        findView(R.id.iv_close).setOnClickListener(this);
        showValues();
    }

    private void showValues() {
        // Before initViews or after onDestroyView, timeText is null and updates are only stored.
        // The isAdded check keeps getString from being called on a detached fragment.
        if (timeText == null || !isAdded()) {
            return;
        }
        timeText.setText(time);
        distanceText.setText(distance);
        paceText.setText(pace);
        kcalText.setText(kcal);
        distanceLabel.setText(unit != 0 ? R.string.unit_miles : R.string.unit_km);
        // The label is the pace string followed by the per-unit string in parentheses.
        paceLabel.setText(getString(R.string.pace) + "("
                + getString(unit != 0 ? R.string.unit_min_miles : R.string.unit_min_km) + ")");
        // GONE, not INVISIBLE, so the paused text takes no space while the workout is running.
        pausedText.setVisibility(paused ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing timeText makes later setter calls skip drawing into the destroyed views.
        timeText = null;
        super.onDestroyView();
    }
}
