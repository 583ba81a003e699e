/*
 * Dialog click listener whose onClick is empty, so pressing the button runs no code of its own.
 */
package running.tracker.gps.map.utils;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
