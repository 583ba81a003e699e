/*
 * Click handler that first dismisses its dialog and then passes the stored url and the activity to
 * ShareHelper.openAppStore, so the dialog is already closing when the store opens.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class DismissAndOpenClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final String url;

    DismissAndOpenClickListener(Dialog dialog, Activity activity, String url) {
        this.dialog = dialog;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        ShareHelper.openAppStore(this.activity, this.url);
    }
}
