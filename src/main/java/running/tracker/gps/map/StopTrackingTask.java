/*
 * Cancels the in-progress loading dialog only while the progress view is shown, the dialog exists
 * and its state is below 2, then hides the progress view.
 */
package running.tracker.gps.map;

class StopTrackingTask implements Runnable {

  final MainActivity activity;

  StopTrackingTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if(this.activity.showProgressUpView && this.activity.loadingDialog != null && this.activity.loadingDialog.getState() < 2) {

      this.activity.loadingDialog.cancel();
      this.activity.loadingDialog.release();
      // Clearing the reference keeps ResultListener from releasing the same dialog a second time.
      this.activity.loadingDialog = null;
      this.activity.showProgressUpView = false;
      this.activity.refreshProgressView();
    }

  }
}
