/*
 * Wraps HomeFragment.showWellDoneDialog as a Runnable so the goal view can call it.
 */
package unnamed;

/**
 * Run by the goal view once the weekly goal animation completes.
 */
class WellDoneDialogListener implements Runnable {
    final HomeFragment fragment;

    WellDoneDialogListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showWellDoneDialog();
    }
}
