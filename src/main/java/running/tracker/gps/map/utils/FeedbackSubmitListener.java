/*
 * Handles a click on the feedback submit button. It sends the typed text with FeedbackMailer,
 * writes 10 to the rate count in RateCountStore2, then dismisses the dialog that holds the field.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class FeedbackSubmitListener implements View.OnClickListener {
    final Activity activity;
    final EditText editText;
    final androidx.appcompat.app.AlertDialog dialog;

    FeedbackSubmitListener(Activity activity, EditText editText, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is read while the dialog is still open; dismiss comes last.
        FeedbackMailer.sendFeedbackEmail(activity, editText.getText().toString());
        // Overwrites any earlier count in that store with 10.
        new RateCountStore2(activity).saveRateCount(10);
        dialog.dismiss();
    }
}
