package running.tracker.gps.map.activity;

import running.tracker.gps.map.views.water.ValueChartView;

/**
 * Forwards chart column taps to the chart panel, which scrolls the tapped day to the centre, and
 * does nothing while the panel is null. Bubble taps are ignored.
 */
class ChartWaterListener implements ValueChartView.ChartListener
{
    final ChartWaterActivity activity;

    ChartWaterListener(ChartWaterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onColumnClick(long time)
    {
        if (activity.chartView != null)
        {
            activity.chartView.scrollToDate(time);
        }
    }

    @Override
    public void onBubbleClick(long time)
    {
    }
}
