/*
 * On dismissal, clears the controller's dialogShowing flag. When the source is a Dialog, it also
 * sends an in-process local broadcast with the PG_CLOSED action through the dialog's context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final DialogController controller;

    DialogDismissListener(DialogController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cleared before the type check, so this happens for any dismissed interface.
        this.controller.dialogShowing = false;
        if (dialogInterface instanceof Dialog) {
            Context context = ((Dialog)dialogInterface).getContext();
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_PG_CLOSED");
            broadcastManager.sendBroadcast(intent);
        }

    }
}
