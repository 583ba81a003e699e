/*
 * AlertDialog built entirely in its constructor, with the title, message and button labels taken
 * from string resources. Callers only need to call show.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

/**
 * Suggests setting a workout reminder after a run. The positive button hands over to the callback.
 */
public class ReminderDialog extends AlertDialog {

    public interface ReminderCallback {
        void onGoReminder();
    }

    public ReminderDialog(Context context, final ReminderCallback callback) {
        super(context);
        setTitle(R.string.reminder);
        setMessage(context.getString(R.string.reminder_dialog_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.reminder_dialog_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback may be null, in which case the button only closes the dialog.
                dialog.dismiss();
                if (callback != null) {
                    callback.onGoReminder();
                }
            }
        });
        // With a null listener, the Cancel button only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.btn_cancel), (DialogInterface.OnClickListener) null);
    }
}
