/*
 * Constructing the object builds and shows the dialog at once. The positive button gets an
 * ApplyNameClickListener holding this owner, the rename listener, the context and the type. The
 * negative button gets a DialogDismissListener3 holding this owner. getName, dismiss and
 * handleDialogClick are the calls those listeners can make on it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

/**
 * The rename dialog's window: one input holding the current name. The save button is wired after
 * show() so that a refused name keeps the dialog open.
 */
class DialogOwner {
    private final AlertDialog dialog;
    private final EditText nameInput;

    DialogOwner(Context context, int type, String name, RenameDialog.RenameListener listener) {
        nameInput = new EditText(context);
        nameInput.setSingleLine();
        if (name != null) {
            nameInput.setText(name);
            // Places the cursor after the current name.
            nameInput.setSelection(name.length());
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(nameInput)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(android.R.string.cancel, new DialogDismissListener3(this))
                .create();
        dialog.show();
        // getButton returns non-null only after show(), so this line must stay after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ApplyNameClickListener(this, listener, context, type));
    }

    String getName() {
        // The text is trimmed, so a name of only spaces comes back empty.
        return nameInput.getText().toString().trim();
    }

    void dismiss() {
        dialog.dismiss();
    }

    void handleDialogClick() {
        dismiss();
    }
}
