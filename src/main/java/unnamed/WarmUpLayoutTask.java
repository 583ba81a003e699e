/*
 * Adds nothing to SegmentSetupRunnable; it only passes its WarmUpFragment owner up.
 */
package unnamed;

/** The warm-up page's name for the status-bar offset that SegmentSetupRunnable applies. */
class WarmUpLayoutTask extends SegmentSetupRunnable {

    WarmUpLayoutTask(WarmUpFragment owner) {
        super(owner);
    }
}
