/*
 * Touch-down hook that reaches into the fragment's package-visible cpView field; the null check
 * skips the hide while no popup view exists.
 */
package unnamed;

import running.tracker.gps.map.views.NoTouchConstraintLayout;

/**
 * A touch anywhere on the composite card hides the value popup.
 */
class CompositeTouchDownListener implements NoTouchConstraintLayout.OnTouchDownListener {
    final CompositeAnalysisFragment fragment;

    CompositeTouchDownListener(CompositeAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchDown() {
        if (fragment.cpView != null) {
            fragment.cpView.hide();
        }
    }
}
