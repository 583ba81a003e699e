/*
 * Reads the status bar height stored on the fragment when it runs, so statusBarHeight must be set
 * before this executes.
 */
package unnamed;

import running.tracker.gps.map.utils.UiUtils;

/**
 * The screen draws under the transparent status bar: moves the top buttons below it and pads the
 * map-down header by the status bar height.
 */
class LayoutRunnable implements Runnable {
    final WorkoutFragment owner;

    LayoutRunnable(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isAdded()) {
            return;
        }
        int offset = owner.statusBarHeight;
        UiUtils.addTopMargin(owner.leftButton, offset);
        UiUtils.addTopMargin(owner.rightButton, offset);
        // The header may be absent; its padding is added to what it already has, so each run adds
        // the offset once more.
        if (owner.mapTopLayout != null) {
            owner.mapTopLayout.setPadding(owner.mapTopLayout.getPaddingLeft(),
                    owner.mapTopLayout.getPaddingTop() + offset,
                    owner.mapTopLayout.getPaddingRight(), owner.mapTopLayout.getPaddingBottom());
        }
    }
}
