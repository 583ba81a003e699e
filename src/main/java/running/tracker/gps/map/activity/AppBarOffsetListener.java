/*
 * Fades the toolbar in and the top layout out as the app bar collapses, based on the scrolled
 * fraction of its total range.
 */
package running.tracker.gps.map.activity;

import com.google.android.material.appbar.AppBarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final MyProfileActivity activity;
    AppBarOffsetListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout layout, int offset) {
        float ratio = Math.abs((float)offset / layout.getTotalScrollRange());
        this.activity.toolbar.setAlpha(ratio);
        // The top layout fades twice as fast, for example 0.25 scrolled gives toolbar 0.25 and top
        // 0.5, and at 0.5 or more the top layout reaches 0.
        ratio = 1.0F - ratio * 2.0F;
        if (ratio < 0.0F) {
            ratio = 0.0F;
        }

        this.activity.topLayout.setAlpha(ratio);
    }
}
