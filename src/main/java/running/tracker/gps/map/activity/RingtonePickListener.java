/*
 * Handles taps on the water-reminder sound row. It marks the settings as changed, then opens the
 * system settings of the "water_reminder" notification channel when that channel exists. Otherwise
 * it launches the system ringtone picker, preselected with the reminder's current sound.
 */
package running.tracker.gps.map.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import running.tracker.gps.map.utils.NotificationChannelHelper;

class RingtonePickListener implements View.OnClickListener {
	final WaterNotificationSetActivity activity;

	RingtonePickListener(WaterNotificationSetActivity waterNotificationSetActivity) {
		this.activity = waterNotificationSetActivity;
	}

	@Override
	public void onClick(View view) {
		activity.changed = true;
		if (NotificationChannelHelper.channelExists(activity, "water_reminder")) {
			NotificationChannelHelper.openChannelSettings(activity, "water_reminder");
			return;
		}
		try {
			Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
			// Type 2 is RingtoneManager.TYPE_NOTIFICATION; the chosen sound comes back to the
			// activity under request code 0.
			intent.putExtra("android.intent.extra.ringtone.TYPE", 2);
			intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(activity.reminder.ringUrl));
			activity.startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
