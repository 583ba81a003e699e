/*
 * Runs on the UI thread after a workout has loaded and lays out the details screen from it. It
 * decides whether the chart, similar-route and best-effort sections are shown, then pushes the
 * workout into each fragment that exists. It also sets the screen title to the workout's end date
 * and time. It reads the activity through the loading thread's field, so that thread must have
 * stored the workout before posting this.
 */
package running.tracker.gps.map.activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.UnitConverter;

class DetailsInfoUpdater implements Runnable {
    final DetailsLoadThread task;

    DetailsInfoUpdater(DetailsLoadThread detailsLoadThread) {
        task = detailsLoadThread;
    }

    public void run() {
        // A null workout means the load found nothing, and then the screen is left exactly as it
        // was.
        if (task.activity.workout != null) {
            int type = WorkoutUtils.getUnitType(task.activity);
            // The stored distance is divided by 1000 to get km; any unit type other than 0
            // converts that to miles. For example 5000 gives 5.0 km, or about 3.1 mi.
            float distance = ((float) task.activity.workout.distance) / 1000.0f;
            if (type != 0) {
                distance = UnitConverter.kmToMiles(distance);
            }
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. The chart is hidden at 0.01 or less
            // in the display unit, so 8 m (0.008 km) hides it and 20 m shows it.
            if (((double) distance) <= 0.01d) {
                task.activity.charFrame.setVisibility(8);
                task.activity.chartIv.setVisibility(8);
            } else {
                task.activity.chartIv.setVisibility(0);
                task.activity.charFrame.setVisibility(0);
            }
            // The similar section needs a group holding at least two items; a null group or one
            // item hides it.
            if (task.activity.workout.similarGroup != null && task.activity.workout.similarGroup.similarItems.size() > 1) {
                task.activity.similarFrame.setVisibility(0);
            } else {
                task.activity.similarFrame.setVisibility(8);
            }
            if (task.activity.workout.records.size() <= 0) {
                task.activity.bestEffortFrame.setVisibility(8);
            } else {
                task.activity.bestEffortFrame.setVisibility(0);
            }
            // The fragment updates below are gated on the visibilities set above, so those
            // decisions must come first.
            if (task.activity.charFrame.getVisibility() == 0 && task.activity.charFragment != null) {
                task.activity.charFragment.updateData(task.activity.workout);
            }
            if (task.activity.imageFragment != null) {
                task.activity.imageFragment.setWorkout(task.activity.workout, false);
            }
            if (task.activity.mapFragment != null) {
                task.activity.mapFragment.setData(task.activity.workout);
            }
            // With closeAnalysis set, neither analysis fragment is fed, even when its frame is
            // visible.
            if (!task.activity.closeAnalysis && task.activity.similarFragment != null && task.activity.similarFrame.getVisibility() == 0) {
                task.activity.similarFragment.setRecord(task.activity.workout);
            }
            if (!task.activity.closeAnalysis && task.activity.bestEffortFragment != null && task.activity.bestEffortFrame.getVisibility() == 0) {
                task.activity.bestEffortFragment.updateData(WorkoutUtils.getUnitType(task.activity), task.activity.workout.records);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(task.activity.workout.endTime));
            Calendar weekCalendar = running.tracker.gps.map.utils.DateTimeUtils.getWeekCalendar();
            weekCalendar.setTime(new Date(System.currentTimeMillis()));
            // Field 1 is Calendar.YEAR. An end time in the current year uses the week-day date
            // format, and any other year uses the month-day format. The date is upper-cased and
            // followed by a 24-hour HH:mm time in the configuration locale.
            int thisYear = weekCalendar.get(1);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", task.activity.getResources().getConfiguration().locale);
            SimpleDateFormat dateFormat = calendar.get(1) == thisYear ? running.tracker.gps.map.utils.DateTimeUtils.getWeekDateFormat(task.activity) : running.tracker.gps.map.utils.DateTimeUtils.getMonthDayFormat(task.activity);
            task.activity.setTitle(dateFormat.format(calendar.getTime()).toUpperCase() + " " + timeFormat.format(calendar.getTime()));
        }
    }
}
