/*
 * Setup listener that startPurchase attaches to a freshly created helper. On success it launches
 * the purchase for the SKU captured at construction. On failure it notifies the manager's callback
 * and lets the manager show its dialog and dispose the helper.
 */
package running.tracker.gps.map.iap.purchase;

import running.tracker.gps.map.utils.AnalyticsHelper;

class PurchaseSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final PurchaseManager manager;
    final String sku;

    PurchaseSetupListener(PurchaseManager manager, String sku) {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        AnalyticsHelper.logFirebaseEvent(this.manager.activity, "IabHelper\u8d2d\u4e70", "startPurchase onIabSetupFinished");
        if (result.isFailure()) {
            AnalyticsHelper.logFirebaseEvent(this.manager.activity, "IabHelper\u8d2d\u4e70", "startPurchase onIabSetupFinished result isFailure");
            IabLog.log("MyIabHelperstartPurchase onIabSetupFinished result isFailure");
            // The callback is notified before onActivityStop disposes the helper.
            if (this.manager.callback != null) {
                this.manager.callback.onPurchaseFailed();
            }
            this.manager.onActivityStop(this.manager.activity);
            return;
        }
        AnalyticsHelper.logFirebaseEvent(this.manager.activity, "IabHelper\u8d2d\u4e70", "startPurchase onIabSetupFinished result success");
        // purchase still validates the SKU, so an empty or unknown one is dropped with no failure
        // callback.
        this.manager.purchase(this.sku);
    }
}
