package running.tracker.gps.map.iap.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

/**
 * Client of the store's in-app billing service (version 3). Setup binds the service and checks
 * which billing kinds it supports (BillingServiceConnection / ServiceConnectedTask); every other
 * operation needs a finished setup. The service interface here answers only the support check,
 * so purchases and inventory queries end in "billing unavailable": nothing is ever bought.
 */
public class IabHelper {

    /** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. */
    private static final int BILLING_UNAVAILABLE = 3;
    /** The helper's own code for subscriptions the service does not support. */
    private static final int SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    Context context;
    IInAppBillingService service;
    final Handler handler = new Handler(Looper.getMainLooper());
    volatile boolean setupDone;
    volatile boolean disposed;
    volatile boolean subscriptionsSupported;
    volatile boolean subscriptionUpdateSupported;

    private BillingServiceConnection serviceConnection;
    private boolean asyncInProgress;
    private boolean disposeAfterAsync;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The public key would verify the signatures of purchases the store returns; as no purchase
     * is ever returned here it is not kept.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    void logDebug(String message) {
        Log.d("IabHelper", message);
    }

    /**
     * Binds the billing service. The listener hears the outcome of the support checks, or at once
     * that billing is unavailable when no service answers the bind.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        serviceConnection = new BillingServiceConnection(this, listener);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty()
                && context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            return;
        }
        serviceConnection = null;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(sku, false, listener);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(sku, true, listener);
    }

    /**
     * The service offers no buy intent, so the listener hears that billing is unavailable and
     * gets no purchase.
     */
    private void launchPurchaseFlow(String sku, boolean subscription, OnIabPurchaseFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        IabResult result;
        if (subscription && !subscriptionsSupported) {
            result = new IabResult(SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
        } else {
            result = new IabResult(BILLING_UNAVAILABLE, "Billing unavailable: no purchase flow for " + sku + ".");
        }
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * No purchase flow is ever started (see launchPurchaseFlow), so no activity result belongs to
     * this helper.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        logDebug("No purchase pending for request " + requestCode + ".");
    }

    /**
     * The service answers no query of owned purchases or product details, so the query fails
     * with billing unavailable.
     */
    Inventory queryInventory(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus) throws IabException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        throw new IabException(BILLING_UNAVAILABLE, "Billing unavailable: inventory cannot be queried.");
    }

    /**
     * Runs queryInventory on its own thread; the listener hears the result on the main thread.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus, QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new InventoryRefreshTask(this, querySkuDetails, moreItemSkus, moreSubsSkus, listener, handler)).start();
    }

    private synchronized void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation is in progress.");
        }
        asyncInProgress = true;
    }

    synchronized void endAsyncOperation() {
        asyncInProgress = false;
        if (disposeAfterAsync) {
            dispose();
        }
    }

    /**
     * Disposes now, or once the running async operation has ended.
     */
    public synchronized void disposeWhenFinished() {
        if (asyncInProgress) {
            disposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    public synchronized void dispose() {
        setupDone = false;
        if (serviceConnection != null && context != null) {
            context.unbindService(serviceConnection);
        }
        disposed = true;
        serviceConnection = null;
        service = null;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }
}
