/*
 * Click handler for a permission prompt. With isSettings true it opens the app's settings screen
 * through UiUtils.openAppSettings. Otherwise it requests the one permission under requestCode, and
 * the answer reaches the activity's onRequestPermissionsResult.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

final class PermissionClickListener implements View.OnClickListener {
    final Activity activity;
    final boolean isSettings;
    final String permission;
    final int requestCode;

    PermissionClickListener(boolean z, Activity activity, String str, int i) {
        this.isSettings = z;
        this.activity = activity;
        this.permission = str;
        this.requestCode = i;
    }

    @Override
    public void onClick(View view) {
        if (this.isSettings) {
            UiUtils.openAppSettings(view.getContext());
        } else if (this.activity != null) {
            try {
                ActivityCompat.requestPermissions(this.activity, new String[]{this.permission}, this.requestCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
