/*
 * Wraps an in-app billing helper to load the user's subscription state and to run a subscription
 * purchase. Constructing a manager starts helper setup at once. On success it queries inventory
 * for the subscription SKUs, saves display prices and a monthly/yearly flag through PurchaseUtils,
 * and notifies the callback. startPurchase instead builds a fresh helper whose
 * PurchaseSetupListener calls purchase once setup succeeds, and the result comes back through
 * handleActivityResult to onIabPurchaseFinished. Every failure path funnels into onActivityStop,
 * which may show a failure dialog and disposes the helper, so later callbacks find it null and
 * stop.
 */
package running.tracker.gps.map.iap.purchase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.UiUtils;

public class PurchaseManager implements IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener {

    /**
     * Package-private, like callback, so PurchaseSetupListener can log against it and report
     * failures through the manager.
     */
    Activity activity;
    /**
     * Optional: every use is null-checked, so a manager without a callback still updates the
     * stored state.
     */
    PurchaseCallback callback;
    /**
     * Set to null by dispose; each callback checks it, so results arriving after disposal are
     * dropped.
     */
    private IabHelper billingHelper;
    private String pendingSku;
    /**
     * When true, onActivityStop disposes the helper without ever showing the purchase-failed
     * dialog.
     */
    private boolean restoreOnly = false;
    /**
     * Becomes true once the failure dialog has actually been shown, so repeated failures show it
     * at most once per helper built by initHelper.
     */
    private boolean checkedSetup = false;

    /**
     * Setup starts inside the constructor, so setCallback should follow construction straight
     * away; onInventoryLoaded is skipped if no callback is set when the query finishes.
     */
    public PurchaseManager(Activity activity) {
        this.activity = activity;
        initHelper();
    }

    /**
     * With restoreOnly true, failures dispose the helper silently instead of showing the
     * purchase-failed dialog.
     */
    public PurchaseManager(Activity activity, boolean restoreOnly) {
        this.activity = activity;
        this.restoreOnly = restoreOnly;
        initHelper();
    }

    private void initHelper() {
        // Reset so that a newly set-up helper may show the failure dialog again.
        checkedSetup = false;
        IabLog.log("MyIabHelperIabHelper init");
        AnalyticsHelper.logFirebaseEvent(activity, "IabHelper", "init");
        billingHelper = new IabHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        // Passing this as the listener starts the chain onIabSetupFinished, then
        // queryInventoryAsync, then onQueryInventoryFinished.
        billingHelper.startSetup(PurchaseManager.this);
    }

    public void setCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Accepts exactly the seven subscription SKUs below. sku must be non-null; purchase guarantees
     * this by running its isEmpty check first.
     */
    private boolean isSubscribeSku2(String sku) {
        if (sku.equals("running.tracker.gps.map.monthly")) {
            return true;
        }
        if (sku.equals("running.tracker.gps.map.yearly")) {
            return true;
        }
        if (sku.equals("running.tracker.gps.map.monthly.second")) {
            return true;
        }
        if (sku.equals("running.tracker.gps.map.yearly.second")) {
            return true;
        }
        if (sku.equals("running.tracker.gps.map.yearly.christmas")) {
            return true;
        }
        if (sku.equals("running.tracker.gps.map.yearly.friday")) {
            return true;
        }
        if (sku.equals("running.tracker.gps.map.yearly.newyear")) {
            return true;
        }
        return false;
    }

