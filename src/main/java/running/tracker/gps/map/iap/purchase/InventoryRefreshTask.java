/*
 * Background job that queries the helper's inventory, optionally with SKU details for the given
 * item and subscription lists. It turns any IabException into its result, ends the helper's async
 * operation, then posts the result and inventory to the listener through the handler.
 */
package running.tracker.gps.map.iap.purchase;

import android.os.Handler;

import java.util.List;

class InventoryRefreshTask implements Runnable {

    final IabHelper helper;

    final boolean querySkuDetails;

    final List skus;

    final List subscriptions;

    final IabHelper.QueryInventoryFinishedListener listener;

    final Handler handler;

    InventoryRefreshTask(IabHelper helper, boolean querySkuDetails, List skus, List subscriptions, IabHelper.QueryInventoryFinishedListener listener, Handler handler) {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.skus = skus;
        this.subscriptions = subscriptions;
        this.listener = listener;
        this.handler = handler;
    }

    public void run() {
        // Starts as success with code 0. If the query throws, this is replaced by the exception's
        // result and inventory stays null.
        IabResult result = new IabResult(0, "Inventory refresh successful.");
        Inventory inventory = null;
        try {
            inventory = helper.queryInventory(querySkuDetails, skus, subscriptions);
        } catch (IabException ex) {
            result = ex.getResult();
        }

        // Runs even when the query failed, and before the listener is notified.
        helper.endAsyncOperation();

        // Nothing is posted once the helper is disposed, or when no listener was given.
        if (!helper.disposed && listener != null)
            handler.post(new NotifyResultTask(this, result, inventory));
    }
}
