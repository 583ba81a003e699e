/*
 * When the activity's callbacks report a match for the entry, posts a DeliverResultTask to the UI
 * thread; otherwise it does nothing.
 */
package running.tracker.gps.map;

class CheckAndNotifyTask implements Runnable {

  final MainActivity activity;
  final MainActivity.CallbackEntry entry;

  CheckAndNotifyTask(MainActivity activity, MainActivity.CallbackEntry entry) {
    this.activity = activity;
    this.entry = entry;
  }

  @Override
  public void run() {
    if(this.activity.callbacks.hasMatch(this.activity, this.entry)) {
      this.activity.runOnUiThread(new DeliverResultTask(this));
    }

  }
}
