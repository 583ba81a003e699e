/*
 * Moves the activity's ViewPager back one page, and does nothing on the first page.
 */
package com.cylalor.permissionguide.activity;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final PermissionGuideActivity activity;

    PreviousClickListener(PermissionGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentItem =  activity.viewPager.getCurrentItem();
        // The check keeps the index from going below 0.
        if (currentItem > 0) {
            activity.viewPager.setCurrentItem(currentItem - 1);
        }
    }
}
