/*
 * Queued by SimilarPathLoader through runOnUiThread once all paths are built; it calls setupViews
 * and then setupChart on the loader's activity.
 */
package running.tracker.gps.map.activity;

class SimilarPathUiUpdater implements Runnable
{

    final SimilarPathLoader task;

    SimilarPathUiUpdater(SimilarPathLoader similarpathloader)
    {
        task = similarpathloader;
    }

    @Override
    public void run()
    {
        task.activity.setupViews();
        task.activity.setupChart();
    }
}
