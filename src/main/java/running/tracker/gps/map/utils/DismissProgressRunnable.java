/*
 * Closes the ProgressDialogCallback's progress dialog if it is showing, then shares the callback's
 * url, file name, title, message and save path through ShareHelper.shareToApp, passing an empty
 * fourth argument.
 */
package running.tracker.gps.map.utils;

class DismissProgressRunnable implements Runnable {
	DismissProgressRunnable(ProgressDialogCallback progressDialogCallback) {
		task = progressDialogCallback;
	}

	final ProgressDialogCallback task;

    @Override
    public void run() {
        // An exception from dismiss is only printed, so sharing still happens.
        if (task.dialog != null && task.dialog.isShowing()) {
            try {
                task.dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ShareHelper.shareToApp(task.activity, task.url, task.fileName, "",
                task.title, task.message, task.savePath);
    }
}
