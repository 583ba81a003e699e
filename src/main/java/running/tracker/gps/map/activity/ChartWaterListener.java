package running.tracker.gps.map.activity;

import running.tracker.gps.map.views.water.ChartWaterView;

/**
 * Forwards chart column taps to the detail view, and does nothing while detailView is null. Bubble
 * taps are ignored.
 */
class ChartWaterListener implements ChartWaterView.ChartListener
{
    final ChartWaterActivity activity;

    ChartWaterListener(ChartWaterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onColumnClick(long time)
    {
        if (activity.detailView != null)
        {
            activity.detailView.showDate(time);
        }
    }

    @Override
    public void onBubbleClick(long time)
    {
    }
}
