package running.tracker.gps.map;

class StopTrackingTask implements Runnable {

  final MainActivity activity;

  StopTrackingTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // This acts only while processing, with a pending task whose state is below 2. Otherwise it
    // does nothing.
    if(this.activity.isProcessing && this.activity.pendingTask != null && this.activity.pendingTask.getState() < 2) {

      // The task is cancelled before it is released. The field is then cleared so ResultListener
      // cannot release it again.
      this.activity.pendingTask.cancel();
      this.activity.pendingTask.release();
      this.activity.pendingTask = null;
      this.activity.isProcessing = false;
      this.activity.progressView.refresh();
    }

  }
}
