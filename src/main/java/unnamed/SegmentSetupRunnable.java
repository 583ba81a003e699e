/*
 * Runnable that sets the top padding of a ProgressHelper's root view to the status bar height its
 * listener reports, keeping the other three paddings.
 */
package unnamed;

import android.view.View;

/**
 * Run once a plan workout page (workout content or warm-up) is laid out: moves it below the status
 * bar, which the plan workout screen draws under.
 */
class SegmentSetupRunnable implements Runnable {
    final ProgressHelper owner;

    SegmentSetupRunnable(ProgressHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        View root = owner.getView();
        // Skips when the page is detached, has no view yet, or has no listener to ask for the
        // height.
        if (!owner.isAdded() || root == null || owner.listener == null) {
            return;
        }
        // The height is set, not added, so running this twice does not double the padding.
        root.setPadding(root.getPaddingLeft(), owner.listener.getStatusBarHeight(), root.getPaddingRight(), root.getPaddingBottom());
    }
}
