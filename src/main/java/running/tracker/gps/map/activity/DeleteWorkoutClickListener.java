/*
 * On the confirm click of the delete dialog, shows a spinner dialog and starts a background thread
 * that deletes the workout. The dialog is kept in the activity's progressDialog field.
 */
package running.tracker.gps.map.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.gses.paobujilu.R;

class DeleteWorkoutClickListener implements DialogInterface.OnClickListener {

    final EditWorkoutInfoActivity activity;

    DeleteWorkoutClickListener(EditWorkoutInfoActivity editWorkoutInfoActivity) {
        this.activity = editWorkoutInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage(this.activity.getString(R.string.delete_progress));
        this.activity.progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close the spinner while the thread runs.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
        // The thread gets this listener and reaches the activity through it.
        new DeleteWorkoutThread(this).start();
    }
}
