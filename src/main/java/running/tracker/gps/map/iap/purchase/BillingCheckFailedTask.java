/*
 * Runs on the billing helper's handler when the in-app billing v3 check returns a nonzero code. It
 * reports that code to the setup listener as a failed result, then marks both subscriptions and
 * subscription updates as unsupported on the helper.
 */
package running.tracker.gps.map.iap.purchase;

class BillingCheckFailedTask implements Runnable {

    final ServiceConnectedTask outer;

    final int errorCode;

    BillingCheckFailedTask(ServiceConnectedTask outer, int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        IabHelper.OnIabSetupFinishedListener listener = outer.connection.listener;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(errorCode, "Error checking for billing v3 support."));
        }

        outer.connection.helper.subscriptionsSupported = false;
        outer.connection.helper.subscriptionUpdateSupported = false;
    }
}
