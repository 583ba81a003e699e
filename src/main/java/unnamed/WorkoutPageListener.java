/*
 * A close listener on StatsCoverFragment that re-applies the owner's map mode.
 */
package unnamed;

/**
 * Closing the full-screen stats returns to the map mode shown before it.
 */
class WorkoutPageListener implements StatsCoverFragment.Listener {
    final WorkoutFragment owner;

    WorkoutPageListener(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        // 2 is the full mode the stats cover belongs to.
        if (owner.mapMode == 2) {
            // Re-applies the same mode with a fresh panel state from getPanelState(true).
            owner.setMapMode(2, owner.getPanelState(true));
        }
    }
}
