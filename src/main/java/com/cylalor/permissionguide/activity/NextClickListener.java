/*
 * Moves the activity's ViewPager forward one page, and does nothing on the last page.
 */
package com.cylalor.permissionguide.activity;

import android.view.View;

class NextClickListener implements View.OnClickListener {
  final PermissionGuideActivity activity;

  NextClickListener(PermissionGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int currentItem = activity.viewPager.getCurrentItem();
    // Compares against count - 1 so the item never goes past the last index. For example, with 3
    // pages a click on item 2 does nothing.
    if (currentItem < activity.viewPager.getAdapter().getCount() - 1) activity.viewPager.setCurrentItem(currentItem + 1);
  }
}
