/*
 * The card's only input is setData, which recomputes the weekly total from the whole map on every
 * call, so the caller need not filter by week.
 */
package unnamed;

import android.widget.TextView;

import com.gses.paobujilu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.WalkGoalHelper;

/**
 * Mine tab card: this week's heart-health minutes (brisk walking, running counted double) against
 * the weekly goal.
 */
public class HeartHealthFragment extends BaseFragment {
    private TextView valueText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_heart_health;
    }

    @Override
    public void findViews() {
        valueText = (TextView) findView(R.id.heart_health_value_tv);
    }

    public void setData(int unitType, Map<String, MineFragment.DailyStats> dailyStats) {
        // Returns silently when the fragment is detached, the view is not bound yet or no map is
        // given; the old text then stays.
        if (!isAdded() || valueText == null || dailyStats == null) {
            return;
        }
        // Uses DailyStats' own date format so that stats.date can be parsed.
        SimpleDateFormat format = MineFragment.DailyStats.createDateFormat(getActivity());
        Date today = new Date();
        int minutes = 0;
        for (MineFragment.DailyStats stats : dailyStats.values()) {
            try {
                Date day = format.parse(stats.date);
                if (day != null && DateTimeUtils.isSameWeek(today, day)) {
                    // Each day's score is cut to an int before adding, so 12.7 and 3.6 give 12 + 3
                    // = 15, not 16.
                    minutes += (int) stats.combinedScore;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        valueText.setText(getString(R.string.tabs_heart_health_week, minutes, WalkGoalHelper.getWalkGoal(getActivity())));
    }
}
