/*
 * CancelTask is posted to a Handler by DialogCancelListener. When it runs, it calls the dialog
 * callback's cancel method if a callback is set.
 */
package running.tracker.gps.map.dialog.weightdailog;

/**
 * dialog hide 작업
 */

class CancelTask implements Runnable {

    final DialogCancelListener owner;
    CancelTask(DialogCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 취소실행
        if (owner.dialog.callback != null) {
            owner.dialog.callback.cancel();
        }
    }
}
