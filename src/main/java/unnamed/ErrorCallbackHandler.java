/*
 * On an error callback, reruns the GPS checker's enabled check with the stored flag and then
 * clears its isChecking flag.
 */
package unnamed;

import running.tracker.gps.map.utils.WorkoutUtils;

class ErrorCallbackHandler implements WorkoutUtils.ErrorCallback {
  final WorkoutFragment.GpsChecker owner;
  final boolean resetOnError;

  ErrorCallbackHandler(WorkoutFragment.GpsChecker owner, boolean resetOnError) {
    this.owner = owner;
    this.resetOnError = resetOnError;
  }

  @Override
  public void error() {
    owner.checkGpsEnabled(resetOnError);
    owner.isChecking = false;
  }
}
