/*
 * Handles purchase results from PurchaseManager on the purchase screen. A failure or an inventory
 * load only logs an analytics event. A success logs several events, notifies the activity's
 * listener, runs initAds and closes the screen.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.iap.purchase.PurchaseManager;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.AdConfigUtils;
import com.obrobex.firebase_analytics.AnalyticsLogger;
import unnamed.ClickAwareBase;

class IapPurchaseCallback implements PurchaseManager.PurchaseCallback {
    final IapActivity activity;

    IapPurchaseCallback(IapActivity iapActivity) {
        this.activity = iapActivity;
    }

    @Override
    public void onPurchaseSuccess() {
        AnalyticsHelper.logFirebaseEvent(this.activity, "iap_page", "iap_success");
        // The A/B plan event is only sent for English users and only when isBlackFriday is off.
        if (LanguageUtils.isEnglish(this.activity) && !this.activity.isBlackFriday) {
            IapActivity iapActivity = this.activity;
            AnalyticsLogger.logEvent(iapActivity, "ABTEST10.22", iapActivity.isPlanB ? "iap方案b订阅数" : "iap方案a订阅数");
        }
        IapActivity iapActivity = this.activity;
        AnalyticsLogger.logEvent(iapActivity, "付费用户男女10.22", WorkoutUtils.getGenderCode(iapActivity) == 0 ? "女" : "男");
        // listener is optional. When it is null, the events are still logged and the screen still
        // closes.
        if (this.activity.listener != null) {
            this.activity.listener.notifyPurchased(this.activity);
        }
        // ClickAwareBase.enabled decides which of the two subscription-success events the tracker
        // records.
        this.activity.tracker.trackEvent(this.activity, ClickAwareBase.enabled ? "年订阅成功" : "月订阅成功");
        int planLevel = this.activity.planLevel;
        // planLevel 1, 2 and 3 log plan2, plan3 and plan4, and 0 or negative values log nothing.
        // Example: planLevel 2 passes the != 1 test, fails the != 2 test and logs plan3 in that
        // else branch.
        if (planLevel >= 0) {
            if (planLevel != 1) {
                if (planLevel != 2) {
                    if (planLevel == 3) {
                        AnalyticsLogger.logEvent(this.activity, "订阅PLAN10.22", "plan4");
                    }
                } else {
                    AnalyticsLogger.logEvent(this.activity, "订阅PLAN10.22", "plan3");
                }
            } else {
                AnalyticsLogger.logEvent(this.activity, "订阅PLAN10.22", "plan2");
            }
        }
        // initAds runs before close, so it still receives the activity while that activity is
        // live.
        AdConfigUtils.initAds(this.activity);
        this.activity.close();
    }

    @Override
    public void onInventoryLoaded() {
        AnalyticsHelper.logFirebaseEvent(this.activity, "iap_page", "iap_finish");
    }

    @Override
    public void onPurchaseFailed() {
        AnalyticsHelper.logFirebaseEvent(this.activity, "iap_page", "iap_failed");
    }
}
