/*
 * Forwards a click to the dialog's onViewClick handler and then dismisses the same dialog, so the
 * handler always runs before the dialog closes.
 */
package unnamed;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final AutoStartDialog dialog;

    DismissClickListener2(AutoStartDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.onViewClick(view);
        this.dialog.dismiss();
    }
}
