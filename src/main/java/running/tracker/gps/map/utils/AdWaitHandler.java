/*
 * Handles the poll ticks that wait for an ad before an unlock. Each tick with what 0 checks the
 * host screen. It then either confirms a loaded reward video at once or asks for a full-screen ad,
 * and RewardAdCallback finishes or reschedules the wait.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import running.tracker.gps.map.base.BaseActivity;

import unnamed.FullAdsManager;
import unnamed.RewardVideoManager;

class AdWaitHandler extends Handler {
    final UnlockManager controller;

    AdWaitHandler(UnlockManager unlockManager) {
        controller = unlockManager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            if (controller.activity == null) {
                return;
            }

            // Drops any what-0 ticks still queued on the controller's timeoutHandler so no
            // duplicate check follows this one; RewardAdCallback queues the next tick.
            controller.timeoutHandler.removeMessages(0);

            // An unlock started from a paused screen, or from one that is not a BaseActivity,
            // fails instead of showing an ad.
            if (!(controller.activity instanceof BaseActivity)
                    || ((BaseActivity) controller.activity).resumed == false) {
                controller.onUnlockFailed(false);
                return;
            }

            final RewardAdCallback callback = new RewardAdCallback(this, message);

            Log.e("myLog", "RewardVideoAd:" + message.arg1);
            if (RewardVideoManager.getInstance().isLoaded((Context) controller.activity)) {
                callback.onConfirm(true);
            } else {
                Log.e("myLog", "RewardVideoErrorFullAds:" + message.arg1);
                FullAdsManager.getInstance().load(controller.activity, callback);
            }
        }
    }
}
