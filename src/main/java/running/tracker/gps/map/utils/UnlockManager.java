/*
 * Runs an unlock-by-reward-ad flow for a screen. startUnlock checks its arguments and the busy
 * flag, resets the flow state, optionally checks the network, then registers listeners on the ad
 * singletons and asks the loader for an ad. The listeners call back into this manager: notifyReady
 * when an ad is available, onUnlockSuccess after a rewarded close, and onUnlockFailed on cancel,
 * an unrewarded close or onPause. Three flags order the outcome. busy blocks a second start.
 * pending lets a failure be handled once per flow. unlocked makes any later success or failure do
 * nothing.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import com.gses.paobujilu.R;

import unnamed.ConfirmDialog;
import unnamed.RewardAdLoader;
import unnamed.RewardVideoAd;

/**
 * 處理觀看廣告解鎖的流程
 *  顯示 loading → 等待廣告回調 → 通知上層
 * 流程結束前不能再次啟動
 */
public class UnlockManager {

    /** 解鎖結果回呼 */
    public interface UnlockCallback {
        void onReady();

        void onUnlocked();

    }

    private ProgressDialog loadingDialog;
    private View anchorView;
    private UnlockCallback callback;
    /**
     * Set by startUnlock and cleared by either outcome; while true, startUnlock returns false.
     */
    private boolean busy;
    /**
     * True from start until the first failure; onUnlockFailed returns at once when it is false.
     */
    private boolean pending;
    /**
     * Set by onUnlockSuccess; both outcome methods return early once it is true.
     */
    private boolean unlocked;
    Activity activity;
    /**
     * Wait messages use what 0; every outcome path and each new start removes them.
     */
    Handler timeoutHandler = new AdWaitHandler(this);
    private final int mode;


    public UnlockManager() {
        this.mode = 0;
        this.busy = false;
        this.pending = false;
        this.unlocked = false;
    }

    /**
     * 由 UI 行為開始解鎖流程
     *
     * @param activity       Activity，用於輸出 loading 與事件
     * @param source         用於顯示網路錯誤提示的元件
     * @param needNetCheck   本次行為是否需要確認網路可用性
     * @param callback       解鎖結果回呼
     * @return true：流程已處理；false：參數為空或流程進行中
     */
    public boolean startUnlock(Activity activity, View source, boolean needNetCheck,
                               UnlockCallback callback) {
        // A missing argument starts nothing and leaves all state unchanged.
        if (activity == null || source == null || callback == null) {
            return false;
        }
        if (busy) {
            return false;
        }
        com.obrobex.firebase_analytics.AnalyticsLogger.logEvent(activity, "library", "点击解锁");
        // Drops any wait message left from an earlier flow before the fields are reassigned.
        timeoutHandler.removeMessages(0);
        this.anchorView = source;
        this.activity = activity;
        this.callback = callback;
        pending = true;
        unlocked = false;
        busy = true;

        // pending is already true, so this failure is handled and shows the network snackbar;
        // returning true tells the caller the request was taken.
        if (needNetCheck && !isNetworkAvailable(activity)) {
            onUnlockFailed(true);
            return true;
        }

        RewardAdLoader.getInstance().setAdCallback(new AdCloseCallback(this));
        RewardVideoAd.getInstance().setListener(new UnlockCloseListener(this));

        ConfirmDialog.OnConfirmListener unlockListener = new UnlockResultListener(this);

        // With an ad already loaded the caller is told it is ready at once, and load is still
        // called with the same listener.
        if (RewardVideoAd.getInstance().isLoaded(this.activity)) {
            unlockListener.onConfirm(true);
        }
        RewardAdLoader.getInstance().load(this.activity, unlockListener);
        return true;
    }

    final  void releaseAd() {
        RewardAdLoader.getInstance().release(activity);
    }

    final void notifyReady() {
                if (callback != null) {
                    callback.onReady();
                }
    }

    final void onUnlockSuccess() {
                // Guards against repeated close events running the success path and the callback
                // twice.
                if (unlocked) {
                    return;
                }
        if (activity != null) {
            com.obrobex.firebase_analytics.AnalyticsLogger.logEvent(activity, "library", "解锁成功");
        }
                dismissLoading();
        busy = false;
                unlocked = true;

                if (callback != null) {
                    callback.onUnlocked();
                }
    }

    void showLoading(Context activity) {
        try {
            dismissLoading();
            // The earlier dialog is dismissed first, so at most one loading dialog is held; any
            // exception while showing is printed and ignored.
            loadingDialog = ProgressDialog.show(activity, null, activity.getString(R.string.drive_loading));
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new UnlockCancelListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 結束進行中的流程（不提示網路錯誤）
     */
    public void onPause(Activity activity) {
        // Treated as a failure without the snackbar; with no pending flow it does nothing.
        onUnlockFailed(false);
    }

    /**
     * 轉發 onResume 給廣告
     */
    public void onResume(Activity activity) {
        RewardVideoAd.getInstance().onResume(activity);
    }

    /**
     * 檢查網路是否可用
     */
    private boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // With no active network, or if the lookup throws, the result is false.
            return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void onUnlockFailed(boolean networkError) {
        if (unlocked) {
            return;
        }
        // Ensures a single failure per started flow, whether it comes from cancel, close, pause or
        // the network check.
        if (!pending) {
            return;
        }
        pending = false;
        if (activity != null) {
            com.obrobex.firebase_analytics.AnalyticsLogger.logEvent(activity, "library", "解锁失败");
        }
        busy = false;
        dismissLoading();

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
        }

        // Only the network check passes true, so other failures end quietly.
        if (activity != null && anchorView != null && networkError) {
            UiUtils.showSnackbarWithIcon(anchorView, activity.getString(R.string.network_error), 0);
        }
    }

    final void dismissLoading() {
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(0);
                }
                try {
                    // The reference is cleared after dismissing, so later calls skip it.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    /**
     * 轉發 onDestroy 給廣告
     */
    public void onDestroy(Activity activity) {
        RewardVideoAd.getInstance().destroy(activity);
    }

}
