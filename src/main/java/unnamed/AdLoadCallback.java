/*
 * Receives the ad view through BaseActivity's AdViewListener, moves it into the SettingAdapter's
 * adLayout and reveals the row's inner container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import running.tracker.gps.map.base.BaseActivity;

/**
 * Puts the activity's loaded banner ad into the adapter's ad row and shows the row.
 */
class AdLoadCallback implements BaseActivity.AdViewListener {
    final SettingAdapter adapter;

    AdLoadCallback(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdViewReady(View view) {
        // Until the adapter has bound its ad row there is nowhere to put the view, so it is
        // dropped.
        if (adapter.adLayout == null) {
            return;
        }
        // A View can have only one parent, and addView throws IllegalStateException for a view
        // that is still attached, so the view is detached from any old parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        adapter.adLayout.removeAllViews();
        adapter.adLayout.addView(view);
        adapter.adLayoutInner.setVisibility(View.VISIBLE);
    }
}
