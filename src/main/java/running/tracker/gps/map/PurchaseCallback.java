/*
 * Handles the outcome of a subscription bought from the promotion dialog: success logs an
 * analytics event, reinitialises ads and calls the activity's onResume to reload its data, while
 * the inventory and failure callbacks do nothing.
 */
package running.tracker.gps.map;

import running.tracker.gps.map.iap.purchase.PurchaseManager;

import unnamed.AdConfigUtils;
import unnamed.EventLogger;

class PurchaseCallback implements PurchaseManager.PurchaseCallback {

    final SubscriptionDialogListener host;

    PurchaseCallback(SubscriptionDialogListener listener) {
        this.host = listener;
    }

    @Override
    public void onPurchaseSuccess() {
        EventLogger.logEvent(host.activity, "活动页面弹窗10.22", "年订阅成功");
        AdConfigUtils.initAds(host.activity);
        host.activity.onResume();
    }

    @Override
    public void onInventoryLoaded() {
    }

    @Override
    public void onPurchaseFailed() {
    }
}
