package running.tracker.gps.map.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.gses.paobujilu.R;

/**
 * Confirms a delete on the result screen. It shows a blocking progress dialog on the activity and
 * then starts a ResultClearThread, which is given this listener.
 */
class ResultDeleteClickListener implements DialogInterface.OnClickListener {
    final ResultActivity activity;

    ResultDeleteClickListener(final ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The dialog is stored on the activity so that it can still be reached after this click
        // handler has returned.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage(this.activity.getString(R.string.delete_progress));
        this.activity.progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so the user cannot dismiss it while the clearing thread
        // runs.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
        new ResultClearThread(this).start();
    }
}
