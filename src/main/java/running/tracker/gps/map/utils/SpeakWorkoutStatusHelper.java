/*
 * Decides once per install whether workout voice feedback starts on or off, using a remote config
 * value, and later reports workout length for users placed in the A/B group.
 * applySpeakWorkoutStatus stores the A/B choice in preferences and sendSpeakWorkoutStatusAnalysis
 * reads it back, so the second method reports only after the first has put a user into a test
 * group.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.util.Log;

public class SpeakWorkoutStatusHelper {


    /**
     * 这个remote数据意义，控制是否开启数据语音
     * 1 off,2 on ,,其他 ab测试
     */
    public static void applySpeakWorkoutStatus(Context context, boolean open) {
        if (!open) {
            return;
        }

        boolean saveFirst = PrefsHelper.getBoolean2(context, "speak_workout_status_first", false);
        if (saveFirst) {
            return;
        }
        // The flag is written before the remote value is read, so this setup never repeats even if
        // a later step throws.
        PrefsHelper.putBoolean2(context, "speak_workout_status_first", true);

        int remote;
        String re = RemoteConfigFlags.getRemoteConfig(context, "remote_speak_workout_status", "1");
        int result = 1;
        try {
            // A value that is not an integer falls back to 1, switching feedback off.
            result = Integer.valueOf(re);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        remote = result;
        if (remote == 1) {
            Log.e("myLog", "save workout status:close");
            VoiceHelper.VoiceSettings.setAllFeedbackEnabled(context, false);
            return;
        }

        if (remote == 2) {
            Log.e("myLog", "save workout status:open");
            VoiceHelper.VoiceSettings.setAllFeedbackEnabled(context, true);

            return;
        }

        //其他值,ab测试
        long time = System.currentTimeMillis();
        // Splits users by the parity of the current millisecond: even stores 1 and disables
        // feedback, odd stores 2 and enables it.
        boolean speak = time % 2 == 0;
        if (speak) {
            Log.e("myLog", "save workout status:close");
            PrefsHelper.putInt2(context,"speak_workout_status",1);
            AnalyticsHelper.logFirebaseEvent(context, "ab_speak_workoutstatus_close", "user");
            VoiceHelper.VoiceSettings.setAllFeedbackEnabled(context, false);
        } else {
            Log.e("myLog", "save workout status:open");
            PrefsHelper.putInt2(context,"speak_workout_status",2);
            AnalyticsHelper.logFirebaseEvent(context, "ab_speak_workoutstatus_open", "user");
            VoiceHelper.VoiceSettings.setAllFeedbackEnabled(context, true);
        }
    }

    public static void sendSpeakWorkoutStatusAnalysis(Context context, long dur) {
        // Stays 0 unless the A/B branch ran, so users set by remote values 1 or 2 report nothing.
        int status = PrefsHelper.getInt2(context,"speak_workout_status",0);
        // Whole minutes, truncated: 125000 ms gives 2, logged as "time:2".
        int min = (int) (dur / (60 * 1000));
        if (status == 1) {
            Log.e("myLog", "sendSpeakWorkoutStatusAnalysis:close:" + min);
            AnalyticsHelper.logFirebaseEvent(context, "ab_speak_workoutstatus_close","" +"time:"+min);
        } else if( status ==2) {
            Log.e("myLog", "sendSpeakWorkoutStatusAnalysis:opean:" + min);
            AnalyticsHelper.logFirebaseEvent(context, "ab_speak_workoutstatus_open","" + "time:"+min);
        }
    }
}
