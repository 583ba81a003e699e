/*
 * Posted runnable that resets the fragment's scroll view to the top-left corner.
 */
package unnamed;

/**
 * Starts the Mine page at its top once it is laid out.
 */
class ScrollViewInitRunnable implements Runnable {
    final MineFragment fragment;

    ScrollViewInitRunnable(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have been detached before the post ran; in that case its scrollView is
        // left alone.
        if (fragment.isAdded()) {
            fragment.scrollView.scrollTo(0, 0);
        }
    }
}
