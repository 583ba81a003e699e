/*
 * Moves a ready ad view into DetailsChartFragment's adLayout and reveals bannerLayout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import running.tracker.gps.map.base.BaseActivity;

/**
 * Places the host's loaded ad view in the chart section's ad slot.
 */
class ViewAddCallback implements BaseActivity.AdViewListener {
    final DetailsChartFragment fragment;

    ViewAddCallback(DetailsChartFragment detailsChartFragment) {
        fragment = detailsChartFragment;
    }

    @Override
    public void onAdViewReady(View view) {
        // Returns quietly when the fragment is detached, the slot is missing or no view arrived.
        if (!fragment.isAdded() || fragment.adLayout == null || view == null) {
            return;
        }
        // A view may have only one parent, so it is detached from any earlier container before
        // addView.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing first leaves at most one ad in the slot across repeated calls.
        fragment.adLayout.removeAllViews();
        fragment.adLayout.addView(view);
        fragment.bannerLayout.setVisibility(View.VISIBLE);
    }
}
