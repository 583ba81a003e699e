/*
 * Runnable that closes the activity held by the given refresh task, using its closing animation.
 */
package running.tracker.gps.map.activity;

class FinishRunnable implements Runnable
{
    final SimilarRefreshTask task;

    FinishRunnable(SimilarRefreshTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.activity.closeWithAnimation();
    }
}
