/*
 * Dialog click handler that opens the system location source settings screen using the clicked
 * dialog's context, and shows a short toast if starting that screen throws.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import unnamed.CustomDialog;

final class GpsSettingsClickListener implements DialogInterface.OnClickListener {

    GpsSettingsClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Assumes the dialog is a CustomDialog; any other type throws ClassCastException here.
        Context context = ((CustomDialog) dialogInterface).getContext();
        try {
            context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        } catch (Exception e) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, "Can't start gps settings", 0).show();
        }
    }
}
