/*
 * Dialog button listener for the profile screen whose onClick does nothing, so pressing that
 * button runs no app code of its own.
 */
package running.tracker.gps.map.activity;

import android.content.DialogInterface;

class MyProfileNoopDialogListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;

    MyProfileNoopDialogListener(MyProfileActivity myProfileActivity) {
        this.activity = myProfileActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
