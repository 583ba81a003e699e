/*
 * Runnable that, when run, calls changeStep(false) on the given fragment's progress helper.
 */
package unnamed;

class StopRunnable implements Runnable {
    final StepFragment fragment;

    StopRunnable(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.progressHelper.changeStep(false);
    }
}
