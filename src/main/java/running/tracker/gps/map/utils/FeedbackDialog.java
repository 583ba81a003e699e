/*
 * Builds and shows a feedback dialog from a custom layout. The send button hands the activity, the
 * text field and the dialog to FeedbackSubmitListener, and the cancel button only dismisses the
 * dialog. Any exception while inflating, wiring or showing is printed and goes no further.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gses.paobujilu.R;

import unnamed.ThemedAlertDialog;

public class FeedbackDialog {
    public static void show(Activity activity) {
        try {
            androidx.appcompat.app.AlertDialog dialog = new ThemedAlertDialog.Builder(activity).create();
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);
            EditText editText = (EditText) view.findViewById(R.id.edit_text);
            TextView sendFeedback = (TextView) view.findViewById(R.id.rate_3_send);
            TextView cancelFeedback = (TextView) view.findViewById(R.id.rate_3_cancle);
            // Both button labels are replaced with upper-cased string resources, so whatever text
            // the layout holds is overwritten.
            sendFeedback.setText(activity.getString(R.string.send_review).toUpperCase());
            cancelFeedback.setText(activity.getString(R.string.btn_cancel).toUpperCase());
            sendFeedback.setOnClickListener(new FeedbackSubmitListener(activity, editText, dialog));
            cancelFeedback.setOnClickListener(new DialogDismissListener(dialog));
            dialog.setView(view);
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
