package running.tracker.gps.map.activity;

import android.widget.CompoundButton;

class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ReminderActivity activity;

    ReminderSwitchListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the edited in-memory reminder changes here. Nothing is persisted by this listener.
        activity.reminder.selected = isChecked;
    }
}