    /**
     * Validates the SKU and the helper, then launches the flow with request code 104. The outcome
     * reaches onIabPurchaseFinished after handleActivityResult forwards the activity result.
     * PurchaseSetupListener calls this once setup has succeeded.
     */
    final void purchase(String mSku) {
        IabLog.log("MyIabHelperIabHelper purchase");
        if (TextUtils.isEmpty(mSku)) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "purchase sku empty");
            IabLog.log("MyIabHelper purchase Empty(mSku)");
            return;
        }
        // An unknown SKU is logged and dropped with no failure dialog and no callback.
        if (!isSubscribeSku2(mSku)) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "purchase sku incorrect");
            IabLog.log("MyIabHelper purchase !isSubscribeSku(mSku)");
            return;
        }
        // The helper is null once dispose has run, for example after an earlier failure.
        if (billingHelper == null) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "purchase mHelper is null");
            IabLog.log("MyIabHelper purchase mHelper == null");
            return;
        }
        try {
            if (isSubscribeSku2(mSku)) {
                IabLog.log("MyIabHelper purchase sku");
                // Every SKU that gets this far has already passed the subscription check above.
                billingHelper.launchSubscriptionPurchaseFlow(activity, mSku, 104, this);
            } else {
                IabLog.log("MyIabHelper purchase Nosku");
                billingHelper.launchPurchaseFlow(activity, mSku, 104, this);
            }
        } catch (Exception e) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "purchase Exception = " + e.toString());
            IabLog.log("Exception = " + e.toString());
            e.printStackTrace();
            // A launch failure is handled like a setup failure: the dialog is shown if allowed,
            // and the helper is disposed.
            onActivityStop(activity);
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        IabLog.log("MyIabHelperonIabSetupFinished purchase");
        // A failure disposes the helper, so no inventory query runs and onInventoryLoaded is never
        // called.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "onIabSetupFinished result false");
            IabLog.log("Problem setting up in-app billing: " + result);
            onActivityStop(activity);
            return;
        }
        if (billingHelper == null) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "onIabSetupFinished mHelper == null");
            IabLog.log("onIabSetupFinished mHelper == null");
            onActivityStop(activity);
            return;
        }
        try {
            // Queries details for SubscriptionSkus.getSkus(). A helper already busy with another
            // async operation throws, which is handled below.
            billingHelper.queryInventoryAsync(true, null, SubscriptionSkus.getSkus(), this);
        } catch (Exception e) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "onIabSetupFinished Exception " + e.toString());
            IabLog.log("Error querying inventory. Another async operation in progress.");
            IabLog.log("onIabSetupFinished Exception " + e.toString());
            onActivityStop(activity);
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result,
                                         Inventory inventory) {
        IabLog.log("MyIabHelperonIabSetupFinished onQueryInventoryFinished");
        AnalyticsHelper.logFirebaseEvent(activity, "IabHelper查询", "onQueryInventoryFinished");
        // Guards against results that arrive after dispose has set the helper to null.
        if (billingHelper == null) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper查询", "mHelper == null");
            IabLog.log("onQueryInventoryFinished mHelper == null");
            return;
        }
        // Is it a failure?
        if (result.isFailure()) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper查询", "result failure");
            IabLog.log("Failed to query inventory: " + result);
            return;
        }
        // Prices are saved before ownership is checked, so they are refreshed even when nothing is
        // owned.
        updatePrices(inventory);
        boolean isMonthly = false;
        boolean isYearly = false;
        Purchase SubscribeIntroMonthly = inventory.getPurchase("running.tracker.gps.map.monthly");
        Purchase SubscribeIntroYearly = inventory.getPurchase("running.tracker.gps.map.yearly");
        Purchase monthlySecond = inventory.getPurchase("running.tracker.gps.map.monthly.second");
        Purchase yearlySecond = inventory.getPurchase("running.tracker.gps.map.yearly.second");
        Purchase SubscribeFreeYearlyFriday = inventory.getPurchase("running.tracker.gps.map.yearly.friday");
        Purchase SubscribeFreeYearlyNewyear = inventory.getPurchase("running.tracker.gps.map.yearly.newyear");
        Purchase SubscribeFreeYearlyChirstmas = inventory.getPurchase("running.tracker.gps.map.yearly.christmas");
        // Monthly wins over yearly. A user owning both monthly.second and yearly.friday gets
        // isMonthly true and isYearly false, so at most one flag is ever set.
        if (SubscribeIntroMonthly != null || monthlySecond != null) {
            isMonthly = true;
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper查询", "setSubscribeType SUBSCRIBE_TYPE_MONTHLY");
            IabLog.log("setSubscribeType SUBSCRIBE_TYPE_MONTHLY");
        } else if (
                SubscribeIntroYearly != null
                        || yearlySecond != null
                        || SubscribeFreeYearlyFriday != null
                        || SubscribeFreeYearlyNewyear != null
                        || SubscribeFreeYearlyChirstmas != null) {
            isYearly = true;
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper查询", "setSubscribeType SUBSCRIBE_TYPE_YEARLY_FREE_7");
            IabLog.log("setSubscribeType SUBSCRIBE_TYPE_YEARLY");
        }
        // Both flags are written every time, so a query that finds no owned subscription stores
        // false/false and clears any earlier state.
        PurchaseUtils.setSubscribeType(activity, isMonthly, isYearly);
        if (callback != null) {
            callback.onInventoryLoaded();
        }
    }

    /**
     * Forwards the result of the purchase activity launched with request code 104. Once the helper
     * is disposed, the result is ignored and onIabPurchaseFinished never fires.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper != null) {
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        IabLog.log("MyIabHelperonIabSetupFinished onIabPurchaseFinished");
        AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70\u7ed3\u675f", "\u8d2d\u4e70\u7ed3\u675f");
        if (result == null) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70\u7ed3\u675f", "result == null");
            onActivityStop(activity);
            IabLog.log("onIabPurchaseFinished result == null");
            return;
        }
        IabLog.log("MyIabHelper onIabPurchaseFinished " + result.getResponse() + " " + result.getMessage());
        // A missing purchase with response -1005 is only logged; the helper stays alive and no
        // dialog appears. Any other missing purchase goes through onActivityStop.
        if (info == null) {
            if (result.getResponse() == -1005) {
                AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70\u7ed3\u675f", "\u7528\u6237\u53d6\u6d88");
                IabLog.log("onIabPurchaseFinished \u7528\u6237\u53d6\u6d88");
            } else {
                AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70\u7ed3\u675f", "info == null");
                onActivityStop(activity);
                IabLog.log("onIabPurchaseFinished info == null");
            }
            return;
        }
        if (result.isSuccess()) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70\u7ed3\u675f", "result success");
            IabLog.log("result isSuccess");
            // The callback hears about success before the helper is disposed and before the
            // purchase type is stored, so it cannot yet read the saved type.
            if (callback != null) {
                callback.onPurchaseSuccess();
            }
            dispose();
            // Monthly SKUs map to 2 and yearly SKUs to 3. A result of -1 for an unrecognized SKU
            // leaves the stored type unchanged.
            int purchaseType = PurchaseTypes.getPurchaseType(info.getSku());
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70\u7ed3\u675f", "purchaseType = " + purchaseType);
            if (purchaseType != -1) {
                IabLog.log("result isSuccess purchaseType = " + purchaseType);
                PurchaseUtils.savePurchaseType(activity, purchaseType);
            }
        } else if (result.getResponse() == -1005) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70\u7ed3\u675f", "\u7528\u6237\u53d6\u6d88");
            IabLog.log("onIabPurchaseFinished \u7528\u6237\u53d6\u6d88");
        } else {
            onActivityStop(activity);
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70\u7ed3\u675f", "result false " + result.getMessage());
            IabLog.log("onIabPurchaseFinished result false " + result.getMessage());
        }
    }

    /**
     * Saves the plain yearly SKU's price on its own, plus a monthly/yearly pair for display. The
     * pair uses the monthly.second and yearly.second prices, with fixed defaults when details are
     * missing. The yearly value is replaced by the current promotion SKU's price when that price
     * exists.
     */
    private void updatePrices(Inventory inventory) {
        if (inventory == null) {
            return;
        }
        SkuDetails yearsPrice = inventory.getSkuDetails("running.tracker.gps.map.yearly");
        if (yearsPrice != null) {
            if(activity != null ) {
                String price = yearsPrice.getPrice();
                if (!TextUtils.isEmpty(price)) {
                    PurchaseUtils.saveYearlyPrice(activity, price);
                }
            }
        }
        // This default is kept when the store returns no details for monthly.second.
        String monthPrice = "$2.99";
        SkuDetails monthyPrice = inventory.getSkuDetails("running.tracker.gps.map.monthly.second");
        if (monthyPrice != null) {
            monthPrice = monthyPrice.getPrice();
            IabLog.log("monthPrice:" + monthPrice);
        }

        String yearPprice = "$9.99";
        SkuDetails yearPrice = inventory.getSkuDetails("running.tracker.gps.map.yearly.second");
        if (yearPrice != null) {
            yearPprice = yearPrice.getPrice();
            IabLog.log("yearPrice:" + yearPprice);
        }

        // The promotion SKU decides which yearly price is saved for display.
        String sku = PurchaseUtils.getPromotionSku(activity);

        String price = yearPprice;
        // Example: for promotion SKU yearly.christmas with details priced P, P is stored. If its
        // details are missing, or the SKU matches no case, the price stays the yearly.second price
        // or the $9.99 default.
        switch (sku){
            case "running.tracker.gps.map.yearly.friday":
                SkuDetails yearlyFriday = inventory.getSkuDetails("running.tracker.gps.map.yearly.friday");
                if(yearlyFriday != null){
                    price = yearlyFriday.getPrice();
                }
                break;
            case "running.tracker.gps.map.yearly.newyear":
                SkuDetails yearlyNewyear = inventory.getSkuDetails("running.tracker.gps.map.yearly.newyear");
                if(yearlyNewyear != null){
                    price = yearlyNewyear.getPrice();
                }
                break;
            case "running.tracker.gps.map.yearly.christmas":
                SkuDetails yearlyChristmas = inventory.getSkuDetails("running.tracker.gps.map.yearly.christmas");
                if(yearlyChristmas != null){
                    price = yearlyChristmas.getPrice();
                }
                break;
            default:
                price = yearPprice;
                break;
        }
        if(activity != null){
            PurchaseUtils.savePrices(activity,monthPrice,price);
        }

    }

    /**
     * Lets a running operation finish through disposeWhenFinished rather than tearing down at
     * once. The field is set to null even if that call throws, so later callbacks and purchase
     * calls bail out.
     */
    public void dispose() {
        if (this.billingHelper != null) {
            try {
                this.billingHelper.disposeWhenFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.billingHelper = null;
        }
    }

    /**
     * Same as dispose.
     */
    public void destroy() {
        dispose();
    }

    /**
     * Common end of every failure path. The dialog is shown unless restoreOnly is set or it was
     * already shown, and checkedSetup flips only when showPurchaseFailedDialog returns true. The
     * helper is always disposed, so a new purchase needs startPurchase to build a new one.
     */
    public void onActivityStop(Activity activity) {
        if (!restoreOnly && !checkedSetup && UiUtils.showPurchaseFailedDialog(activity)) {
            checkedSetup = true;
        }
        dispose();

    }

    public void startPurchase(final String sku) {
        AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "startPurchase");
        IabLog.log("MyIabHelperIabHelper startPurchase");
        pendingSku = sku;
        // Any result other than ConnectionResult.SUCCESS (0) means Play services are unusable, so
        // no helper is created.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != 0) {
            AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "no GooglePlayService");
            IabLog.log("MyIabHelper GooglePlayServicesAvailable false");
            onActivityStop(activity);
        } else {
            try {
                if (billingHelper != null) {
                    // Any previous helper, including the one from the constructor, is torn down at
                    // once with dispose rather than disposeWhenFinished.
                    billingHelper.dispose();
                    billingHelper = null;
                }
                // This helper bypasses initHelper, so checkedSetup is not reset and no inventory
                // query is started.
                billingHelper = new IabHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
                // On successful setup the listener calls purchase(sku); on failure it reports
                // onPurchaseFailed and calls onActivityStop.
                billingHelper.startSetup(new PurchaseSetupListener(this, sku));
            } catch (Exception e) {
                AnalyticsHelper.logFirebaseEvent(activity, "IabHelper\u8d2d\u4e70", "startPurchase Exception " + e.toString());
                IabLog.log("Exception " + e.toString());
                e.printStackTrace();
                onActivityStop(activity);
            }
        }
    }


    /**
     * onPurchaseSuccess fires from onIabPurchaseFinished, and onInventoryLoaded fires after a
     * successful inventory query. PurchaseSetupListener calls onPurchaseFailed when setup fails.
     */
    public interface PurchaseCallback {

        void onPurchaseSuccess();

        void onPurchaseFailed();

        void onInventoryLoaded();

    }
}
