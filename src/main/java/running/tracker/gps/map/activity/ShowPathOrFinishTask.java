/*
 * Sets up the similar-path chart only when the group holds more than one item. A null group, or
 * one with zero or one item, closes the screen instead.
 */
package running.tracker.gps.map.activity;

class ShowPathOrFinishTask implements Runnable
{
    final SimilarRefreshTask task;

    ShowPathOrFinishTask(SimilarRefreshTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (task.activity.similarGroup != null && task.activity.similarGroup.similarItems.size() > 1)
        {
            task.activity.setupChart();
        }
        else
        {
            task.activity.closeWithAnimation();
        }
    }
}
