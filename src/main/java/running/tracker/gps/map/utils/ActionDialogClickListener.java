/*
 * Click handler holding everything needed to share one file. On click it passes the activity,
 * chooser label, subject, text and file path to ShareHelper.shareFileWithChooser, then dismisses
 * the dialog the button belongs to.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class ActionDialogClickListener implements View.OnClickListener {
    final Activity activity;
    final String label;
    final String subject;
    final String text;
    final String path;
    final Dialog dialog;

    ActionDialogClickListener(Activity activity, String label, String subject, String text, String path, Dialog dialog) {
        this.activity = activity;
        this.label = label;
        this.subject = subject;
        this.text = text;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ShareHelper.shareFileWithChooser(this.activity, this.label, this.subject, this.text, this.path);
        this.dialog.dismiss();
    }
}
