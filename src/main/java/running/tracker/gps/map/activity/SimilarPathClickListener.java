/*
 * On a tap in the similar-path chart, first passes the position to the activity, then shows that
 * route's pace in a popup at the tapped location.
 */
package running.tracker.gps.map.activity;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.SimilarPathChart;
import running.tracker.gps.map.vo.SimilarGroupVo;

class SimilarPathClickListener implements SimilarPathChart.OnItemClickListener {
    final SimilarPathActivity activity;

    SimilarPathClickListener(SimilarPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, int[] location) {
        SimilarPathActivity.access$4300(activity, position, true);
        try {
            SimilarGroupVo.SimilarItemVo vo = activity.similarGroup.similarItems.get(position);
            // Pace is computed from distance and moving time divided by 1000, then formatted;
            // useMiles 1 selects the per-mile unit label.
            String paceValue = WorkoutUtils.formatTime((int) WorkoutUtils.paceOrZero(vo.distance / (vo.movingTime / 1000L), activity.useMiles), false);
            String unit = activity.useMiles == 1 ?
                    activity.getString(R.string.unit_min_miles) : activity.getString(R.string.unit_min_km);
            if (activity.pacePopupView != null) {
                activity.pacePopupView.showPace(paceValue, unit, location);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
