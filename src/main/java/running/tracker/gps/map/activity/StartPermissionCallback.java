/*
 * Confirm listener passed along with the splash ad. A true result records the ad show time for the
 * start activity, and false does nothing.
 */
package running.tracker.gps.map.activity;

import unnamed.ConfirmDialog;
import unnamed.SplashAdManager;

class StartPermissionCallback implements ConfirmDialog.OnConfirmListener {
    final StartHandler owner;

    StartPermissionCallback(StartHandler startHandler) {
        owner = startHandler;
    }

    public void onConfirm(boolean agreed) {
        if (agreed) {
            SplashAdManager.getInstance().recordShowTime(owner.activity);
        }
    }
}
