/*
 * Enabled refreshes the fragment's workout; disabled removes any queued message 10 on its handler
 * before sending one, so repeated calls don't stack copies.
 */
package unnamed;

class WorkoutGpsCallback implements WorkoutFragment.GpsChecker.GpsCallback {
  final WorkoutFragment outer;

  WorkoutGpsCallback(WorkoutFragment fragment) {
    this.outer = fragment;
  }

  @Override
  public void onEnabled() {
    this.outer.refreshWorkout();
  }

  @Override
  public void onDisabled() {
    this.outer.handler.removeMessages(10);
    this.outer.handler.sendEmptyMessage(10);
  }
}
