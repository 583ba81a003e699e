/*
 * Listens for interstitial ad events for the workout-info editing screen. Failure and display are
 * ignored; only closing the ad hides that screen's loading indicator.
 */
package running.tracker.gps.map.activity;

import unnamed.InterstitialAdManager;

class EditWorkoutInfoCallback implements InterstitialAdManager.AdListener {
   final EditWorkoutInfoActivity activity;
   EditWorkoutInfoCallback(EditWorkoutInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAdFailed() {
   }

   @Override
   public void onAdShowed() {
   }

   @Override
   public void onAdClosed() {
      activity.hideLoading();
   }
}
