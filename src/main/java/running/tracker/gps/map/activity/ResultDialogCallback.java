package running.tracker.gps.map.activity;

import unnamed.InterstitialAdManager;

/**
 * Reacts to the interstitial ad dialog on the result screen. Only its closing matters: showing and
 * failing do nothing.
 */
class ResultDialogCallback implements InterstitialAdManager.DialogButtonCallback {
    final ResultActivity activity;

    ResultDialogCallback(final ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onClosed() {
        // The flag is set before shareWhenReady runs, so that method already sees the ad as
        // closed.
        this.activity.adClosed = true;
        this.activity.shareWhenReady();
    }

    @Override
    public void onFailed() {
    }
}
