/*
 * Static helpers for notification channels and alert sounds. They look up a channel by id, create
 * a channel once with lights and a given sound, open the system settings screen for one channel,
 * and resolve a sound Uri from a file path or a Uri string. Below Android O, where channels do not
 * exist, the lookup returns null and creation does nothing. Failures are printed rather than
 * thrown.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

public class NotificationChannelHelper {

    /**
     * Returns null when the channel is missing, when the API level is below O, or when the lookup
     * throws.
     */
    public static NotificationChannel getChannel(Context context, String channelId) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            try {
                NotificationChannel notificationChannel = ((NotificationManager) context.getSystemService(NotificationManager.class)).getNotificationChannel(channelId);
                if (notificationChannel != null) return notificationChannel;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean channelExists(Context context, String channelId) {
        return getChannel(context, channelId) != null;
    }

    public static void createChannel(Context context, String channelId, String summary, Uri musicUri){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // Skipped when the channel already exists, so an existing channel keeps its current
            // settings.
            if(!channelExists(context, channelId)){
                try {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);

                    // IMPORTANCE_DEFAULT lets the channel make sound without showing a heads-up
                    // popup.
                    NotificationChannel mChannel = new NotificationChannel(channelId, summary, NotificationManager.IMPORTANCE_DEFAULT);//importance代表重要等级
                    mChannel.enableLights(true);
                    mChannel.setSound(musicUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    notificationManager.createNotificationChannel(mChannel);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param context 上下文
     * @param channelId 渠道id
     */
    public static void openChannelSettings(Activity context, String channelId){
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        // Request code 7899 lets the activity recognise the return from the settings screen in
        // onActivityResult.
        context.startActivityForResult(intent, 7899);
    }

    /**
     * A non-empty file path takes priority; if that file does not exist, the default notification
     * sound (RingtoneManager type 2) is used instead. Failing that, a non-empty Uri string is
     * parsed, and when both are empty the result is null. Any exception or error falls through to
     * the default notification sound, and to null if even that lookup fails.
     */
    public static Uri getRingtoneUri(String timerSoundFile, String timerSoundUri) {
        try {
            if (timerSoundFile != null&&!timerSoundFile.equals("")) {
                File localFile = new File(timerSoundFile);
                return localFile.exists() ? Uri.fromFile(localFile) : RingtoneManager.getDefaultUri(2);
            }
            else if(timerSoundUri!=null&&!timerSoundUri.equals(""))
                return Uri.parse(timerSoundUri);
            else
                return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }

        try {
            return RingtoneManager.getDefaultUri(2);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }

        return null;
    }
}
