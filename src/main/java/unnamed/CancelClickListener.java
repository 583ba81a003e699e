/*
 * Click listener that forwards the click, with its view, to AutoStartDialog.onViewClick, which
 * decides what the click does.
 */
package unnamed;

import android.view.View;

/**
 * Confirm button of an auto-start dialog: hands the click to the dialog, which stays open.
 */
class CancelClickListener implements View.OnClickListener {
    final AutoStartDialog dialog;

    CancelClickListener(AutoStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.onViewClick(view);
    }
}
