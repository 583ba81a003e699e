/*
 * Upload result handler that keeps the activity, its progress dialog and the url, file name,
 * title, message and save path for the follow-up runnables. Both outcomes are posted to the UI
 * thread, where Android requires dialogs to be touched: failure runs DismissProgressRunnable,
 * success runs DismissProgressTaskRunnable with the result string.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.app.ProgressDialog;

final class ProgressDialogCallback implements ImageUploader.UploadCallback {
    final Activity activity;
    final ProgressDialog dialog;
    final String url;
    final String fileName;
    final String title;
    final String message;
    final String savePath;

    ProgressDialogCallback(Activity activity, ProgressDialog dialog, String url, String fileName, String title, String message, String savePath) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.message = message;
        this.savePath = savePath;
    }

    @Override
    public void onFailure(String error) {
        this.activity.runOnUiThread(new DismissProgressRunnable(this));
    }

    @Override
    public void onSuccess(String result) {
        this.activity.runOnUiThread(new DismissProgressTaskRunnable(this, result));
    }
}
