/*
 * Handles the ConfirmDialog shown before leaving an activity. Confirming closes the dialog, starts
 * MainActivity with fixed arguments, posts an EventMessage on the default EventBus, and then
 * finishes the activity. Cancelling only closes the dialog.
 */
package running.tracker.gps.map.utils;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import running.tracker.gps.map.MainActivity;

import unnamed.ConfirmDialog;
import unnamed.EventMessage;

final class ExitDialogCallback implements ConfirmDialog.Listener {
    final AppCompatActivity activity;
    final ConfirmDialog dialog;

    ExitDialogCallback(AppCompatActivity appCompatActivity, ConfirmDialog dialog) {
        this.activity=appCompatActivity;

        this.dialog=dialog;
    }

    @Override
    public void onConfirm() {
        // A null activity returns before the dialog is closed, so in that case the dialog stays
        // open.
        if(this.activity==null){
            return;
        }
        if(dialog!=null){
            dialog.close();
        }

        // Any exception is printed and swallowed, and the later steps are skipped; if starting
        // MainActivity throws, nothing is posted and the activity stays open.
        try {
            MainActivity.start(activity, false, false, 4);
            EventBus.getDefault().post(new EventMessage(1003));

            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        if(dialog!=null){
            dialog.close();
        }
    }

    /**
     * Left empty, so a dismissal needs no cleanup here.
     */
    @Override
    public void dismiss() {

    }
}
