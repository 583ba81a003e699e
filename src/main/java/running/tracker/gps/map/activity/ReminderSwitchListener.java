package running.tracker.gps.map.activity;

import android.widget.CompoundButton;

class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ReminderActivity activity;

    ReminderSwitchListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the in-memory settings object changes here. Nothing is persisted by this listener.
        activity.settings.enabled = isChecked;
    }
}
