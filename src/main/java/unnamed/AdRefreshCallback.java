/*
 * Bridges BaseActivity's AdRemoveListener to SettingAdapter.clearAds, so the adapter's ad row is
 * emptied whenever onRemove fires.
 */
package unnamed;

import running.tracker.gps.map.base.BaseActivity;

/**
 * Empties the adapter's ad row when the activity drops its ad.
 */
class AdRefreshCallback implements BaseActivity.AdRemoveListener {
    final SettingAdapter adapter;

    AdRefreshCallback(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRemove() {
        adapter.clearAds();
    }
}
