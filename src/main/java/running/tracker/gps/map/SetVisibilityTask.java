/*
 * Applies the stored visibility value to the activity's gray view, and skips the call when that
 * view is still null.
 */
package running.tracker.gps.map;

class SetVisibilityTask implements Runnable {

  final MainActivity activity;
  final int visibility;

  SetVisibilityTask(MainActivity activity, int visibility) {
    this.activity = activity;
    this.visibility = visibility;
  }

  @Override
  public void run() {
    if(this.activity.grayUpView != null) {
      this.activity.grayUpView.setVisibility(this.visibility);
    }

  }
}
