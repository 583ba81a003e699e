/*
 * Cross-fades the report toolbar in and the top layout out as the app bar collapses.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  final ReportFragment owner;

  AppBarOffsetListener(ReportFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
    // The offset runs from 0 to minus the scroll range, so -150 of a range of 300 gives 0.5.
    owner.pendingValue = Math.abs((float) offset / appBarLayout.getTotalScrollRange());
    owner.toolbar.setAlpha(owner.pendingValue);
    owner.topLayout.setAlpha(1 - owner.pendingValue);
  }
}
