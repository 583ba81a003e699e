/*
 * Handles reminder alarm broadcasts. Any intent with an action starts a background reschedule.
 * Each of the two alarm actions then runs a chain of checks on the intent's setTime before showing
 * a notification. The workout chain checks the due time, the schedule and a recent start (skipped
 * in debug mode), records the arrival, and shows nothing while AppState.activeCount is positive.
 * The water chain is the same without the recent-start check.
 */
package running.tracker.gps.map.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import running.tracker.gps.map.utils.ReminderUtils;

import unnamed.AppState;
import unnamed.DebugConfig;

public class WorkOutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("fcm", "receiver");
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Log.e("fcm", "receiver:action：" + action);
        // The thread starts before the action is compared, so even an unrecognised action
        // reschedules, in parallel with the checks below.
        ReminderThread thread = new ReminderThread(context);
        thread.start();
        // Defaults to 0 when the extra is absent, and that 0 is passed to every check unchanged.
        long time = intent.getLongExtra("setTime", 0);
        if ("running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB".equals(action)) {
            Log.e("fcm", "receiver:time：" + time);
            if (!ReminderUtils.isArrivedDue(context, time)) {
                Log.e("fcm", "receiver:hasReminderShow");
                return;
            }
            if (!ReminderUtils.isScheduledNow(context, time)) {
                Log.e("fcm", "receiver:NoAvailable");
                return;
            }

            if ((!DebugConfig.debugMode) && ReminderUtils.wasStartedRecently(context, time)) {
                Log.e("fcm", "receiver:isTodayWorkouted");
                return;
            }

            // The arrival is recorded before the activeCount test, so a reminder suppressed
            // because the app is in use still counts as arrived.
            ReminderUtils.recordArrivedReminder(context, time);

            if (AppState.activeCount > 0) {
                return;
            }

            Log.e("fcm", "receiver:show");

            ReminderUtils.showWorkoutNotification(context);
        } else if (TextUtils.equals("running.tracker.gps.map.ACTION_BROADCAST_ALARM_WATER_JOB", action)) {
            Log.e("fcm", "water receiver:time：" + time);
            if (!ReminderUtils.isArrivedWaterDue(context, time)) {
                Log.e("fcm", "water  receiver:hasReminderShow");
                return;
            }

            if (!ReminderUtils.isReminderDue(context, time)) {
                Log.e("fcm", "water receiver:NoAvailable");
                return;
            }

            // Same order as the workout chain: the arrival is recorded even when the app is active
            // and no notification follows.
            ReminderUtils.recordArrivedWaterReminder(context, time);

            if (AppState.activeCount > 0) {
                return;
            }

            Log.e("fcm", "water receiver:show");

            ReminderUtils.showWaterReminder(context);
        }


    }


}
