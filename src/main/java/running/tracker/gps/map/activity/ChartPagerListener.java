/*
 * Handles chart panel events: scroll callbacks are forwarded to the UI thread with their
 * timestamp, and the two edge callbacks move the activity's monthStart by twelve months and load
 * that range. The edge callbacks do nothing while the activity reports that it is loading, so
 * repeated edge hits cannot start overlapping loads.
 */
package running.tracker.gps.map.activity;

import android.util.Log;

import java.util.Calendar;

import running.tracker.gps.map.views.water.WaterChartPanel;

class ChartPagerListener implements WaterChartPanel.PanelListener {
    final ChartWaterActivity activity;

    ChartPagerListener(ChartWaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStopped(long time) {
        this.activity.runOnUiThread(new ActivityMenuRefreshRunnable(this, time));
    }

    @Override
    public void onScrolled(long time) {
        this.activity.runOnUiThread(new ActivityMenuRefreshTask(this, time));
    }

    @Override
    public void onStartEdge() {
        Log.e("page", "prePage--");
        if (!this.activity.isLoading) {
            Log.e("page", "prePage");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.activity.monthStart);
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the time is cut
            // to midnight before the month arithmetic.
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            calendar.add(Calendar.MONTH, -12);
            // After going back a year, the date moves to the last day of that month; for example
            // the 15th of month M in year Y becomes the final day of month M in year Y-1.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.activity.monthStart = calendar.getTimeInMillis();
            this.activity.loadChartData(this.activity.monthStart);
        }
    }

    @Override
    public void onEndEdge() {
        Log.e("page", "nextPage--");
        if (!this.activity.isLoading) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.activity.monthStart);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            calendar.add(Calendar.MONTH, 12);
            // Going forward a year, the date is set to the first day of that month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Forward paging stops at startTime, so a target month that begins after it is never
            // loaded.
            if (calendar.getTimeInMillis() <= this.activity.startTime) {
                Log.e("page", "nextPage");
                this.activity.monthStart = calendar.getTimeInMillis();
                this.activity.loadChartData(this.activity.monthStart);
            }
        }
    }
}
