/*
 * Runs on the UI thread after a successful delete and leaves the details page through the
 * activity's exitPage.
 */
package running.tracker.gps.map.activity;

class DeleteDetailsRunnable implements Runnable {
    final DeleteThread deleteThread;

    DeleteDetailsRunnable(DeleteThread deletethread) {
        deleteThread = deletethread;
    }

    @Override
    public void run() {
        deleteThread.clickListener.activity.exitPage();
    }
}
