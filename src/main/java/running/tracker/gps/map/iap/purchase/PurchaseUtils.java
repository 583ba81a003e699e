package running.tracker.gps.map.iap.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import running.tracker.gps.map.utils.RemoteConfigFlags;

/**
 * The purchase state, kept in its own preferences. A user counts as paid only while a
 * subscription recorded from the store (a finished purchase, or the store's inventory) is held;
 * until then every check answers unpaid.
 */
public class PurchaseUtils {
    private static final String PREFS = "iap";
    private static final String KEY_PURCHASE_TYPE = "purchase_type";
    private static final String KEY_YEARLY_PRICE = "yearly_price";
    private static final String KEY_PRICE_MONTH = "price_month";
    private static final String KEY_PRICE_YEAR = "price_year";

    /** No subscription. */
    private static final int TYPE_NONE = 0;
    /** Types as given by PurchaseTypes.getPurchaseType. */
    private static final int TYPE_MONTHLY = 2;
    private static final int TYPE_YEARLY = 3;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isInitialized(Context context) {
        return prefs(context).contains(KEY_PURCHASE_TYPE);
    }

    /**
     * Starts the state as unpaid.
     */
    public static void init(Context context) {
        prefs(context).edit().putInt(KEY_PURCHASE_TYPE, TYPE_NONE).apply();
    }

    public static boolean isPurchased(Context context) {
        if (context == null) {
            return false;
        }
        int type = prefs(context).getInt(KEY_PURCHASE_TYPE, TYPE_NONE);
        return type == TYPE_MONTHLY || type == TYPE_YEARLY;
    }

    public static boolean hasPurchased(Context context) {
        return isPurchased(context);
    }

    public static boolean isPremium(Context context) {
        return isPurchased(context);
    }

    public static boolean isVip(Context context) {
        return isPurchased(context);
    }

    public static boolean isVipUser(Context context) {
        return isPurchased(context);
    }

    /**
     * Records a finished purchase of the given type (2 monthly, 3 yearly).
     */
    public static void savePurchaseType(Context context, int purchaseType) {
        prefs(context).edit().putInt(KEY_PURCHASE_TYPE, purchaseType).apply();
    }

    /**
     * Records what the store's inventory holds; with neither subscription the user is unpaid
     * again.
     */
    public static void setSubscribeType(Context context, boolean isMonthly, boolean isYearly) {
        int type = isMonthly ? TYPE_MONTHLY : (isYearly ? TYPE_YEARLY : TYPE_NONE);
        prefs(context).edit().putInt(KEY_PURCHASE_TYPE, type).apply();
    }

    /**
     * The QA screen's VIP switch. A debug switch never unlocks premium: only a purchase that
     * PurchaseManager records (setSubscribeType / savePurchaseType) does.
     */
    public static void setPurchaseEnabled(Context context, boolean isMonthly, boolean isYearly) {
    }

    public static void saveYearlyPrice(Context context, String price) {
        prefs(context).edit().putString(KEY_YEARLY_PRICE, price).apply();
    }

    public static void savePrices(Context context, String monthPrice, String yearPrice) {
        prefs(context).edit().putString(KEY_PRICE_MONTH, monthPrice).putString(KEY_PRICE_YEAR, yearPrice).apply();
    }

    /**
     * Price of the yearly plan that starts with the free trial. Until the store has answered it
     * is the default yearly price.
     */
    public static String getTrialPrice(Context context) {
        return prefs(context).getString(KEY_YEARLY_PRICE, getYearlyPrice(context));
    }

    public static String getYearlyPrice(Context context) {
        return prefs(context).getString(KEY_PRICE_YEAR, "$9.99");
    }

    public static String getMonthlyPrice(Context context) {
        return prefs(context).getString(KEY_PRICE_MONTH, "$2.99");
    }

    /**
     * Yearly plan of the current promotion: the Black Friday plan while that promotion is on,
     * else the regular yearly plan.
     */
    public static String getPromotionSku(Context context) {
        if (RemoteConfigFlags.isBlackFridayEnabled(context)) {
            return "running.tracker.gps.map.yearly.friday";
        }
        return "running.tracker.gps.map.yearly.second";
    }

    /**
     * Starts buying the yearly plan with the free trial (the welcome page's offer).
     */
    public static PurchaseManager createPurchaseManager(Activity activity, PurchaseManager.PurchaseCallback callback) {
        return buy(activity, callback, "running.tracker.gps.map.yearly");
    }

    /**
     * Starts buying the promotion's yearly plan (the promotion dialog).
     */
    public static PurchaseManager startPurchase(Activity activity, PurchaseManager.PurchaseCallback callback) {
        return buy(activity, callback, getPromotionSku(activity));
    }

    public static PurchaseManager purchaseYearly(Activity activity, PurchaseManager.PurchaseCallback callback) {
        return buy(activity, callback, getPromotionSku(activity));
    }

    public static PurchaseManager purchaseMonthly(Activity activity, PurchaseManager.PurchaseCallback callback) {
        return buy(activity, callback, "running.tracker.gps.map.monthly.second");
    }

    private static PurchaseManager buy(Activity activity, PurchaseManager.PurchaseCallback callback, String sku) {
        PurchaseManager manager = new PurchaseManager(activity);
        manager.setCallback(callback);
        manager.startPurchase(sku);
        return manager;
    }
}
