/*
 * Handles reward video events. Opening the video releases the loader's ad. Closing it counts as
 * success only if the video reports a reward; otherwise the unlock fails without the network
 * message.
 */
package running.tracker.gps.map.utils;

import unnamed.RewardVideoAd;

class UnlockCloseListener implements RewardVideoAd.Listener {
        final UnlockManager owner;
        UnlockCloseListener(UnlockManager owner) {
            this.owner = owner;
        }

        @Override
        public void onAdOpened() {
            owner.releaseAd();
        }

        @Override
        public void onClose() {
            if (RewardVideoAd.getInstance().isRewarded()) {
                owner.onUnlockSuccess();
            } else {
                owner.onUnlockFailed(false);
            }
        }

        @Override
        public void onAdClicked() {

        }
    }
