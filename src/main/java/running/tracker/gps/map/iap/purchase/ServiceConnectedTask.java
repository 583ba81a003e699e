/*
 * Runs on a background thread after the billing service binds. It wraps the binder as the billing
 * interface, stores it on the helper, and asks the service which billing versions and item types
 * this package may use. The answers set the helper's subscription flags and setupDone. The
 * listener is told through one task posted on the helper's handler: BillingCheckFailedTask for a
 * nonzero in-app check, RemoteExceptionTask for any exception, and SetupSuccessTask otherwise.
 * Without a handler, the flags still change but the listener is never called.
 */
package running.tracker.gps.map.iap.purchase;

import android.os.Handler;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import running.tracker.gps.map.utils.UiUtils;

class ServiceConnectedTask implements Runnable {

    final BillingServiceConnection connection;

    final IBinder binder;

    ServiceConnectedTask(BillingServiceConnection connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {
        connection.helper.logDebug("Billing service connected.");

        connection.helper.service = IInAppBillingService.Stub.asInterface(binder);
        String packageName = connection.helper.context.getPackageName();

        try {
            connection.helper.logDebug("Checking for in-app billing 3 support.:" + UiUtils.isMainThread());

            // check for in-app billing v3 support
            int response = connection.helper.service.isBillingSupported(3, packageName, "inapp");
            connection.helper.logDebug("response response");
            if (response != 0) {
                if (connection.helper.handler != null) {
                    connection.helper.handler.post(new BillingCheckFailedTask(this, response));
                }
                return;
            }

            connection.helper.logDebug("In-app billing version 3 supported for " + packageName);

            // check for v5 subscriptions support
            if (connection.helper.service.isBillingSupported(5, packageName, "subs") == 0) {
                connection.helper.logDebug("Subscription re-signup AVAILABLE.");
                connection.helper.subscriptionUpdateSupported = true;
            } else {
                connection.helper.logDebug("Subscription re-signup not available.");
                connection.helper.subscriptionUpdateSupported = false;
            }

            if (connection.helper.subscriptionUpdateSupported) {
                connection.helper.subscriptionsSupported = true;
            } else {
                // check for v3 subscriptions support
                response = connection.helper.service.isBillingSupported(3, packageName, "subs");
                if (response == 0) {
                    connection.helper.logDebug("Subscriptions AVAILABLE.");
                    connection.helper.subscriptionsSupported = true;
                } else {
                    connection.helper.logDebug("Subscriptions NOT AVAILABLE. Response: " + response);
                    connection.helper.subscriptionsSupported = false;
                    connection.helper.subscriptionUpdateSupported = false;
                }
            }

            connection.helper.setupDone = true;
        } catch (Exception ex) {
            if (connection.helper.handler != null) {
                Handler handler = connection.helper.handler;
                handler.post(new RemoteExceptionTask(this));
            }
            ex.printStackTrace();
            return;
        }

        // Success is posted only after setupDone is set, so the listener runs against a helper
        // already marked ready.
        if (connection.helper.handler != null) {
            Handler handler = connection.helper.handler;
            handler.post(new SetupSuccessTask(this));
        }
    }
}
