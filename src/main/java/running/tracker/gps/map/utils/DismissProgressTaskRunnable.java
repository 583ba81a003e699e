/*
 * Works like the other dismiss runnable, but passes the message given at construction as
 * shareToApp's fourth argument instead of an empty string. The dialog is closed first, if it is
 * showing.
 */
package running.tracker.gps.map.utils;

class DismissProgressTaskRunnable implements Runnable {
	DismissProgressTaskRunnable(ProgressDialogCallback progressDialogCallback, String message) {
		task = progressDialogCallback;
		this.message = message;
	}

	final ProgressDialogCallback task;
	final String message;

    @Override
    public void run() {
        // A failed dismiss is printed and swallowed, so the share call below always runs.
        if (task.dialog != null && task.dialog.isShowing()) {
            try {
                task.dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ShareHelper.shareToApp(task.activity, task.url, task.fileName, message,
                task.title, task.message, task.savePath);
    }
}
