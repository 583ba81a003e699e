/*
 * Builds and coordinates the water chart: createView inflates a layout holding a horizontal scroll
 * view and three slots, then fills them with a CycleChartView, a ValueChartView over it and a
 * fixed AxisView. It wires scroll, stop and edge listeners that call back through this object's
 * package-private fields. The constructor fixes the panel's own day range, from the first day of
 * the month ten months back to today, which the stop listener uses to clamp stops. setData swaps
 * new data into all three views and redraws them, and scroll moves go through a Handler with a 100
 * ms delay instead of running at once.
 */
package running.tracker.gps.map.views.water;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gses.paobujilu.R;

import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DateTimeUtils;

import unnamed.ChartBase;

/**
 * 内容层承载类
 */
public class WaterChartPanel {

    /**
     * -1 until an edge is reached; EdgeListener sets 1 for position 1 and 0 for position 0, and
     * createView uses the value to pick the first scroll.
     */
    int edgeState = -1;
    private BaseActivity activity;
    ChartBase data;
    int dayCount;

    PanelListener listener;
    private ValueChartView.ChartListener chartListener;
    /**
     * Time of the last edge callback, shared by both edges to allow at most one per second.
     */
    long lastEdgeTime = 0;
    long startTime;

    CycleChartView barChart;
    ValueChartView chartView;
    private AxisView axisView;

    PCHorizontalScrollView scrollView;
    
    public WaterChartPanel(BaseActivity activity, ChartBase data, PanelListener listener, ValueChartView.ChartListener chartListener) {
        this.activity = activity;
        this.data = data;
        this.listener = listener;
        this.chartListener = chartListener;

        long time = DateTimeUtils.getDayBoundaryMillis(new Date(), true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Goes back ten months, then to midnight on day 1 of that month.
        calendar.add(Calendar.MONTH, -10);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.startTime = calendar.getTimeInMillis();
        // Inclusive count, so today is column dayCount.
        this.dayCount = DateTimeUtils.daysBetween(new Date(startTime), new Date(time)) + 1;
    }

    /**
     * Each view is skipped if createView has not built it yet.
     */
    private void refreshViews() {
        if (barChart != null) {
            barChart.setData(data);
            barChart.invalidate();
        }

        if (chartView != null) {
            chartView.setData(data);
            chartView.invalidate();
        }

        if (axisView != null) {
            axisView.setData(data);
            axisView.invalidate();
        }
    }

    public View createView() {
        View shadeView = LayoutInflater.from(activity).inflate(R.layout.item_water_chart, null);
        scrollView = (PCHorizontalScrollView) shadeView.findViewById(R.id.scrollView);

        LinearLayout parent = (LinearLayout) shadeView.findViewById(R.id.chart_content);
        LinearLayout chartLayout = (LinearLayout) shadeView.findViewById(R.id.chart_cover);
        LinearLayout staticLayout = (LinearLayout) shadeView.findViewById(R.id.chart_title);
        parent.removeAllViews();
        barChart = new CycleChartView(activity, data);
        parent.addView(barChart);

        chartLayout.removeAllViews();
        chartView = new ValueChartView(activity, data, chartListener);
        chartLayout.addView(chartView);

        staticLayout.removeAllViews();
        axisView = new AxisView(activity, data);
        staticLayout.addView(axisView);

        // Picks the first scroll: -1 goes to today's column counted from the data's start, 0 to
        // the first column, and 1 to the column under the current offset, capped at the day count.
        if (edgeState == -1) {
            Date startDate = new Date(data.getStartTime());
            // For example, data starting 30 days before today gives index 31.
            int index = DateTimeUtils.daysBetween(startDate, new Date(DateTimeUtils.getDayBoundaryMillis(new Date(), true))) + 1;
            Handler handler = new Handler();
            handler.postDelayed(new ScrollToIndexTask(this, index), 100);
        } else if (edgeState == 0) {
            Handler handler = new Handler();
            handler.postDelayed(new ScrollToStartTask(this), 100);
        } else {
            int scrollX = scrollView.getScrollX();
            int endIndex = (int) (scrollX / data.getColumnWidth()) + 1;
            if (endIndex > data.getDayCount()) {
                endIndex = data.getDayCount();
            }
            Handler handler = new Handler();
            handler.postDelayed(new ScrollSelectTask(this, endIndex), 100);
        }

        scrollView.setOnScrollChangedListener(new ScrollChangeListener(this));
        scrollView.setOnScrollStopListener(new ScrollStopListener(this));
        scrollView.setOnEdgeListener(new EdgeListener(this));
        return shadeView;
    }

    public void setData(ChartBase data) {
        this.data = data;
        refreshViews();
    }
    
    public void scrollToDate(long date) {
        // 1-based column of the date counted from the data's start; a date on the start day gives
        // 1.
        int index = DateTimeUtils.daysBetween(new Date(data.getStartTime()), new Date(date)) + 1;
        Handler handler = new Handler();
        handler.postDelayed(new SmoothScrollToIndexTask(this, index), 100);
    }

    public interface PanelListener {
        void onScrolled(long date);

        void onScrollStopped(long date);

        void onStartEdge();

        void onEndEdge();
    }
}
