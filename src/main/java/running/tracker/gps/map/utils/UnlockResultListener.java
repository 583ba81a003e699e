/*
 * Takes whether a reward ad is ready. If it is, loading is dismissed and the caller gets onReady.
 * If not, the video starts loading, the loading dialog is shown, and message what 0, arg1 1 is
 * posted to the timeout handler one second later.
 */
package running.tracker.gps.map.utils;

import android.os.Message;

import unnamed.ConfirmDialog;
import unnamed.RewardVideoAd;

class UnlockResultListener implements ConfirmDialog.OnConfirmListener {
        final UnlockManager owner;
        UnlockResultListener(UnlockManager owner) {
            this.owner = owner;
        }

        @Override
        public void onConfirm(boolean ok) {
            if (ok) {
                owner.dismissLoading();
                owner.notifyReady();
                return;
            }
            RewardVideoAd.getInstance().load(owner.activity);
            // 广告尚未就绪：显示 loading 并稍后再检查
            owner.showLoading(owner.activity);
            Message message = new Message();
            message.what = 0;
            message.arg1 = 1;
            owner.timeoutHandler.sendMessageDelayed(message, 1000);
        }
    }
