/*
 * Shows a calendar year of stored body weights as a line chart with one x position per day.
 * setupChart, run from initListeners and on each onResume, builds a fresh CombinedChart, sets
 * selectedDate to today and calls loadChartData. loadChartData lays out day labels and month limit
 * lines for that year and submits a ChartLoadTask to a single-thread executor. createChartDataSet
 * places each record at its dayIndex, counted from January 1 of selectedDate's year plus one blank
 * pad, and fits the left axis to the data within per-unit limits. Weight dialog callbacks save a
 * new weight or react to a unit change and reload.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.gses.paobujilu.R;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.dialog.weightdailog.WeightDialog;
import running.tracker.gps.map.dialog.weightdailog.WeightInput;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.TypefaceManager;

public class WeightChartFragment extends BaseFragment implements View.OnClickListener, WeightDialog.WeightCallback {


    CombinedChart chart;
    long selectedDate;

    /**
     * Single worker thread, so chart-load tasks run one at a time in the order loadChartData
     * submits them; a later reload cannot finish before an earlier one starts.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private LinearLayout chartLayout;
    private TextView addButton, weightChangeText;
    private int unit;
    /**
     * Per-unit axis clamps and fallback defaults; createChartDataSet uses the pound set when the
     * unit type is 1 and the kilogram set for any other value.
     */
    private final double minKg = 18;
    private final double maxKg = 1000;
    private final double defaultKg = 130;
    private final double minLbs = 40;
    private final double maxLbs = 2300;
    private final double defaultLbs = 287;
    /**
     * Day indices of the first and last non-negative record in list order, from the most recent
     * createChartDataSet call; both stay -1 when no such record exists.
     */
    int firstEntryIndex = -1;
    int lastEntryIndex = -1;
    /**
     * Extremes over non-negative weights from the last data build; when none exist, minValue is
     * reset to 0 and maxValue stays 0.
     */
    double maxValue = 0;
    double minValue = Double.MAX_VALUE;
    double targetWeight = 0;

    public WeightChartFragment() {
    }

    private long startOfYear(long timeStamp) {
        Calendar tempCalendarInstance = Calendar.getInstance();
        tempCalendarInstance.setTimeInMillis(timeStamp);
        tempCalendarInstance.set(Calendar.MONTH, Calendar.JANUARY);
        tempCalendarInstance.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendarInstance.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendarInstance.set(Calendar.MINUTE, 0);
        tempCalendarInstance.set(Calendar.SECOND, 0);
        tempCalendarInstance.set(Calendar.MILLISECOND, 0);
        return tempCalendarInstance.getTimeInMillis();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exercise_chart;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        setupChart();
    }

    @Override
    public void findViews() {
        chartLayout = (LinearLayout) findView(R.id.exercise_chart_layout);
        addButton = (TextView) findView(R.id.add_tv);
        weightChangeText = (TextView) findView(R.id.weight_change_tv);
    }

    public boolean destroyed = false;

    public String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(time);
        String strDate = sdf.format(date);
        return strDate;
    }


    @Override
    public void initListeners() {

        setupChart();

        addButton.setOnClickListener(new WeightAddClickListener(this));

    }

    private List<WeightStore.WeightRecord> getWeightRecords() {
        if (!isAdded()) return null;
        return WeightStore.getWeightHistory(getActivity());
    }

    @Override
    public void cancel() {
        // Dialog cancel callback: rereads the stored unit and reloads only if it differs from the
        // one the chart was drawn with, e.g. after onUnitChanged saved a switch from 0 to 1.
        if (!isAdded()) return;
        int u = WorkoutUtils.getUnitType(getActivity());
        if (unit != u) {
            unit = u;
            loadData(selectedDate, new UnitReloadCallback(this));
        }
    }

    /**
     * Replaces any previous chart in chartLayout with a newly configured one, then loads the
     * current year. Must run after findViews, because it writes to weightChangeText and
     * chartLayout.
     */
    public void setupChart() {
        if (!isAdded()) return;
        unit = WorkoutUtils.getUnitType(getActivity());
        float weightChange = WeightStore.getWeightChange(getActivity(), unit);
        // E.g. a change of 2.0 reads "+2.0" followed by the kg or lbs string, -1.5 reads "-1.5"
        // and 0 gets no sign; the float is concatenated as-is, so it is not rounded here.
        weightChangeText.setText((weightChange > 0 ? "+" : "") + weightChange +
                (unit == 0 ? getString(R.string.unit_kg) : getString(R.string.unit_lbs)));
        // A new chart per call; removeAllViews keeps only this one in the layout, and the fragment
        // no longer refers to any earlier chart object.
        chart = new CombinedChart(getActivity());
        chartLayout.removeAllViews();
        chartLayout.addView(chart);

        ChartMarkerView mv = new ChartMarkerView(getActivity(), unit, R.layout.dialog_exercise_marker);
        chart.setMarkerView(mv);

        chart.getLegend().setEnabled(false);
        chart.setNoDataText(getString(R.string.drive_loading));


        chart.setBackgroundColor(0x00FFFFFF);
        chart.setDrawGridBackground(true);
        chart.setHighlightIndicatorEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setGridBackgroundColor(0x00FFFFFF);
        chart.setScaleEnabled(false);

        chart.getLegend().setEnabled(false);
        chart.setDescription("");
        chart.setClearHighlightWhenDrag(false);
        chart.setTextSize(
                getResources().getDimension(R.dimen.temp_chart_bottom_label_text_size));
        chart.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(getActivity()));
        chart.setDrawScrollXHighlightLine(false);
        // 所有数值取整
        chart.getAxisLeft().setValueFormatter(new WholeNumberFormatter(this));


        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });
        YAxis rightAxis = chart.getAxisRight();
        chart.setOnChartScrollListener(new ChartScrollListener(this));
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(0x00FFFFFF);
        leftAxis.setAxisLineWidth(1.0f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(0x1F979797);
        // Placeholder bounds; createChartDataSet resets the maximum and then sets both bounds from
        // the records.
        leftAxis.setAxisMaxValue(50.0f);
        leftAxis.setAxisMinValue(20.0f);
        leftAxis.setStartAtZero(false);
        leftAxis.setLabelCount(5);
        leftAxis.setGridLineWidth(8.0F);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        leftAxis.setTextColor(0x80C0C0C0);
        leftAxis.setTextSize(12f);
        leftAxis.setGranularity(1.0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelsToSkip(12);
        xAxis.setGridColor(0x4D979797);
        xAxis.setAxisLineWidth(1.0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(0xFF00FF00);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setTextSize(12f);
        xAxis.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        xAxis.setTextColor(0xFFC0C0C0);
        xAxis.setLabelBackgroundColor(0x00FFFFFF);

        // selectedDate anchors dayIndex, so it must be set before loadData; the load covers the
        // year containing today.
        selectedDate = DateTimeUtils.getDayBoundaryMillis(new Date(), true);
        loadData(selectedDate, new SetupLoadCallback(this));




    }


    interface LoadCallback {
        void onLoaded();
    }

    /**
     * Lays out the x axis for the whole calendar year containing timeStamp, scrolls to its first
     * day and hands the day labels and callback to ChartLoadTask on the executor. Everything up to
     * the submit runs on the calling thread.
     */
    private void loadChartData(long timeStamp, LoadCallback callback) {
        chart.getXAxis().removeAllLimitLines();
        for (LimitLine limitLine : chart.getXAxis().getLimitLines()) {
            chart.getXAxis().removeLimitLine(limitLine);
        }

        Calendar tempCalendarInstance = Calendar.getInstance();
        tempCalendarInstance.setTimeInMillis(startOfYear(timeStamp));

        Calendar endCalendarInstance = Calendar.getInstance();
        endCalendarInstance.setTimeInMillis(endOfYear(timeStamp));

        // These use the app's configured locale so month and day text follow it, unlike
        // formatDate, which is fixed to English.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy MMM", getResources().getConfiguration().locale);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", getResources().getConfiguration().locale);
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", getResources().getConfiguration().locale);

        List<String> labels = new ArrayList<>();
        List<String> dayLabels = new ArrayList<>();
        int index = 0;
        // endOfYear is midnight of December 31 and the loop runs while the day is not after it, so
        // December 31 is included: 365 iterations, or 366 in a leap year.
        while (!tempCalendarInstance.after(endCalendarInstance)) {
            if (tempCalendarInstance.get(Calendar.DAY_OF_MONTH) == 1) {
                // Positioned at index + 1 because a blank label is inserted before the first day
                // below; January 1, at index 0, draws at position 1.
                LimitLine limitLine = new LimitLine(index + 1);
                String text = tempCalendarInstance.get(Calendar.MONTH) == 0 ? yearFormat.format(tempCalendarInstance.getTime()) : monthFormat.format(tempCalendarInstance.getTime());
                limitLine.setLabel(text);
                limitLine.setLineColor(0xFFC0C0C0);
                limitLine.setTextColor(0xFFC0C0C0);
                chart.getXAxis().addLimitLine(limitLine);
            }
            dayLabels.add(dayFormat.format(tempCalendarInstance.getTime()));
            tempCalendarInstance.add(Calendar.DAY_OF_MONTH, 1);
            index += 1;
        }
        // Blank labels at both ends: day i of the year (0-based) sits at position i + 1, and the
        // list holds 367 entries, or 368 in a leap year.
        dayLabels.add(0, "");
        dayLabels.add("");
        labels.add(0, "");
        labels.add("");
        chart.getXAxis().setValues(labels);

        long entryStart = previousYearEnd(timeStamp);
        long yearStart = startOfYear(timeStamp);
        long yearEnd = endOfYear(timeStamp);
        chart.getXAxis().resetLabelsToSkip();


        long lastYearEnd = yearStart(timeStamp);

        long entryEnd = 0;
        if (lastYearEnd >= yearStart) {
            entryEnd = lastYearEnd;
        } else {
            entryEnd = yearStart(yearEnd);
        }

        // dayIndex of January 1 is daysBetween(January 1, January 1) + 1 = 1 when selectedDate is
        // in the same year, as it is for both callers of loadData, so the view opens on the first
        // day after the blank pad.
        int scrollToIndex = dayIndex(entryEnd);
        chart.setScrollToValue(scrollToIndex);
        chart.notifyDataSetChanged();

        if (executor != null) {
            executor.execute(new ChartLoadTask(this, dayLabels, callback));
        }


    }


    /**
     * DST offset in milliseconds in force five minutes before the given instant, in the default
     * time zone; daysBetween uses it to cancel the hour gained or lost between two midnights.
     */
    private long dstOffsetBefore(final long timeAsTimeZone) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeAsTimeZone - 5 * 60 * 1000);

        return calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Chart x position for a day: whole days from January 1 of selectedDate's year, plus one for
     * the leading blank label, e.g. January 1 gives 1 and February 1 gives 32. Depends on
     * selectedDate, so a record from the previous year gets 0 or a negative index.
     */
    private int dayIndex(long timestamp) {

        timestamp = DateTimeUtils.getDayBoundaryMillis(new Date(timestamp), true);

        String date_label = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
        Log.e("--date=", date_label);
        Calendar tempCalendarInstance = Calendar.getInstance();
        tempCalendarInstance.setTimeInMillis(yearStart(timestamp));
        tempCalendarInstance.add(Calendar.MONTH, 1);

        int days = daysBetween(startOfYear(selectedDate), timestamp) + 1;
        return days;
    }

    private void loadData(long timeStamp, LoadCallback callback) {
        loadChartData(timeStamp, callback);
    }

    /**
     * Shifts the viewport using the pixel position of index - 15 on the left axis transformer; the
     * y of 0 only feeds the vertical part of centerViewPort. Does nothing before setupChart has
     * created a chart.
     */
    public void moveToIndex(int index) {
        BarLineChartBase chart = this.chart;
        if (chart != null) {
            // converts the value position to pixels and centers the viewport there
            float[] points = {index - 15, 0.0F};
            chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(points);
            this.chart.getViewPortHandler().centerViewPort(points, this.chart);
        }
    }

    /**
     * Builds one line data set of weight entries keyed by day index and sets the left axis bounds
     * on chart as a side effect, so chart must exist. Also refreshes firstEntryIndex,
     * lastEntryIndex, maxValue, minValue and targetWeight.
     */
    CombinedData createChartDataSet(List<String> labels) {
        CombinedData combinedData = new CombinedData(labels);

        // Detached: returns data with labels but no data sets, and leaves the fields and axis
        // untouched.
        if (!isAdded()) return combinedData;


        LineData d = new LineData();
        List<Entry> entries = new ArrayList<>();
        firstEntryIndex = -1;
        lastEntryIndex = -1;
        double defaultWeight = (WorkoutUtils.getUnitType(getActivity()) == 1 ? defaultLbs : defaultKg);
        maxValue = 0;
        minValue = Double.MAX_VALUE;
        targetWeight = WeightStore.getCurrentWeight(getActivity());
        // These locals shadow the fields of the same name; the axis math below uses the locals,
        // and only this.maxValue and this.minValue are kept on the fragment.
        double maxValue;
        double minValue;
        {
            List<WeightStore.WeightRecord> logList = getWeightRecords();
            if (logList != null && logList.size() > 0) {
                double total = 0;
                // Double.MIN_VALUE is the smallest positive double, not the most negative, so any
                // weight above zero replaces it.
                maxValue = Double.MIN_VALUE;
                minValue = Double.MAX_VALUE;
                for (WeightStore.WeightRecord record : logList) {

                    int dayIndex = dayIndex(record.timeMillis);

                    double weight = Double.valueOf(record.weight);

                    // Summed before the sign check, so the mean below counts every record,
                    // negative ones included.
                    total += weight;
                    if (weight >= 0) {
                        if (firstEntryIndex == -1) {
                            firstEntryIndex = dayIndex;
                        }
                        Entry value = new Entry((float) roundTwoDecimals(weight), dayIndex);
                        entries.add(value);


                        if (weight > maxValue) {
                            maxValue = weight;
                        }
                        if (weight < minValue) {
                            minValue = weight;
                        }

                        lastEntryIndex = dayIndex;

                        if (Double.compare(this.maxValue, weight) < 0) {
                            this.maxValue = weight;
                        }

                        if (Double.compare(weight, this.minValue) < 0) {
                            this.minValue = weight;
                        }
                    }
                }

                defaultWeight = total / logList.size();

            } else {
                maxValue = Double.MIN_VALUE;
                minValue = Double.MAX_VALUE;
            }
        }
        if (Double.compare(this.minValue, Double.MAX_VALUE) == 0) {
            this.minValue = 0;
        }
        resetYAxis((float) defaultWeight);
        double max, min;

        double boundaryFactor = 0.2;
        double minSpacing = 5;


        // Headroom of 20% of the data range above the maximum; e.g. weights 60 and 70 give top =
        // 70 + 10 × 0.2 = 72.
        double top = maxValue + (maxValue - minValue) * boundaryFactor;
        max = top;
        min = minValue;
        // Rounding to two places first keeps floating noise such as 72.0000000001 from ceiling to
        // 73.
        min = roundTwoDecimals(min);
        max = roundTwoDecimals(max);

        max = Math.ceil(max);
        min = Math.floor(min);

        // A single distinct weight, e.g. only 70, gives min = max = 70, which becomes 65 to 75;
        // top equals minValue there, so the padding below adds 0.
        if (min == max) {
            min -= minSpacing;
            max += minSpacing;
        } else {
            if (max - min <= minSpacing) {
                // Widens the top when floor() already left more room under the data than ceil()
                // left above top, otherwise the bottom. E.g. 70 and 72: top 72.4, max 73, min 70;
                // 0 > 0.6 is false, so min becomes 65.
                boolean extendTop = (minValue - min) > (max - top);
                if (extendTop) {
                    max += minSpacing;
                } else {
                    min -= minSpacing;
                }
            }
        }


        // add some padding above and below the data range
        double bottomUnit = (top - minValue) * 0.1;
        // bottomUnit is 10% of top - minValue; for 60 and 70 it is 1.2, giving an axis from 58.8
        // to 73.2.
        max += bottomUnit;
        min -= bottomUnit;

        // Keeps at least one unit between each bound and the data edge; for 70 and 72, max 73.24
        // is only 0.84 above top 72.4, so it becomes 74.24.
        if (Double.compare(Math.abs(min - minValue), 1) < 0) {
            min--;
        }
        if (Double.compare(Math.abs(max - top), 1) < 0) {
            max++;
        }

        int unitType = WorkoutUtils.getUnitType(getActivity());
        double maxLimit = unitType == 1 ? maxLbs : maxKg;
        double minLimit = unitType == 1 ? minLbs : minKg;
        if (unitType == 1) {
            if (min <= minLbs) {
                min = minLbs;
            }
            if (max >= maxLbs) {
                max = maxLbs;
            }
        } else {
            if (min <= minKg) {
                min = minKg;
            }
            if (max >= maxKg) {
                max = maxKg;
            }
        }
        // Reached with no usable records: the sentinels make top hugely negative and the padding
        // drives max to negative and min to positive infinity, so the axis falls back to the full
        // unit range, e.g. 18 to 1000 kg.
        if (max < min) {
            max = maxLimit;
            min = minLimit;
        }
        chart.getAxisLeft()
                .setAxisMaxValue((float) max);
        chart.getAxisLeft()
                .setAxisMinValue((float) min);

        LineDataSet ds = new LineDataSet(entries, "Line DataSet");
        ds.setValueLocale(Locale.getDefault());
        ds.setLabel(getLabel());

        ds.setColor(getResources().getColor(R.color.green));
        ds.setLineWidth(3.0f);
        ds.setCircleColor(getResources().getColor(R.color.green));
        ds.setCircleSize(3.5f);
        ds.setDrawCubic(false);
        ds.setDrawValues(false);
        ds.setValueTextSize(10.0f);

        ds.setDrawHorizontalHighlightIndicator(false);
        ds.setDrawFilled(true);


        // 图形的填充范围
        if (Build.VERSION.SDK_INT > 18) {
            ds.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.exercise_chart_bg));

        }
        ds.setDrawCircleHole(false);
        ds.setCircleColorHole(-1);
        ds.setDrawCircles(true);

        ds.setValueTextColor(getResources().getColor(R.color.black));
        ds.setAxisDependency(YAxis.AxisDependency.LEFT);
        ds.setDrawVerticalHighlightIndicator(false);
        ds.setValueFormatter(new TwoDecimalFormatter(this));


        d.addDataSet(ds);

        combinedData.setData(d);

        return combinedData;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        selectedIndex = 0;
        super.onDestroy();
    }

    private String getLabel() {
        return "";
    }

    int selectedIndex = 0;

    /**
     * Compares the chart's current scroll target with scrollValue: a larger scrollValue reports
     * onScrollRight, an equal or smaller one onScrollLeft. Nothing is reported when no scroll
     * listener is set.
     */
    private void notifyScrollListener(int scrollValue) {
        if (chart.getScrollToValue() < scrollValue) {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().onScrollRight();
            }
        } else {
            if (chart.getOnChartScrollListener() != null) {
                chart.getOnChartScrollListener().onScrollLeft();
            }
        }
    }

    /**
     * Pop-up over a highlighted point showing its weight to one decimal with the unit string; unit
     * 1 selects lbs, any other value kg.
     */
    public static class ChartMarkerView extends MarkerView {

        private TextView textView;
        private Context context;
        private String unitSuffix = "";

        public ChartMarkerView(Context context, int unit, int layoutResource) {
            super(context, layoutResource);
            this.context = context;
            textView = findViewById(R.id.textView);
            unitSuffix = context.getString(unit == 1 ? R.string.unit_lbs :  R.string.unit_kg);
        }

        // shows the entry's value with the unit suffix
        @Override
        public void refreshContent(Entry e, int highlightIndex) {

            textView.setText(UiUtils.roundTo(e.getVal(), 1) + unitSuffix);

        }


        @Override
        public int getXOffset() {
            // this will center the marker-view horizontally
            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset() {
            // this will cause the marker-view to be above the selected value
            return -getHeight() - DensityUtils.dpToPx(context, 6.0f);
        }
    }

    public interface UpdateListener {
        void onDataChanged();
    }


    public UpdateListener getListener() {
        return listener;
    }

    UpdateListener listener;

    /**
     * Clears any fixed axis maximum and re-enables labels; createChartDataSet sets both bounds
     * again right after this call.
     */
    private void resetYAxis(float average) {
        chart.getAxisLeft().resetAxisMaxValue();
        chart.getAxisLeft().setDrawLabels(true);
    }


    public long nextYearStart(long timeStamp) {
        Calendar tempCalendarInstance = Calendar.getInstance();
        tempCalendarInstance.setTimeInMillis(timeStamp);
        tempCalendarInstance.add(Calendar.YEAR, 1);
        tempCalendarInstance.set(Calendar.MONTH, Calendar.JANUARY);
        tempCalendarInstance.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendarInstance.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendarInstance.set(Calendar.MINUTE, 0);
        tempCalendarInstance.set(Calendar.SECOND, 0);
        tempCalendarInstance.set(Calendar.MILLISECOND, 0);
        return tempCalendarInstance.getTimeInMillis();
    }

    /**
     * Saves the unit without redrawing and posts an EventMessage on the default EventBus; cancel()
     * reloads the chart when it finds the stored unit differs from the field.
     */
    @Override
    public void onUnitChanged(int newUnit) {
        if (!isAdded()) return;
        WorkoutUtils.saveUnitType(getActivity(), newUnit, false);
        EventBus.getDefault().post(new EventMessage(105));
    }

    /**
     * Midnight at the start of December 31, not the end of that day; loadChartData relies on its
     * inclusive loop to still cover that day.
     */
    private long endOfYear(long timeStamp) {
        Calendar tempCalendarInstance = Calendar.getInstance();
        tempCalendarInstance.setTimeInMillis(timeStamp);
        tempCalendarInstance.set(Calendar.MONTH, Calendar.DECEMBER);
        tempCalendarInstance.set(Calendar.DAY_OF_MONTH, 31);
        tempCalendarInstance.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendarInstance.set(Calendar.MINUTE, 0);
        tempCalendarInstance.set(Calendar.SECOND, 0);
        tempCalendarInstance.set(Calendar.MILLISECOND, 0);
        return tempCalendarInstance.getTimeInMillis();
    }

    /**
     * Rounds half-up to two places from the double's exact binary value, so 1.005, stored as
     * 1.00499..., becomes 1.0 rather than 1.01.
     */
    private double roundTwoDecimals(double d) {
        BigDecimal bd = new BigDecimal(d);
        BigDecimal bd2 = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

        return bd2.doubleValue();
    }

    public long previousYearEnd(long timeStamp) {
        Calendar tempCalendarInstance = Calendar.getInstance();
        tempCalendarInstance.setTimeInMillis(timeStamp);
        tempCalendarInstance.add(Calendar.YEAR, -1);
        tempCalendarInstance.set(Calendar.MONTH, Calendar.DECEMBER);
        tempCalendarInstance.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendarInstance.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendarInstance.set(Calendar.MINUTE, 0);
        tempCalendarInstance.set(Calendar.SECOND, 0);
        tempCalendarInstance.set(Calendar.MILLISECOND, 0);
        return tempCalendarInstance.getTimeInMillis();
    }

    public long yearStart(long timeStamp) {
        Calendar tempCalendarInstance = Calendar.getInstance();
        tempCalendarInstance.setTimeInMillis(timeStamp);
        tempCalendarInstance.set(Calendar.MONTH, Calendar.JANUARY);
        tempCalendarInstance.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendarInstance.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendarInstance.set(Calendar.MINUTE, 0);
        tempCalendarInstance.set(Calendar.SECOND, 0);
        tempCalendarInstance.set(Calendar.MILLISECOND, 0);
        return tempCalendarInstance.getTimeInMillis();
    }

    /**
     * Whole days from date1 to date2 by local calendar date, ignoring time of day; negative when
     * date2 is earlier.
     */
    public int daysBetween(long date1, long date2) {
        long newDate1 = parseDate(formatDate(date1));
        long newDate2 = parseDate(formatDate(date2));
        // Corrects for DST between the two midnights: e.g. from January 1 to March 31 across a
        // spring-forward, the span is 89 days minus an hour, and adding 3600000 - 0 ms restores
        // exactly 89 days.
        newDate2 = newDate2 + (dstOffsetBefore(newDate2) - dstOffsetBefore(newDate1));
        BigInteger b1 = new BigInteger("" + (newDate2 - newDate1));
        // BigInteger division truncates toward zero, so without the correction above that span
        // would give 88.
        BigInteger newDays = b1.divide(new BigInteger("86400000"));
        return newDays.intValue();
    }

    /**
     * Parses yyyy-MM-dd as local midnight; on a parse failure it prints the stack trace and
     * returns the current time instead.
     */
    public long parseDate(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        try {
            date = sdf.parse(strDate);
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        long dates = date.getTime();
        return dates;
    }

    /**
     * Saves the chosen weight at its timestamp, reloads that date's year, notifies the listener,
     * then calls setupChart, which builds a new chart, resets selectedDate to today and starts a
     * second load.
     */
    @Override
    public void onWeightChosen(WeightInput preset) {
        if (!isAdded()) return;
        long timestamp = preset.timeMillis;
        // Computed before selectedDate changes, so the index is relative to the previously
        // selected year.
        selectedIndex = dayIndex(timestamp);

        WeightStore.saveWeightAt(getActivity(), 0, timestamp, (float) preset.weight);
        AnalyticsHelper.logFirebaseEvent(getActivity(), "setting_page", "set weight:" + preset.weight);
        selectedDate = timestamp;
        loadData(selectedDate, new WeightReloadCallback(this));
        if (getListener() != null) {
            getListener().onDataChanged();
        }
        setupChart();
        if (!isAdded()) return;
    }
}
