/*
 * Background work started from the input dialog: builds the upload JSON for the activity, appends
 * it to the CrashLogger data log, then posts ShowTextRunnable to the UI thread to send the entered
 * text by mail.
 */
package running.tracker.gps.map.utils;

import unnamed.CloudDataSync;

class ResultLogThread extends Thread {
    final InputCallback owner;
    final CharSequence text;

    ResultLogThread(InputCallback owner, CharSequence text) {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        super.run();

        try {
            String uploadJson = CloudDataSync.buildUploadJson(this.owner.activity, true);
            CrashLogger.getInstance().appendDataLog(this.owner.activity, uploadJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try, so a failure while building or logging the data still lets the mail step
        // run.
        try {
            this.owner.activity.runOnUiThread(new ShowTextRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
