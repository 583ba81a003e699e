/*
 * Shows an alert with a tip message, a setup button and a cancel button. Only the setup button is
 * wired, to a SetupClickListener that carries this owner, the context and the guide.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.cylalor.permissionguide.R;

/**
 * A plain prompt for a guide whose pages are not in the user's language: it only offers to open
 * the guide's settings screen.
 */
public class SetupOwner {

    public void show(Context context, GuideInfo guide) {
        // Without a guide or its intent there is nothing to open, so no dialog appears.
        if (guide == null || guide.intent == null) return;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.pg_setup_tip)
                .setPositiveButton(R.string.pg_battery_common_guide_setup, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // The listener is attached after show() because getButton returns the button only once the
        // dialog is shown. A listener set directly on the button also replaces the built-in
        // handler, so the dialog does not dismiss itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SetupClickListener(this, context, guide));
    }
}
