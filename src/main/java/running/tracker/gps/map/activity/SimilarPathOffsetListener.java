package running.tracker.gps.map.activity;

import com.google.android.material.appbar.AppBarLayout;

class SimilarPathOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final SimilarPathActivity activity;
    /** The end (0 or 1) the title bar was last updated for; -1 before the first. */
    private float titleBarEnd = -1;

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
        // The title bar is updated once on reaching the fully expanded or fully collapsed end: it
        // relays the window out, which calls this again at the same end.
        if ((activity.scrollProgress <= 0.0f || activity.scrollProgress >= 1.0f) && activity.scrollProgress != titleBarEnd){
            titleBarEnd = activity.scrollProgress;
            activity.updateTitleBar(activity);
        }

    }
}
