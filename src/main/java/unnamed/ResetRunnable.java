/*
 * Clears the controller's pendingTask before calling runNext, so the next run sees no pending
 * task.
 */
package unnamed;

class ResetRunnable implements Runnable {

    final ReportController owner;

    ResetRunnable(ReportController reportcontroller) {
        owner = reportcontroller;
    }

    @Override
    public void run() {
        owner.pendingTask.set(null);
        owner.runNext();
    }
}
