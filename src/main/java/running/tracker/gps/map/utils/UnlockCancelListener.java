/*
 * Cancelling the loading dialog ends the pending unlock through onUnlockFailed, with no network
 * error snackbar.
 */
package running.tracker.gps.map.utils;

import android.content.DialogInterface;

class UnlockCancelListener implements DialogInterface.OnCancelListener {
        final UnlockManager owner;
        UnlockCancelListener(UnlockManager owner) { this.owner = owner; }

        @Override
        public void onCancel(DialogInterface dialog) {
            // 用户主動取消
            owner.onUnlockFailed(false);
        }
    }
