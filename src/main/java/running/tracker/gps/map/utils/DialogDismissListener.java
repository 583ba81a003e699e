/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package running.tracker.gps.map.utils;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final androidx.appcompat.app.AlertDialog dialog;

    DialogDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
