/*
 * Adds the report fragment's status bar height as top margin to its toolbar and back button; all
 * three fields are read when the runnable runs, not when it is built.
 */
package unnamed;

import running.tracker.gps.map.utils.UiUtils;

class RefreshRunnable implements Runnable {

   final ReportFragment owner;

   RefreshRunnable(ReportFragment reportFragment) {
      this.owner = reportFragment;
   }

   @Override
   public void run() {
      UiUtils.addTopMargin(owner.toolbar, owner.statusBarHeight);
      UiUtils.addTopMargin(owner.backButton, owner.statusBarHeight);
   }
}
