package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {

  final GpsDialogHelper.GpsChecker builder;
  final boolean cancelable;

  DialogCancelListener(GpsDialogHelper.GpsChecker builder, boolean cancelable) {
    this.builder = builder;
    this.cancelable = cancelable;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The callback runs only when the cancelable flag is set and a callback exists; otherwise the
    // cancel passes silently.
    if (cancelable && builder.callback != null) {
      builder.callback.onCancelled();
    }
  }
}
