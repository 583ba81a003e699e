/*
 * Cancel listener that calls onDisabled on the GpsChecker's callback, but only when built with
 * cancelable true and a callback is set; otherwise cancelling does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {

  final WorkoutFragment.GpsChecker builder;
  final boolean cancelable;

  DialogCancelListener(WorkoutFragment.GpsChecker builder, boolean cancelable) {
    this.builder = builder;
    this.cancelable = cancelable;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (cancelable && builder.callback != null) {
      builder.callback.onDisabled();
    }
  }
}
