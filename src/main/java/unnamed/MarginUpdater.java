/*
 * Runnable that sets the owner page's contentLl top margin to owner.getLayoutId() and reapplies
 * the layout params so the view is laid out again.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

class MarginUpdater implements Runnable {
  
  final IapYearMonthPage owner;

  MarginUpdater(IapYearMonthPage iapyearmonthpage) {
    owner = iapyearmonthpage;
  }

  public void run() {
    ConstraintLayout.LayoutParams layoutparams = (ConstraintLayout.LayoutParams)owner.contentLl.getLayoutParams();
    layoutparams.topMargin = owner.getLayoutId();
    owner.contentLl.setLayoutParams(layoutparams);
  }
}
