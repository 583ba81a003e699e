/*
 * Ad-removal listener that clears the chart fragment's ad container and hides its banner area.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.base.BaseActivity;

/**
 * Empties and hides the chart section's ad slot when the host drops its ad.
 */
class RemoveListener implements BaseActivity.AdRemoveListener {
    final DetailsChartFragment fragment;

    RemoveListener(DetailsChartFragment detailsChartFragment) {
        fragment = detailsChartFragment;
    }

    @Override
    public void onRemove() {
        // Either view may be null if the fragment's views are not created yet or are already gone,
        // so each one is checked separately.
        if (fragment.adLayout != null) {
            fragment.adLayout.removeAllViews();
        }
        if (fragment.bannerLayout != null) {
            fragment.bannerLayout.setVisibility(View.GONE);
        }
    }
}
