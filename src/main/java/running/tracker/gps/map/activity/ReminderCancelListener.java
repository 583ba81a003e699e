package running.tracker.gps.map.activity;

class ReminderCancelListener implements com.afollestad.materialdialogs.l.j {
    final ReminderActivity activity;


    ReminderCancelListener(ReminderActivity reminderactivity) {
        activity = reminderactivity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.l materialdialog, com.afollestad.materialdialogs.c dialogaction) {
        // This action closes the screen without calling saveReminder.
        activity.finish();
    }
}
