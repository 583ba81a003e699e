/*
 * Keeps the previous, next and setup buttons in step with the page the ViewPager shows. The first
 * page hides previous; the last page swaps next for setup.
 */
package com.cylalor.permissionguide.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
  final PermissionGuideActivity activity;
  /**
   * These views are the ones PermissionGuideActivity.setupPages passes in; this listener only
   * changes their visibility.
   */
  final View previousView;
  final View setupView;
  final View nextView;

  PageChangeListener(PermissionGuideActivity activity, View previousView, View setupView, View nextView) {
    this.activity = activity;
    this.previousView = previousView;
    this.setupView = setupView;
    this.nextView = nextView;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // The adapter's page count decides the buttons. For example, with 3 pages, position 2 shows
    // previous and setup. With one page or none, only setup is shown.
    int childCount = activity.viewPager.getAdapter().getCount();

    if (childCount > 1) {
      if (position == 0) {
        previousView.setVisibility(View.GONE);
      } else {
        previousView.setVisibility(View.VISIBLE);
      }
      if (position == childCount - 1) {
        setupView.setVisibility(View.VISIBLE);
        nextView.setVisibility(View.GONE);
      } else {
        setupView.setVisibility(View.GONE);
        nextView.setVisibility(View.VISIBLE);
      }
    } else {
      previousView.setVisibility(View.GONE);
      nextView.setVisibility(View.GONE);
      setupView.setVisibility(View.VISIBLE);
    }
  }
}
