/*
 * Dialog button handler that starts a new DeleteThread, owned by this listener, each time it is
 * clicked.
 */
package running.tracker.gps.map.activity;

import android.content.DialogInterface;

class DetailsRetryClickListener implements DialogInterface.OnClickListener {
    final DetailsActivity activity;

    DetailsRetryClickListener(DetailsActivity detailsActivity) {
        activity = detailsActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        new DeleteThread(this).start();
    }
}
