/*
 * Copies each edit of the reminder text, trimmed, into the activity's reminder and marks the
 * reminder as changed. Text equal to the default time-to-drink-water string is stored as an empty
 * description, so the default wording is not kept as custom text. Edits made while no reminder is
 * loaded are ignored, and changed is not set.
 */
package running.tracker.gps.map.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.gses.paobujilu.R;

class WaterNotificationTextWatcher implements TextWatcher {
    final WaterNotificationSetActivity activity;

    WaterNotificationTextWatcher(WaterNotificationSetActivity waterNotificationSetActivity) {
        activity = waterNotificationSetActivity;
    }

    public void afterTextChanged(Editable editable) {
        if (activity.reminder != null) {
            activity.changed = true;
            if (!editable.toString().trim().equals(activity.getString(R.string.time_to_drink_water))) {
                activity.reminder.description = editable.toString().trim();
            } else {
                activity.reminder.description = "";
            }
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
