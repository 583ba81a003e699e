/*
 * Handles the confirm click of a rename dialog. It reads the entered name and silently ignores an
 * empty one. If NameValidator.renameRoute refuses the name for this type, it shows an "already in
 * use" toast. Otherwise it dismisses the dialog and passes the name to the callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gses.paobujilu.R;

final class ApplyNameClickListener implements View.OnClickListener {
    final DialogOwner dialog;
    final RenameDialog.RenameListener callback;
    final Context context;
    final int type;

    ApplyNameClickListener(DialogOwner dialog, RenameDialog.RenameListener renameListener, Context context, int type) {
        this.dialog = dialog;
        this.callback = renameListener;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens if the dialog, the callback or the context is missing.
        if (this.dialog != null && this.callback != null && this.context != null) {
            if (this.dialog == null) {
                return;
            }
            String name = this.dialog.getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (!NameValidator.renameRoute(this.context, this.type, name)) {
                Toast.makeText(this.context, this.context.getString(R.string.already_in_use), 1).show();
                return;
            }
            // The dialog is dismissed before onRenamed, so the callback runs with the dialog
            // already closed.
            this.dialog.dismiss();
            this.callback.onRenamed(name);
        }
    }
}
