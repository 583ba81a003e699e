package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import unnamed.AppDialog;

final class GpsSettingsClickListener implements DialogInterface.OnClickListener {

    GpsSettingsClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Assumes the dialog is an AppDialog; any other type throws ClassCastException here.
        Context context = ((AppDialog) dialogInterface).getContext();
        try {
            // If no activity handles the intent, the user sees a short toast instead of a crash.
            context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        } catch (Exception e) {
            Toast.makeText(context, "Can't start gps settings", 0).show();
        }
    }
}
