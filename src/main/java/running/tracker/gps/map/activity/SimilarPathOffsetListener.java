package running.tracker.gps.map.activity;

import com.google.android.material.appbar.AppBarLayout;

class SimilarPathOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final SimilarPathActivity activity;

    SimilarPathOffsetListener(SimilarPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Collapse fraction from 0 to 1. The offset is negative while scrolled, hence the abs,
        // e.g. -150 on a range of 300 gives 0.5.
        activity.scrollProgress = Math.abs(verticalOffset / (appBarLayout.getTotalScrollRange() * 1.0f));
        activity.toolbar.setAlpha(activity.scrollProgress);
        activity.contentBgView.setAlpha(activity.scrollProgress);
        activity.locationLayout.setAlpha(1.0f - activity.scrollProgress);
        // The title bar is updated only at the fully expanded or fully collapsed ends.
        if (activity.scrollProgress <= 0.0f || activity.scrollProgress >= 1.0f){
            activity.updateTitleBar(activity);
        }

    }
}
