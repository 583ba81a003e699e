/*
 * Receives the ad-load result for one poll tick. Success stops polling and reports the unlock as
 * ready. Failure queues the next tick a second later until the attempt count passes 40, and then
 * grants the unlock anyway.
 */
package running.tracker.gps.map.utils;

import android.os.Message;

import com.obrobex.firebase_analytics.EventLogger;

import unnamed.ConfirmDialog;

class RewardAdCallback implements ConfirmDialog.OnConfirmListener {
    final AdWaitHandler owner;

    final Message message;

    RewardAdCallback(AdWaitHandler adWaitHandler, Message message) {
        owner = adWaitHandler;
        this.message = message;
    }

    @Override
    public void onConfirm(boolean z) {
        if (z) {
            owner.controller.timeoutHandler.removeCallbacksAndMessages(null);
            owner.controller.dismissLoading();
            owner.controller.notifyReady();
            return;
        }
        // A tick whose arg1 is 41 or more gives up, logs a load-timeout event and unlocks.
        if (message.arg1 > 40) {
            EventLogger.logEvent(owner.controller.activity, "library", "加载超时");
            owner.controller.onUnlockSuccess();
            return;
        }

        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = message.arg1 + 1;
        owner.controller.timeoutHandler.sendMessageDelayed(msg, 1000);
    }
}
