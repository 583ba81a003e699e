/*
 * Starts the start screen's intro animation. Two title images, the divider and the splash
 * background each grow to 105% of their size over three seconds, all starting together.
 */
package running.tracker.gps.map.activity;

class StartAnimRunnable implements Runnable {

   final StartActivity activity;

   StartAnimRunnable(StartActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.titleImageOne.animate().scaleX(1.05f).scaleY(1.05f).setDuration(3000).start();
      this.activity.titleImageTwo.animate().scaleX(1.05f).scaleY(1.05f).setDuration(3000).start();
      this.activity.dividerView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(3000).start();
      this.activity.splashBgView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(3000).start();
   }
}
