/*
 * Restyles the purchase screen's start button each time the pager settles on a page.
 * onPageSelected stores the index on the activity and picks the label, icon, text color, status
 * bar style and background height from it. When the tracker enables it, the method also logs one
 * analytics event per page. Pages 0 to 3 share a dark style with a white star icon. Page 4
 * switches to a light style with a continue label, and any other index keeps the dark style with a
 * start label and no icon. The scroll and reset callbacks do nothing.
 */
package running.tracker.gps.map.activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.ViewPagerLayoutManager;

import com.obrobex.firebase_analytics.AnalyticsLogger;

class IapPageSelectListener implements ViewPagerLayoutManager.PageChangeListener {
    final IapActivity activity;

    IapPageSelectListener(IapActivity iapActivity) {
        this.activity = iapActivity;
    }

    @Override
    public void onPageScrolled(boolean scrolling, int position) {
    }

    @Override
    public void onPageSelected(int position, boolean atEnd) {
        this.activity.selectedIndex = position;
        // darkStyle controls the text color, status bar style, star visibility and background, and
        // only page 4 clears it.
        boolean darkStyle = true;
        float dimension = this.activity.getResources().getDimension(R.dimen.iap_btn_bg_height);
        int textRes = R.string.join_now;
        // 0 means no start drawable, which is what page 4 and the default case end up with.
        int intrinsicBounds = 0;
        switch (this.activity.selectedIndex) {
            case 0:
                if (this.activity.tracker.isEnabled("SETTING页销售情况10.22")) {
                    AnalyticsLogger.logEvent(this.activity, "SETTING页销售情况10.22", "remove ads");
                }
                intrinsicBounds = R.drawable.ic_iap_star_white;
                break;
            case 1:
                if (this.activity.tracker.isEnabled("SETTING页销售情况10.22")) {
                    AnalyticsLogger.logEvent(this.activity, "SETTING页销售情况10.22", "hit your goal");
                }
                intrinsicBounds = R.drawable.ic_iap_star_white;
                break;
            case 2:
                if (this.activity.tracker.isEnabled("SETTING页销售情况10.22")) {
                    AnalyticsLogger.logEvent(this.activity, "SETTING页销售情况10.22", "unlock all");
                }
                intrinsicBounds = R.drawable.ic_iap_star_white;
                break;
            case 3:
                if (this.activity.tracker.isEnabled("SETTING页销售情况10.22")) {
                    AnalyticsLogger.logEvent(this.activity, "SETTING页销售情况10.22", "analysis");
                }
                intrinsicBounds = R.drawable.ic_iap_star_white;
                break;
            case 4:
                // The last page uses a light button with a taller background on phones
                if (!DensityUtils.isTablet(this.activity) && (this.activity.isBlackFriday || this.activity.goDown)) {
                    // Example: a base height of 40 dp becomes 60 dp on a phone when isBlackFriday
                    // or goDown is set, while tablets keep 40 dp.
                    dimension *= 1.5f;
                }
                if (this.activity.tracker.isEnabled("SETTING页销售情况10.22")) {
                    AnalyticsLogger.logEvent(this.activity, "SETTING页销售情况10.22", "付费页展示量");
                }
                textRes = R.string.btn_continue;
                darkStyle = false;
                break;
            default:
                textRes = R.string.start;
                break;
        }
        UiUtils.setTransparentStatusBar(this.activity, darkStyle);
        // -1 is the ARGB int for opaque white.
        this.activity.startTv.setTextColor(darkStyle ? -1 : this.activity.getResources().getColor(R.color.black_87));
        this.activity.startTv.setText(textRes);
        this.activity.startTv.setCompoundDrawablesRelativeWithIntrinsicBounds(intrinsicBounds, 0, 0, 0);
        // A new params object replaces the old one. Width -1 is MATCH_PARENT and bottomToBottom 0
        // is PARENT_ID, so the background is pinned to the parent's bottom at the computed height.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, (int) dimension);
        layoutParams.bottomToBottom = 0;
        this.activity.btnBg.setLayoutParams(layoutParams);
        // 8 is View.GONE and 0 is View.VISIBLE, so the star image only shows on the light page.
        this.activity.startStarIv.setVisibility(darkStyle ? 8 : 0);
        // On the light page, isBlackFriday decides which of the two non-dark backgrounds is used.
        this.activity.startLayout.setBackgroundResource(darkStyle ? R.drawable.iap_start_btn_bg : this.activity.isBlackFriday ? R.drawable.iap_start_goal_btn_bg : R.drawable.iap_start_green_btn_bg);
        // The count adapter is notified after selectedIndex changes, so its views are rebound
        // against the new index.
        this.activity.countAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageReset() {
    }
}
