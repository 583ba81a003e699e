/*
 * Purchase callback for the guide's in-app purchase screen in which only success acts: it logs
 * IAP:SUCCESS under welcome_page, calls AdConfigUtils.initAds and leaves through handleBack(true);
 * the inventory and failure callbacks do nothing.
 */
package running.tracker.gps.map.activity.welcome;

import running.tracker.gps.map.iap.purchase.PurchaseManager;

import running.tracker.gps.map.utils.AnalyticsHelper;

import unnamed.AdConfigUtils;

final class GuideIapPurchaseListener implements PurchaseManager.PurchaseCallback{
	public void onInventoryLoaded() {
	}

	public void onPurchaseFailed() {
	}

	public void onPurchaseSuccess() {
		AnalyticsHelper.logFirebaseEvent(this.activity, "welcome_page", "IAP:SUCCESS");
		AdConfigUtils.initAds(this.activity);
		this.activity.handleBack(true);
	}

	GuideIapPurchaseListener(GuideIapActivity guideIapActivity) {
		this.activity = guideIapActivity;
	}

	private final GuideIapActivity activity;
}
