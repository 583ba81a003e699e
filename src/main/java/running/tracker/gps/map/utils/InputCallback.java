/*
 * Dialog input handler that starts a ResultLogThread with the entered text, moving the logging and
 * mail steps off the UI thread; that thread reads activity from this object.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

final class InputCallback implements MaterialDialog.InputCallback {
    final Activity activity;

    InputCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        ResultLogThread logThread = new ResultLogThread(this, input);
        logThread.start();
    }
}
