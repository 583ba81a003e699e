/*
 * A process-wide singleton that manages a splash ad. It reads settings from the "splashAd" object
 * of the app config string and keeps a SplashAdLoader. It decides from premium status and the last
 * show time in preferences whether an ad may appear, and it delegates showing to the loader.
 * Config is read lazily the first time a value is needed. release destroys the loader and drops
 * the singleton, so the next getInstance builds a fresh manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.UiUtils;

public class SplashAdManager {

    private static SplashAdManager instance;
    /**
     * -1 marks the config as unread; shouldShowSplash re-reads the config on every call while the
     * value stays -1.
     */
    private int showAdFlag = -1;
    private int showInterval = 0;
    private int stopTime = 0;
    private int showSplashFlag = -1;
    private SplashAdLoader load;


    private long getLastShowTime(Context context) {
        return AppConfigUtil.getPrefs(context).getLong("last_splash_ad_show_time", 0);
    }

    private String readSplashConfig(Context context) {
        String config = AppConfigUtil.getConfigString(context);
        // Returns "" when the config is empty or has no splashAd object; callers treat "" as "use
        // defaults".
        if (!config.equals(""))
            try {
                JSONObject configJ = new JSONObject(config);
                return configJ.getJSONObject("splashAd").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return "";
    }

    private void readConfigs(Context context) {
        try {
            // The defaults (five minutes and 3500 ms) are set before parsing, so they remain if
            // parsing fails. The two flags change only when config text exists, and then default
            // to 0.
            showInterval = 5 * 60 * 1000;
            stopTime = 3500;
            String cfg = readSplashConfig(context);
            if (!TextUtils.isEmpty(cfg)) {
                JSONObject object = new JSONObject(cfg);
                showInterval = object.optInt("show_interval", 5 * 60 * 1000);
                stopTime = object.optInt("splash_stop_time", 3500);
                showAdFlag = object.optInt("show_ad", 0);
                showSplashFlag = object.optInt("show_splash", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on every path. It does nothing when the loader is ready, the user is premium or
     * the user is new; otherwise a new loader replaces any loader that is not ready.
     */
    public synchronized boolean loadAd(Activity context) {
        if (load != null && load.isReady())
            return true;
        if (PurchaseUtils.isPremium(context))
            return true;
        if (UiUtils.isNewUser(context))
            return true;
        InterstitialAdListener2 ad = new InterstitialAdListener2(this, context);
        AdViewList list = new AdViewList(ad);
        AdConfigUtils.addBannerNativeAdsAlt(context, list);
        load = new SplashAdLoader(context, list);
        return true;
    }

    public boolean isAdLoaded(Context context) {
        if (load != null)
            return load.isReady();
        return false;
    }

    public boolean shouldShowSplash(Context context) {
        if (showAdFlag == -1)
            readConfigs(context);
        // A show_ad value of 1 suppresses the splash; missing config leaves -1, which allows it.
        return showAdFlag != 1;
    }

    public boolean canShowAd(Context context) {
        if (PurchaseUtils.isPremium(context))
            return false;
        // Example: with the default interval, an ad shown 200 s ago gives 200000 < 300000, so this
        // returns false.
        return System.currentTimeMillis() - getLastShowTime(context) >= getShowInterval(context);

    }

    public void recordShowTime(Context context) {
        AppConfigUtil.getPrefs(context).edit().putLong("last_splash_ad_show_time", (long) System.currentTimeMillis()).apply();
    }

    public static synchronized SplashAdManager getInstance() {
        if (instance == null)
            instance = new SplashAdManager();
        return instance;
    }

    public SplashAdListener listener;
    boolean enabled = true;

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void show(Context context, boolean enabled, ConfirmDialog.OnConfirmListener listener2) {
        if (PurchaseUtils.isPremium(context)) {
            // Premium users get onConfirm(false) at once; when there is no loader, no callback is
            // made at all.
            if (listener2 != null)
                listener2.onConfirm(false);
            return;
        }

        this.enabled = enabled;
        if (load != null)
            this.load.show(context, listener2);
    }

    public int getStopTime(Context context) {
        // A stopTime of 0 also means "unread", so a configured value of 0 causes a re-read on
        // every call.
        if (stopTime == 0) {
            readConfigs(context);
        }
        return stopTime;
    }

    public synchronized void release(Activity activity) {
        if (load != null) {
            load.destroy(activity);
            load = null;
        }
        // Clearing instance means the next getInstance returns a new manager with its config
        // unread.
        instance = null;
        listener = null;
    }


    public interface SplashAdListener {
        void onClose();
    }

    public int getShowInterval(Context context) {
        // Parses the same way as readConfigs but without the empty check; if parsing throws, the
        // defaults set just above remain.
        if (showInterval == 0) {
            try {
                showInterval = 5 * 60 * 1000;
                stopTime = 3500;
                String cfg = readSplashConfig(context);
                JSONObject object = new JSONObject(cfg);
                showInterval = object.optInt("show_interval", 5 * 60 * 1000);
                stopTime = object.optInt("splash_stop_time", 3500);
                showAdFlag = object.optInt("show_ad", 0);
                showSplashFlag = object.optInt("show_splash", 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return showInterval;
    }
}
