/*
 * Runs on the UI thread and refreshes the fragment keyed by the entry held in the wrapped
 * CheckAndNotifyTask.
 */
package running.tracker.gps.map;

class DeliverResultTask implements Runnable {

  final CheckAndNotifyTask task;

  DeliverResultTask(CheckAndNotifyTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    CheckAndNotifyTask checkTask = this.task;
    checkTask.activity.refreshFragment(checkTask.entry.getKey());
  }
}
