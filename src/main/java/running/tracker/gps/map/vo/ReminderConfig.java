/*
 * Reads and writes a reminder's daily time window, repeat interval, description and ringtone as
 * JSON. Times are packed as hour * 100 + minute, so 21:30 is stored as 2130. fromJson unpacks
 * these values and fillJson packs them back under the same keys.
 */
package running.tracker.gps.map.vo;

import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderConfig {
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int interval;
    public String description = "";
    public String ringUrl = "";
    public String ringPath = "";

    public static ReminderConfig fromJson(String jsonText) {
        ReminderConfig config = new ReminderConfig();
        // Null or empty text gives the default 10:00 to 21:00 window with interval 60. ringUrl is
        // set to RingtoneManager's default URI when the platform returns one.
        if (TextUtils.isEmpty(jsonText)) {
            config.startHour = 10;
            config.startMinute = 0;
            config.endHour = 21;
            config.endMinute = 0;
            config.interval = 60;
            config.description = "";
            config.ringPath = "";
            Uri uri = RingtoneManager.getDefaultUri(2);
            if (uri != null) {
                config.ringUrl = uri.toString();
            }
        } else {
            try {
                JSONObject joo = new JSONObject(jsonText);
                // Missing keys fall back to the same defaults one by one; the default 1000 splits
                // into hour 10 and minute 0.
                int startTime = joo.optInt("startTime", 1000);
                config.startHour = startTime / 100;
                config.startMinute = startTime % 100;
                int endTime = joo.optInt("endTime", 2100);
                config.endHour = endTime / 100;
                config.endMinute = endTime % 100;
                config.interval = joo.optInt("interval", 60);
                config.description = joo.optString("describe", "");
                config.ringPath = joo.optString("ringPath", "");
                config.ringUrl = joo.optString("ringUrl", "");
            } catch (JSONException e) {
                e.printStackTrace();
                config.startHour = 10;
                config.startMinute = 0;
                config.endHour = 21;
                config.endMinute = 0;
                config.interval = 60;
                config.description = "";
                config.ringPath = "";
                config.ringUrl = "";
            }
        }
        return config;
    }

    /**
     * Adds the fields to the caller's object, replacing any existing keys with the same names;
     * description goes under the key "describe".
     */
    public void fillJson(JSONObject jsonObject) {
        try {
            jsonObject.put("startTime", this.startHour * 100 + this.startMinute);
            jsonObject.put("endTime", this.endHour * 100 + this.endMinute);
            jsonObject.put("interval", this.interval);
            jsonObject.put("describe", this.description);
            jsonObject.put("ringPath", this.ringPath);
            jsonObject.put("ringUrl", this.ringUrl);
        } catch (JSONException e) {
            new JSONObject();
            e.printStackTrace();
        }
    }
}
