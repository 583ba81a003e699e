/*
 * Pushes the result screen's close view below the status bar by adding the status bar height as
 * its top margin.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.UiUtils;

class ResultRunnable implements Runnable {

   final ResultActivity activity;

   ResultRunnable(ResultActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      UiUtils.addTopMargin(activity.closeView, activity.statusBarHeight);
   }
}
