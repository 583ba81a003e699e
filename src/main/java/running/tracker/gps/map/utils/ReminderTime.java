/*
 * Holds one reminder: a time of day, a seven-day repeat mask and a selected flag. It can be read
 * from and written to a JSONObject, compared by value, deep-copied and checked against a clock
 * time. The mask is indexed by Calendar DAY_OF_WEEK minus one, so index 0 is Sunday. toJson and
 * fromJson share the keys hour, minute, isSelected and repeat, so a change to one must be made in
 * both.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderTime {
    /**
     * -1 marks an unset time, but fromJson writes 0 when a key is missing because optInt defaults
     * to 0.
     */
    public int hour = -1;
    public int minute = -1;
    public boolean[] repeat = new boolean[7];
    // 是否选中
    public boolean selected;

    public void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                hour = jsonObject.optInt("hour");
                minute = jsonObject.optInt("minute");
                selected = jsonObject.optBoolean("isSelected");
                JSONArray jsonArray = jsonObject.optJSONArray("repeat");
                if (jsonArray != null) {
                    // Only as many days as the JSON array holds are overwritten; later entries
                    // keep their current values.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        repeat[i] = jsonArray.getBoolean(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ReminderTime)) {
            return false;
        }
        ReminderTime reminderTime = (ReminderTime) obj;
        if (reminderTime.hour != hour) {
            return false;
        }
        if (reminderTime.minute != minute) {
            return false;
        }

        if (reminderTime.selected != selected) {
            return false;
        }
        if (reminderTime.repeat.length != repeat.length) {
            return false;
        }
        // The lengths were compared above, so this index is in range for both arrays.
        for (int i = 0; i < repeat.length; i++) {
            if (repeat[i] != reminderTime.repeat[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // The last field is how many repeat days are set, not which ones; Monday to Friday gives
        // 5.
        int time = 0;
        for (boolean b : repeat) {
            if (b) {
                time++;
            }
        }
        return "hour:" + hour + ":::minute:" + minute + ":::" + selected + ":::" + time;
    }

    @Override
    public ReminderTime clone() {
        ReminderTime time = new ReminderTime();
        time.hour = hour;
        time.minute = minute;
        time.selected = selected;
        // The mask is cloned, so editing the copy's days leaves this reminder unchanged.
        time.repeat = repeat.clone();
        return time;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hour", hour);
            jsonObject.put("minute", minute);
            jsonObject.put("isSelected", selected);
            JSONArray jsonArray = new JSONArray();
            for (boolean b : repeat) {
                jsonArray.put(b);
            }
            jsonObject.put("repeat", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * 检测这个时间是否匹配给定的时间
     */
    public boolean matchesTime(Context context, long time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // Calendar numbers Sunday as 1, so a Monday at 18:30 gives day 1 and matches only with
            // hour 18, minute 30 and repeat[1] set; seconds are ignored, so any instant in that
            // minute matches.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return this.hour == hour && this.minute == minute && repeat[day];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
