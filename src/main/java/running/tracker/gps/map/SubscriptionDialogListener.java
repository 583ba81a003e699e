/*
 * Handles the subscription confirm dialog: confirming logs the tap, starts a purchase and keeps
 * the returned manager on the activity, while cancelling only logs an event.
 */
package running.tracker.gps.map;

import running.tracker.gps.map.iap.purchase.PurchaseUtils;

import unnamed.ConfirmDialog2;
import unnamed.EventLogger;

class SubscriptionDialogListener implements ConfirmDialog2.ConfirmCallback {

    final MainActivity activity;

    SubscriptionDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PurchaseCallback callback = new PurchaseCallback(this);
        EventLogger.log(this.activity, "活动页面弹窗10.22" ,"点击年订阅" );
        MainActivity mainActivity = this.activity;
        // The manager is stored on the activity so that it stays reachable after this listener
        // returns.
        mainActivity.purchaseManager = PurchaseUtils.startPurchase(mainActivity, callback);
    }

    @Override
    public void cancel() {
        EventLogger.log(this.activity, "活动页面弹窗10.22" ,"X掉" );

    }
}
