/*
 * Schedules, cancels and shows reminders for a workout time, a series of water-drinking slots and
 * two daily cleanup triggers. rescheduleAll is the entry point: it cancels all three actions, both
 * as AlarmManager broadcasts through clearAlarm and as JobScheduler jobs through cancelJob. It
 * then recomputes trigger times from the saved workout ReminderTime and the water config and
 * passes each one to scheduleAlarm. Depending on SimulationHelper flags, scheduleAlarm sets an
 * exact alarm for WorkOutReceiver, a CheckJobService job and/or a stored PushRecord. Request codes
 * and job ids come from the action and slot index on both the scheduling and cancelling sides, and
 * the water slot count is kept in preferences so the next cancel knows how many to remove. Other
 * helpers build the workout and water notifications and keep per-day lists of arrival times, in
 * epoch seconds, to tell a new arrival from one already recorded.
 */
package running.tracker.gps.map.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.activity.StartActivity;
import running.tracker.gps.map.fcm.FcmSender;
import running.tracker.gps.map.fcm.FcmStorage;
import running.tracker.gps.map.fcm.PushRecord;
import running.tracker.gps.map.receiver.WorkOutReceiver;
import running.tracker.gps.map.services.CheckJobService;
import running.tracker.gps.map.vo.ReminderConfig;

import unnamed.EventLogger;
import unnamed.UnitPrefs;

public class ReminderUtils {
    /**
     * Used for both the channel and the notification: no initial delay, then 500 ms of vibration.
     */
    public static final long[] vibrationPattern = {0, 500};
    /**
     * Cached workout channel, created on first use by ensureChannel and reused by later
     * notifications in the same process.
     */
    public static NotificationChannel workoutChannel = null;
    /**
     * Job id bases per action. scheduleAlarm and cancelJob both add 15 plus the slot index, giving
     * workout 125, cleanup 325 and 326, and water from 415 upward.
     */
    public static int alarmJobBase = 110;
    public static int cleanJobBase = 310;
    public static int waterJobBase = 400;

