/*
 * Lets the unlock go ahead once a full-screen ad ends, whether the ad closed normally or failed to
 * show.
 */
package running.tracker.gps.map.utils;

import unnamed.FullAdsManager;

class AdCloseCallback implements FullAdsManager.AdListener {

    final UnlockManager controller;

    AdCloseCallback(UnlockManager unlockManager) {
        controller = unlockManager;
    }

    @Override
    public void onAdClosed() {
        controller.onUnlockSuccess();
    }

    @Override
    public void onAdFailed() {
        controller.onUnlockSuccess();
    }
}
