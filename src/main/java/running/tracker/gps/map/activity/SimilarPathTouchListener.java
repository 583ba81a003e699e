/*
 * On a touch-down in the coordinator layout, hides the similar-path screen's pace popup; when
 * there is no popup the touch is ignored.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.views.NoTouchCoordinatorLayout;

class SimilarPathTouchListener implements NoTouchCoordinatorLayout.OnTouchDownListener {

    final SimilarPathActivity activity;

    SimilarPathTouchListener(SimilarPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown() {
        if (activity.pacePopupView != null) {
            activity.pacePopupView.hide();
        }
    }
}
