/*
 * Confirm-dialog callback for ByeActivity. A false result exits the app through UiUtils with the
 * activity's handler, and a true result does nothing here.
 */
package running.tracker.gps.map.activity;

import unnamed.ConfirmDialog;
import running.tracker.gps.map.utils.UiUtils;

class ByeResultListener implements ConfirmDialog.OnConfirmListener {
    final ByeActivity activity;

    ByeResultListener(ByeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (!confirmed) {
            UiUtils.exitApp(activity, activity.mHandler);
        }
    }
}
