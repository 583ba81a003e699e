/*
 * Shows three best-effort records (distance, time and pace), each in its own tappable area,
 * formatted for the chosen unit. initViews looks up the labels and tap areas, and initData builds
 * the date formats from the current locale. updateEffort writes to those views and uses those
 * formats, so both must have run before it is called. A record is shown only when its link string
 * is non-empty; otherwise a placeholder appears and that area loses its click listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

public class BestEffortFragment extends BaseFragment {
    private TextView effortDistanceTv;
    private TextView effortTimeTv;
    private TextView effortPaceTv;
    private TextView effortPaceTimeTv;
    private View distanceBg;
    private View timeBg;
    private View paceBg;
    /**
     * Month-day format, used for pace dates in the current year; while it is null, updateEffort
     * leaves the pace date label untouched.
     */
    private SimpleDateFormat timeFormatToday;
    /**
     * Full date format, used for pace dates from other years.
     */
    private SimpleDateFormat dateFormatCurrent;
    private SimpleDateFormat timeFormat;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_best_effort;
    }

    @Override
    public void initViews() {
        effortDistanceTv = (TextView) findView(R.id.effort_distance_tv);
        effortTimeTv = (TextView) findView(R.id.effort_time_tv);
        effortPaceTv = (TextView) findView(R.id.effort_pace_tv);
        distanceBg = findView(R.id.distance_bg);
        timeBg = findView(R.id.time_bg);
        paceBg = findView(R.id.pace_bg);
        effortPaceTimeTv = (TextView) findView(R.id.effort_pace_time_tv);
    }

    @Override
    public void initData() {
        Locale locale = getResources().getConfiguration().locale;
        timeFormatToday = LanguageUtils.getMonthDayFormat(getActivity(), locale);
        dateFormatCurrent = LanguageUtils.getFullDateFormat(getActivity(), locale);
        timeFormat = new SimpleDateFormat("HH:mm", getResources().getConfiguration().locale);
    }

    /**
     * unitType 0 selects kilometres and any other value selects miles. Each url decides whether
     * its record is shown and is handed to that area's click listener.
     */
    public void updateEffort(int unitType, String distUrl, float dist, String timeUrl, long duration,
                             String paceUrl, float pace, long paceDate) {
        String unitDist = "--";
        String unitPace = "--";
        String unitEffort;
        String unitEffortPace;
        if (unitType != 0) {
            unitEffort = getString(R.string.unit_miles);
            unitEffortPace = getString(R.string.unit_min_miles);
        } else {
            unitEffort = getString(R.string.unit_km);
            unitEffortPace = getString(R.string.unit_min_km);
        }
        String distStr;
        if (TextUtils.isEmpty(distUrl)) {
            // Clearing the listener stops a tap from opening a record set by an earlier call.
            distanceBg.setOnClickListener(null);
            distStr = unitDist;
        } else {
            // dist is divided by 1000 first, so 5000 becomes 5.0, and that value is converted to
            // miles for a non-zero unitType.
            float distVal = dist / 1000.0F;
            float displayDist = unitType != 0 ? UnitConverter.kmToMiles(distVal) : distVal;
            distStr = WorkoutUtils.formatDistance(displayDist);
            distanceBg.setOnClickListener(new BestEffortClickListener(this, distUrl));
        }
        UiUtils.setTextSafely(effortDistanceTv, distStr + " " + unitEffort);
        String timeStr;
        if (TextUtils.isEmpty(timeUrl)) {
            timeBg.setOnClickListener(null);
            timeStr = "--:--";
        } else {
            timeStr = WorkoutUtils.formatDuration(duration);
            timeBg.setOnClickListener(new TimeEffortClickListener(this, timeUrl));
        }
        UiUtils.setTextSafely(effortTimeTv, timeStr);
        String paceStr;
        if (TextUtils.isEmpty(paceUrl)) {
            paceStr = unitPace;
            paceBg.setOnClickListener(null);
            // 8 is View.GONE, so no date line is left over from an earlier pace record.
            effortPaceTimeTv.setVisibility(8);
        } else {
            // The cast truncates, so a pace of 305.7 is formatted as 305.
            int paceInt = (int) pace;
            paceStr = WorkoutUtils.formatTime(paceInt, false);
            paceBg.setOnClickListener(new PaceEffortClickListener(this, paceUrl));
            if (timeFormatToday != null) {
                // 0 is View.VISIBLE.
                effortPaceTimeTv.setVisibility(0);
                Date paceDateObj = new Date(paceDate);
                String dateStr;
                // Dates in the current year show only month and day, and older ones show the full
                // date; both have the HH:mm time appended after a space, such as 07:30.
                if (DateTimeUtils.isSameYear(paceDateObj, new Date())) {
                    dateStr = timeFormatToday.format(new Date(paceDate));
                } else {
                    dateStr = dateFormatCurrent.format(new Date(paceDate));
                }
                StringBuilder sb = new StringBuilder();
                sb.append(dateStr);
                sb.append(" ");
                sb.append(timeFormat.format(paceDateObj));
                UiUtils.setTextSafely(effortPaceTimeTv, sb.toString());
            }
        }
        UiUtils.setTextSafely(effortPaceTv, paceStr + " " + unitEffortPace);
    }
}
