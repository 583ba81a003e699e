/*
 * Dialog click handler that calls startSync(true) on the profile activity, whichever button was
 * pressed.
 */
package running.tracker.gps.map.activity;

import android.content.DialogInterface;

class MyProfileDialogListener implements DialogInterface.OnClickListener {

    final MyProfileActivity activity;

    MyProfileDialogListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startSync(true);
    }
}
