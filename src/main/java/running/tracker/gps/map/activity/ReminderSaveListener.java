package running.tracker.gps.map.activity;

class ReminderSaveListener implements com.afollestad.materialdialogs.l.j {
    final ReminderActivity activity;

    ReminderSaveListener(ReminderActivity reminderactivity) {
        activity = reminderactivity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.l materialdialog, com.afollestad.materialdialogs.c dialogaction) {
        // Saving is delegated entirely to saveReminder.
        activity.saveReminder();
    }
}
