/*
 * Built per start request with the owner and the continue flag, then handed to the cover. The
 * order matters: the run starts only after the cover fragment is removed and its container hidden.
 */
package unnamed;

import android.view.View;

/**
 * When the start cover closes: the status bar comes back, the cover goes and the run starts,
 * continuing the recorded one when isContinue is set.
 */
class CoverDismissListener implements CoverFragment.Listener {
    final WorkoutFragment owner;
    final boolean isContinue;

    CoverDismissListener(WorkoutFragment owner, boolean isContinue) {
        this.owner = owner;
        this.isContinue = isContinue;
    }

    @Override
    public void onCoverClosed() {
        // The isAdded check keeps getActivity from being read after the fragment has detached.
        if (owner.isAdded()) {
            owner.setScreenLock(owner.getActivity(), 3);
        }
        owner.removeCoverFragment();
        if (owner.fl_cover != null) {
            owner.fl_cover.setVisibility(View.GONE);
        }
        owner.startWorkout(isContinue);
    }
}
