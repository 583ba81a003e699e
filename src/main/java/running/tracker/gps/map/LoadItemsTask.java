/*
 * Reads the callback keys for the activity and posts them in an AddItemsTask through
 * runOnUiThread, so the refreshes run on the UI thread.
 */
package running.tracker.gps.map;

import java.util.List;

class LoadItemsTask implements Runnable {

  final MainActivity activity;

  LoadItemsTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    List names = this.activity.callbacks.getKeys(this.activity);
    this.activity.runOnUiThread(new AddItemsTask(this, names));
  }
}