    /**
     * 停止闹钟jobservice
     */
    public static void cancelJob(Context context, String action) {
        // JobScheduler exists only from API 21, so below that there is nothing to cancel.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            int alarmJobId = -1;
            switch (action) {
                case "running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB":
                    // activity 提醒
                    alarmJobId = alarmJobBase + 15;
                    break;
                case "running.tracker.gps.map.ACTION_BROADCAST_ALARM_CLEAN_JOB":
                    // cleanup提醒
                    alarmJobId = cleanJobBase + 15;
                    // Cleanup uses two jobs, slot 0 at 325 and slot 1 at 326; the second is
                    // cancelled here and the first by the shared cancel below.
                    jobScheduler.cancel(cleanJobBase + 16);
                    break;
                case "running.tracker.gps.map.ACTION_BROADCAST_ALARM_WATER_JOB":
                    // 喝水提醒
                    int waterJobBase = PrefsHelper.getInt2(context, "reminder_water_num", 0);
                    for (int i = 0; i < waterJobBase; i++) {
                        jobScheduler.cancel(ReminderUtils.waterJobBase + 15 + i);
                    }
                    break;
            }
            // Water leaves this at -1 because its jobs were cancelled in the loop, so only workout
            // and cleanup reach this cancel.
            if (alarmJobId > 0) {
                jobScheduler.cancel(alarmJobId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取提醒时间
     * 9:30 ~ 21:00 间隔 3小时
     * 9:30 12:30 15:30 18:30 21:00
     */
    public static List<ReminderTime> getReminderTimes(Context context) {
        List<ReminderTime> list = new ArrayList<>();
        // When water reminders are off the list is empty, so nothing is scheduled or matched for
        // water.
        if (!WaterGoalStore.getInstance().isReminderOpen(context)) {
            return list;
        }
        ReminderConfig config = ReminderConfig.fromJson(WaterGoalStore.getInstance().getReminderConfig(context));
        // 开始时间
        int beginValue = config.startHour * 60 + config.startMinute;
        // 结束时间
        int endValue = config.endHour * 60 + config.endMinute;

        // A start later than the end means the range crosses midnight, so the end moves into the
        // next day; 22:00 to 02:00 becomes minutes 1320 to 1560.
        if (beginValue > endValue) {
            endValue += 24 * 60;
        } else if (beginValue == endValue) {
            ReminderTime time = new ReminderTime();
            time.hour = beginValue / 60;
            time.minute = beginValue % 60;
            time.selected = true;
            time.repeat = new boolean[]{true, true, true, true, true, true, true};
            list.add(time);
            return list;
        }
        // Steps by the interval while strictly before the end. With 9:30 to 21:00 and 180 minutes
        // this gives 570, 750, 930 and 1110, that is 9:30, 12:30, 15:30 and 18:30.
        for (int i = beginValue; i < endValue; i += config.interval) {
            ReminderTime time = new ReminderTime();
            int min;
            // Minutes past midnight are folded back into a clock time; for 22:00 to 02:00 every
            // 120 minutes, 1440 becomes 0:00.
            if (i >= 24 * 60) {
                min = i - 24 * 60;
            } else {
                min = i;
            }
            time.hour = min / 60;
            time.minute = min % 60;
            time.selected = true;
            time.repeat = new boolean[]{true, true, true, true, true, true, true};
            list.add(time);
        }
        // The end time is always added as the last slot, even when it is less than one interval
        // after the previous slot, such as 21:00 after 18:30.
        ReminderTime time = new ReminderTime();
        int endMin = endValue >= 24 * 60 ? endValue - 24 * 60 : endValue;
        time.hour = endMin / 60;
        time.minute = endMin % 60;
        time.selected = true;
        time.repeat = new boolean[]{true, true, true, true, true, true, true};
        list.add(time);
        return list;
    }

    public static void showWorkoutNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String workoutChannelId = "workout_reminder";
        // The result is stored back in the field, so the channel is created only once.
        workoutChannel = ensureChannel(context, workoutChannel, workoutChannelId, vibrationPattern);
        Notification notification = buildWorkoutNotification(context, workoutChannelId, vibrationPattern);

        com.obrobex.firebase_analytics.c.b(context);
        // The fixed id 11 makes a new workout notification replace the previous one; water
        // notifications use id 10.
        manager.notify(11, notification);
    }

    public static void showWaterReminder(Context context) {
        ReminderConfig config = ReminderConfig.fromJson(WaterGoalStore.getInstance().getReminderConfig(context));
        // An empty configured description falls back to the localized default text.
        if (TextUtils.isEmpty(config.description)) {
            config.description = context.getString(R.string.time_to_drink_water);
        }
        Uri sound = NotificationChannelHelper.getRingtoneUri(config.ringPath, config.ringUrl);
        showWaterNotification(context, 10, "water_reminder", config.description, sound);
    }

    /**
     * Workout and water arrivals are kept under separate keys, so each is checked for repeats
     * independently.
     */
    public static void recordArrivedReminder(Context context, long time) {
        String json = PrefsHelper.getString2(context, "arrived_reminder", "");
        appendArrivedTime(context, "arrived_reminder", json, time);
    }

    public static void recordArrivedWaterReminder(Context context, long time) {
        String json = PrefsHelper.getString2(context, "arrived_water_reminder", "");
        appendArrivedTime(context, "arrived_water_reminder", json, time);
    }

    public static void markReminderSeen(Context context) {
        PrefsHelper.putBoolean2(context, "user_see_reminder", true);
    }

    /**
     * True when any current water slot falls in the same weekday and minute as time; with water
     * reminders off the list is empty and this is false.
     */
    public static boolean isReminderDue(Context context, long time) {
        for (ReminderTime reminderTime : getReminderTimes(context)) {
            if (reminderTime.matchesTime(context, time)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the last app start saved under this key fell on the same calendar day as time, not
     * within a fixed span.
     */
    public static boolean wasStartedRecently(Context context, long time) {
        long lastOpenTime = PrefsHelper.getLong2(context, "activity_app_last_start_for_reminder", 0L);
        return UiUtils.isSameDay(time, lastOpenTime);
    }

    public static boolean isScheduledNow(Context context, long time) {
        ReminderTime reminder = loadReminder(context);
        return reminder.matchesTime(context, time);
    }

    /**
     * Paired with recordArrivedWaterReminder: true means this second has not yet been recorded
     * today.
     */
    public static boolean isArrivedWaterDue(Context context, long currentMillis) {
        String json = PrefsHelper.getString2(context, "arrived_water_reminder", "");
        return isNewArrival(json, currentMillis);
    }

    public static boolean isArrivedDue(Context context, long currentMillis) {
        String json = PrefsHelper.getString2(context, "arrived_reminder", "");
        return isNewArrival(json, currentMillis);
    }

    public static boolean isReminderSeen(Context context) {
        return PrefsHelper.getBoolean2(context, "user_see_reminder", false);
    }

    /**
     * Keeps only today's entries plus the new one, all in epoch seconds, so the stored list never
     * holds more than one day. If the saved text cannot be parsed, nothing is written.
     */
    private static void appendArrivedTime(Context context, String key, String json, long arrivedTimeMillis) {
        JSONArray recentArrivals = null;
        if (TextUtils.isEmpty(json)) {
            recentArrivals = new JSONArray();
        } else {
            try {
                recentArrivals = new JSONArray(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (recentArrivals == null) {
            return;
        }
        JSONArray sameDayArrivals = new JSONArray();
        for (int index = 0; index < recentArrivals.length(); ++index) {
            Long recordedTimeSeconds = Long.valueOf(recentArrivals.optLong(index));
            // Entries are stored in seconds and turned back into milliseconds for the same-day
            // check.
            long recordedTimeMillis = recordedTimeSeconds * 1000;
            if (UiUtils.isSameDay(recordedTimeMillis, System.currentTimeMillis())) {
                sameDayArrivals.put(recordedTimeSeconds);
            }
        }
        sameDayArrivals.put(arrivedTimeMillis / 1000);
        PrefsHelper.putStringAsync(context, key, sameDayArrivals.toString());
    }

    private static Notification buildWorkoutNotification(Context context, String channelId, long[] vibrationPattern) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        int iconResId = getNotificationIcon();
        // The from_reminder extra marks the launch as coming from this notification.
        Intent intent = new Intent(context, StartActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("from_reminder", true);
        String appName = context.getString(R.string.app_name);
        String title = context.getString(R.string.start_workout, appName);
        // Request code 12 differs from the water notification's 13. Extras are not part of
        // PendingIntent matching, so a shared code would let one intent's extras overwrite the
        // other's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 12, intent, 134217728);
        notificationBuilder.setSmallIcon(iconResId);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(appName);
        notificationBuilder.setContentText(title);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setVibrate(vibrationPattern);
        notificationBuilder.setPriority(2);
        return notificationBuilder.build();
    }

    /**
     * Below API 26 channels do not exist, and the given value is returned unchanged. A non-null
     * channel is returned as is. Otherwise a default-importance channel named after the app is
     * created and registered, or null is returned if the notification service is unavailable.
     */
    public static NotificationChannel ensureChannel(Context context, NotificationChannel channel, String channelId, long[] vibrationPattern) {
        if (Build.VERSION.SDK_INT < 26) {
            return channel;
        }
        NotificationChannel notificationChannel = channel;
        if (notificationChannel == null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                notificationChannel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setVibrationPattern(vibrationPattern);
                manager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationChannel;
    }

    private static void showWaterNotification(Context context, int notificationId, String channelId, String title, Uri sound) {

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The custom layout carries the title and the drink button label; the builder's own
            // title and text are set as well.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_water_notification);
            views.setTextViewText(R.id.water_notification_title, title);
            views.setTextViewText(R.id.water_action_btn, context.getString(R.string.drink));


            // The channel is created before posting because, from API 26, a notification sent to a
            // channel that does not exist is not shown.
            NotificationChannelHelper.createChannel(context, channelId,
                    context.getString(R.string.drink_reminder), sound);
            Intent intent = new Intent(context, StartActivity.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("from_reminder_water", true);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // Request code 13 keeps this intent apart from the workout notification's 12.
            PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 13, intent, flags);


            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(getNotificationIcon());
            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setContentText(title);
            mBuilder.setColor(0xFF6699);
            mBuilder.setContent(views);
            mBuilder.setContentIntent(mainPendingIntent);
            mBuilder.setLights(0xFF00FF00, 1000, 1000);

            // When the ringtone lookup returns null, no sound is set on the builder.
            if (sound != null) {
                mBuilder.setSound(sound);
            }

            Notification notification = mBuilder.build();


            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The inner catch lets the show event below be logged even if notify fails.
            try {
                mNotificationManager.notify(notificationId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventLogger.getInstance().log(context, "show/Notification/" + notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取锻炼提醒 保存
     */
    public static ReminderTime loadReminder(Context context) {
        // Stored as a JSON array whose first element is the workout reminder.
        String json = PrefsHelper.getString2(context, "key_reminder_save", "");
        // 默认值创建
        ReminderTime reminder = new ReminderTime();
        // On first run the default is written back as a one-element array, so later calls take the
        // parse branch.
        if (TextUtils.isEmpty(json)) {
            // 默认时间为6：30pm
            reminder.hour = 18;
            reminder.minute = 30;
            reminder.repeat = new boolean[]{true, true, true, true, true, true, true};
            reminder.selected = false;
            JSONArray array = new JSONArray();
            array.put(reminder.toJson());
            PrefsHelper.putStringAsync(context, "key_reminder_save", array.toString());
        } else {
            try {
                JSONArray array = new JSONArray(json);
                JSONObject jsonObject = array.getJSONObject(0);
                reminder.fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return reminder;
    }

    // 设置提醒闹钟；time 为 11 或 23 时在该小时内随机选一分钟
    public static void scheduleAlarm(Context context, String action, int index, long time, long now) {
        // Holds the current time and is only read for the current hour.
        Calendar calendar = Calendar.getInstance();
        int mStopHour = 0;
        if (time == 11L) {
            // 随机刷新
            int minute = UiUtils.randomInt(60);
            // During the target hour nothing is scheduled at all; at 11:20 the 11 o'clock cleanup
            // is left unset.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 11) {
                return;
            }
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 11);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            time = cal.getTimeInMillis();
            // A target already past today moves to the same minute tomorrow; at 14:00, 11:mm today
            // is earlier than now, so one day is added.
            if (time < System.currentTimeMillis() || calendar.get(Calendar.HOUR_OF_DAY) == 11) {
                time += 24 * 60 * 60 * 1000;
            }
            mStopHour = 11;
        } else if (time == 23L) {
            int minute = UiUtils.randomInt(60);
            if (calendar.get(Calendar.HOUR_OF_DAY) == 23) {
                return;
            }
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            time = cal.getTimeInMillis();
            if (time < now || calendar.get(Calendar.HOUR_OF_DAY) == 23) {
                time += 24 * 60 * 60 * 1000;
            }
            mStopHour = 23;
        }
        // Any other value of time is an absolute epoch-millisecond trigger, and one in the past is
        // dropped here.
        if (time < now) {
            // 时间已过则不设置
            return;
        }
        // Three independent outputs follow, an exact alarm, a scheduled job and a stored push
        // record, each switched by its own SimulationHelper flag, and any combination may run.
        if (SimulationHelper.useSimulatedLocation) {
            Log.e("fcm", "ReminderUtils:time" + time);
            Intent intent = null;
            // 三种任务
            int typeId = index + 15;
            if ("running.tracker.gps.map.ACTION_BROADCAST_ALARM_CLEAN_JOB".equals(action)) {
                typeId = index + 16;
            } else if ("running.tracker.gps.map.ACTION_BROADCAST_ALARM_WATER_JOB".equals(action)) {
                typeId = index + 100;
            }
            intent = new Intent(context, WorkOutReceiver.class);
            // The package is set as in buildAlarmIntent, so clearAlarm's PendingIntent matches
            // this one and cancels it.
            intent.setPackage(context.getPackageName());
            intent.setAction(action);
            intent.putExtra("setTime", time);
            intent.putExtra("type", typeId);
            PendingIntent alarmStart = PendingIntent.getBroadcast(context, typeId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                // setExactAndAllowWhileIdle, from API 23, fires at the exact time even while the
                // device is idle; older versions fall back to set.
                if (Build.VERSION.SDK_INT >= 23) {
                    alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP, time, alarmStart);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmStart);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (SimulationHelper.replayEnabled && Build.VERSION.SDK_INT >= 21) {
            ComponentName serviceName = new ComponentName(context,
                    CheckJobService.class);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            PersistableBundle extras = new PersistableBundle();
            extras.putString("action", action);
            extras.putLong("setTime", time);

            // Uses the same formula as cancelJob, so each action and index maps to one job id that
            // both sides agree on.
            int jobId = alarmJobBase + index;
            if ("running.tracker.gps.map.ACTION_BROADCAST_ALARM_CLEAN_JOB".equals(action)) {
                jobId = cleanJobBase + index;
            } else if ("running.tracker.gps.map.ACTION_BROADCAST_ALARM_WATER_JOB".equals(action)) {
                jobId = waterJobBase + index;
            }
            jobId += 15;
            JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId, serviceName)
                    .setExtras(extras).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // The job may run no sooner than the trigger and must run within 10 s after it; a
            // trigger 90 minutes ahead gives a latency of 5,400,000 ms and a deadline of 5,410,000
            // ms.
            long defaultDelay = time - now;
            jobBuilder.setMinimumLatency(defaultDelay);
            jobBuilder.setOverrideDeadline(
                    defaultDelay + 10000L);
            JobInfo jobInfo = jobBuilder.build();
            try {
                jobScheduler.schedule(jobInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (SimulationHelper.simulationRunning) {
            PushRecord record = new PushRecord();
            record.pushTime = time;
            // Cleanup records take their stop hour, 11 or 23, as id, so each slot keeps one id
            // from day to day; other records use the trigger time in seconds.
            record.id = (int) (mStopHour == 0 ? time / 1000 : mStopHour);
            record.action = action;
            record.status = 0;
            FcmStorage.getInstance().addRecord(context, record);
        }

    }

    // 取消闹钟
    public static void clearAlarm(Context context, String action) {
        // Request codes must match scheduleAlarm at index 0 (15 workout, 16 cleanup), index 1
        // (17 cleanup) and 100+i for water, with i taken from the saved slot count.
        try {
            Log.e("fcm", "ReminderUtils:clearAlarm:action" + action);
            Intent intent = null;
            // 三种任务
            int typeId = 15;
            if ("running.tracker.gps.map.ACTION_BROADCAST_ALARM_CLEAN_JOB".equals(action)) {
                typeId = 16;
                // Cleanup slot 1, at request code 17, is cancelled here; slot 0, at 16, is
                // cancelled by the shared code after the branch.
                PendingIntent cleanNight = PendingIntent.getBroadcast(context, 17,
                        buildAlarmIntent(context, action, 0), 0);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(cleanNight);
            } else if ("running.tracker.gps.map.ACTION_BROADCAST_ALARM_WATER_JOB".equals(action)) {
                // The count saved by the previous rescheduleAll decides how many water alarms are
                // cancelled; slots beyond that count stay set.
                int num = PrefsHelper.getInt2(context, "reminder_water_num", 0);
                for (int i = 0; i < num; i++) {
                    int waterId = 100 + i;
                    intent = buildAlarmIntent(context, action, 0);
                    PendingIntent alarmStart = PendingIntent.getBroadcast(context, waterId,
                            intent, 0);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(alarmStart);
                }
                // Water alarms are fully handled by the loop; falling through would cancel request
                // code 15 again with this action.
                return;
            }
            intent = buildAlarmIntent(context, action, 0);
            PendingIntent alarmStart = PendingIntent.getBroadcast(context, typeId,
                    intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(alarmStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the receiver, package and action with the intent built in scheduleAlarm. The type and
     * setTime extras take no part in PendingIntent matching, so a time of 0 still finds the
     * scheduled alarm.
     */
    public static Intent buildAlarmIntent(Context context, String action, long time) {
        int typeId = 15;
        Intent intent = new Intent(context, WorkOutReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction(action);
        intent.putExtra("type", typeId);
        if (time > 0) {
            intent.putExtra("setTime", time);
        }
        return intent;
    }

    public static int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= 21) {
            return R.drawable.ic_notification_v21;
        } else {
            return R.drawable.ic_notification;
        }
    }

    /**
     * True when nothing is stored, the text cannot be parsed, nothing is from today, or today's
     * entries lack this exact second. Two arrivals in the same second give false for the second
     * one once the first has been recorded.
     */
    private static boolean isNewArrival(String json, long arrivedTimeMillis) {
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        JSONArray recentArrivals = new JSONArray();
        try {
            recentArrivals = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray sameDayArrivals = new JSONArray();
        for (int index = 0; index < recentArrivals.length(); ++index) {
            Long recordedTimeSeconds = Long.valueOf(recentArrivals.optLong(index));
            long recordedTimeMillis = recordedTimeSeconds * 1000;
            if (UiUtils.isSameDay(recordedTimeMillis, System.currentTimeMillis())) {
                sameDayArrivals.put(recordedTimeSeconds);
            }
        }
        if (sameDayArrivals.length() == 0) {
            return true;
        }
        boolean shouldNotify = true;
        for (int index = 0; index < sameDayArrivals.length(); ++index) {
            Long recordedTimeSeconds = Long.valueOf(sameDayArrivals.optLong(index));
            if (recordedTimeSeconds.longValue() == arrivedTimeMillis / 1000) {
                shouldNotify = false;
            }
        }
        return shouldNotify;
    }

    /**
     * Everything is cancelled first so that alarms and jobs for removed slots do not survive. The
     * water cancel reads the slot count from the previous run, which is why the new count is saved
     * only after scheduling.
     */
    public static void rescheduleAll(Context context, boolean sendPending) {
        cancelAlarms(context, "running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB");
        cancelAlarms(context, "running.tracker.gps.map.ACTION_BROADCAST_ALARM_WATER_JOB");
        cancelAlarms(context, "running.tracker.gps.map.ACTION_BROADCAST_ALARM_CLEAN_JOB");
        // 锻炼提醒
        long now = System.currentTimeMillis();
        ReminderTime reminder = loadReminder(context);
        if (reminder.selected) {
            // The workout reminder is scheduled only when it is selected and at least one day is
            // set.
            boolean rest = true;
            boolean repeat[] = reminder.repeat;
            for (boolean day : repeat) {
                if (day) {
                    rest = false;
                }
            }
            if (!rest) {
                scheduleReminderSlot(context, "running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB", 0, now, reminder, true);
            }
        }

        if (WaterGoalStore.getInstance().isReminderOpen(context)) {
            WaterGoalStore.getInstance().getReminderConfig(context);
        }
        // Water slots pass false for skipInactiveDay, so each slot is scheduled every day
        // regardless of its repeat mask.
        List<ReminderTime> mReminders = ReminderUtils.getReminderTimes(context);
        for (int i = 0; i < mReminders.size(); i++) {
            scheduleReminderSlot(context, "running.tracker.gps.map.ACTION_BROADCAST_ALARM_WATER_JOB", i, now,
                    mReminders.get(i), false);
        }
        // 清理释放空间
        PrefsHelper.putInt2(context, "reminder_water_num", mReminders.size());
        // Two cleanup triggers at slots 0 and 1, each at a random minute within the 11 and 23
        // o'clock hours.
        scheduleAlarm(context, "running.tracker.gps.map.ACTION_BROADCAST_ALARM_CLEAN_JOB", 0, 11L, now);
        scheduleAlarm(context, "running.tracker.gps.map.ACTION_BROADCAST_ALARM_CLEAN_JOB", 1, 23L, now);
        if (sendPending) {
            FcmSender.getInstance().sendPendingData(context);
        }
    }

    /**
     * Places the reminder's clock time on today, or one day later if that time has passed. For the
     * workout, the target weekday must be in the repeat mask, checked through
     * UnitPrefs.isDayRepeated with DAY_OF_WEEK for today or DAY_OF_WEEK plus one for tomorrow. At
     * 20:00 with an 18:30 reminder, tomorrow's 18:30 is scheduled only if tomorrow repeats.
     */
    private static void scheduleReminderSlot(Context context, String action, int requestCode, long now, ReminderTime reminder, boolean skipInactiveDay) {
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        cal.set(Calendar.HOUR_OF_DAY, reminder.hour);
        cal.set(Calendar.MINUTE, reminder.minute);
        cal.set(Calendar.SECOND, 0);
        long triggerTime = cal.getTimeInMillis();
        if (triggerTime < now) {
            if (skipInactiveDay) {
                int nextDay = currentDay + 1;
                if (!UnitPrefs.isDayRepeated(context, nextDay, reminder.repeat)) {
                    return;
                }
            }
            scheduleAlarm(context, action, requestCode, triggerTime + 86400000L, now);
        } else if (!skipInactiveDay || UnitPrefs.isDayRepeated(context, currentDay, reminder.repeat)) {
            scheduleAlarm(context, action, requestCode, triggerTime, now);
        }
    }

    /**
     * Both the alarm and the job are cancelled because, depending on the flags, scheduleAlarm may
     * have set either one.
     */
    public static void cancelAlarms(Context context, String action) {
        clearAlarm(context, action);
        cancelJob(context, action);
    }
}
