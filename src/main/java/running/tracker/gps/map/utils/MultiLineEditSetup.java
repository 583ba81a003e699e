/*
 * Runs when a dialog is shown and turns its text-entry field into a taller, multi-line box.
 */
package running.tracker.gps.map.utils;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

final class MultiLineEditSetup implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Other dialog types and dialogs without an input field are left as they are.
        if (dialogInterface instanceof MaterialDialog) {
            EditText editText = ((MaterialDialog) dialogInterface).getInputEditText();
            if (editText != null) {
                // Top gravity keeps the first line at the top of the five-line box instead of
                // centring it vertically.
                editText.setGravity(Gravity.TOP);
                editText.setMinLines(5);
            }
        }
    }
}
