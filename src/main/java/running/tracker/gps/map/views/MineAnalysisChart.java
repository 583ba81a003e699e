/*
 * Turns per-day stats, keyed by formatted date strings, into a week or month bar chart with arrows
 * to step between periods and tabs to switch between week and month. init sets anchorTime to now
 * and mode to week, inflates the layout, wires the arrows and tabs, and calls updateDate, which
 * fills dateKeys and dateMillis for the period that contains anchorTime. The chart is drawn only
 * when setData stores the records, units and theme color and calls updateChart. updateChart looks
 * up each date key, builds an item, finds the largest value and the average, fills the axis labels
 * and scales every bar to a fraction of that maximum. moveDate shifts anchorTime and reruns
 * updateDate and then updateChart, so the keys always match the period shown.
 */
package running.tracker.gps.map.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WalkGoalHelper;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.MineFragment;
import unnamed.UnitConverter;

public class MineAnalysisChart extends RelativeLayout {
    private View contentView;
    private TextView yearTextView;
    private TextView dateTextView;
    private ImageView addDateView;
    private ImageView removeDateView;
    private View weekLineView;
    private View monthLineView;
    private TextView weekTabView;
    private TextView monthTabView;
    private int themeColor;
    /**
     * 0 shows a week and 1 shows a month; with any other value updateDate clears dateKeys and adds
     * nothing.
     */
    int mode;
    /**
     * Timestamp in milliseconds of any moment inside the period shown; the week or month is always
     * worked out from it again.
     */
    private long anchorTime;
    private int unitType;
    /**
     * Keys must come from the same format as DailyStats.createDateFormat, which updateDate uses; a
     * key that doesn't match returns null and that day is drawn as an empty item.
     */
    private Map<String, MineFragment.DailyStats> dayRecords = new ConcurrentHashMap<>();
    private List<String> dateKeys = new ArrayList<>();
    /**
     * Maps each date key to the millis from getDayBoundaryMillis(date, true); it is never cleared,
     * but only keys that are in dateKeys are read.
     */
    private Map<String, Long> dateMillis = new HashMap<>();
    private MineAnalysisContentChart.OnChartItemClickListener touchItemListener;
    private String dateRangeText = "";
    private MineAnalysisContentChart chartView;
    /**
     * 0 stacks scoreA and scoreB against the walking goal, 1 is distance, 2 is calories and 3 is
     * moving time; any other value leaves every item unset.
     */
    private int chartType;
    private String kcalUnit;
    private String minsUnit;
    private String kmUnit;

    public MineAnalysisChart(Context context) {
        super(context);
        init();
    }

    private void findViews() {
        chartView = (MineAnalysisContentChart) contentView.findViewById(R.id.chart_view);
        dateTextView = (TextView) contentView.findViewById(R.id.date_tv);
        addDateView = (ImageView) contentView.findViewById(R.id.date_add_iv);
        removeDateView = (ImageView) contentView.findViewById(R.id.date_remove_iv);
        weekLineView = contentView.findViewById(R.id.week_line_view);
        monthLineView = contentView.findViewById(R.id.month_line_view);
        weekTabView = (TextView) contentView.findViewById(R.id.week_tv);
        monthTabView = (TextView) contentView.findViewById(R.id.month_tv);
        yearTextView = (TextView) contentView.findViewById(R.id.date_year_tv);
    }

    /**
     * contentView must be inflated before findViews, and the views must exist before listeners,
     * tabs and dates are set up; no chart is drawn until setData runs.
     */
    private void init() {
        anchorTime = System.currentTimeMillis();
        mode = 0;
        addContentView();
        findViews();
        bindListeners();
        updateTabs();
        updateDate();
    }

    private void bindListeners() {
        // Zero-duration animators set the rotation at once, turning the same arrow drawable 90
        // degrees for one button and 270 for the other so they point in opposite directions.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(addDateView, "rotation", 90);
        objectAnimator.setDuration(0);
        objectAnimator.start();

        ObjectAnimator objectAnimatorRe = ObjectAnimator.ofFloat(removeDateView, "rotation", 270);
        objectAnimatorRe.setDuration(0);
        objectAnimatorRe.start();

        // The handlers are separate classes that get this view, and they reach mode, moveDate,
        // updateTabs, updateDate and updateChart through package access.
        addDateView.setOnClickListener(new MineAnalysisShowClickListener(this));
        removeDateView.setOnClickListener(new MineAnalysisHideClickListener(this));

        weekTabView.setOnClickListener(new MineAnalysisModeZeroClickListener(this));
        monthTabView.setOnClickListener(new MineAnalysisModeOneClickListener(this));
    }

    /**
     * Needs dateKeys filled by updateDate and a dateMillis entry for each key, because unboxing a
     * missing Long at the lookup below throws a NullPointerException.
     */
    final void updateChart() {
        long currentTime = System.currentTimeMillis();
        List<MineAnalysisContentChart.ChartItem> chartItemList = new ArrayList<>();
        // Labels show the short weekday name in week mode and the day of the month in month mode,
        // in the configuration's locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat((mode == 0) ? "EEE" : "d",
            getResources().getConfiguration().locale);
        MineAnalysisContentChart.ChartData chartData = new MineAnalysisContentChart.ChartData();

        int maxPosition = 0;
        float totalValue = 0f;
        float maxBarValue = 0f;
        float maxYValue = 0f;
        float minBarValue = Float.MAX_VALUE;
        float minYValue = Float.MAX_VALUE;
        boolean hasDay = true;

        for (String dateKey : dateKeys) {
            MineFragment.DailyStats dailyStats = dayRecords.get(dateKey);
            MineAnalysisContentChart.ChartItem chartItem = buildItem(dailyStats);
            // The strict comparison keeps the first of several equal maxima, and if every value is
            // 0 then maxPosition stays 0 and maxBarValue stays 0.
            if (chartItem.ratio > maxBarValue) {
                maxPosition = chartItemList.size();
                maxBarValue = chartItem.ratio;
            }
            // The stacked sum differs from ratio only for chartType 0, the only type where
            // buildItem sets secondRatio.
            if ((chartItem.secondRatio + chartItem.ratio) > maxYValue) {
                maxYValue = chartItem.secondRatio + chartItem.ratio;
            }
            if (chartItem.ratio < minBarValue) {
                minBarValue = chartItem.ratio;
            }
            if ((chartItem.secondRatio + chartItem.ratio) < minYValue) {
                minYValue = chartItem.secondRatio + chartItem.ratio;
            }
            totalValue += chartItem.ratio;
            long dayMillis = dateMillis.get(dateKey);
            chartItem.label = simpleDateFormat.format(new Date(dayMillis));
            // A day counts as reached once the current time is at or past its boundary millis, and
            // hasDay stays true only if every day in the period is reached, which decides whether
            // the arrow is shown further down.
            chartItem.selected = currentTime >= dayMillis;
            hasDay = hasDay && chartItem.selected;
            chartItemList.add(chartItem);
        }

        // Days with no record add 0 but still count toward the average, so a week with 7000 m on
        // two days averages 2000 m.
        float averageValue = totalValue / chartItemList.size();
        if (chartType == 0) {
            // Keep the scale at least 20% above the walking goal
            if (maxYValue < (WalkGoalHelper.getWalkGoal(getContext()) * 1.2f)) {
                // For example, with a goal of 10000 and a highest stacked day of 8000 the scale
                // becomes 12000, while a day of 15000 sets it to 15000; for the other chart types
                // the scale stays at the largest single value.
                maxBarValue = WalkGoalHelper.getWalkGoal(getContext()) * 1.2f;
            } else {
                maxBarValue = maxYValue;
            }
        }

        fillChartInfo(chartData, averageValue, maxBarValue);

        chartData.tag = themeColor;
        // Ratios become fractions of the scale: distances of 2000 and 5000 m give 0.4 and 1.0, and
        // the icon marks the 5000 m bar, while for chartType 0 the icon marks each day whose
        // stacked sum is above the goal.
        for (int i2 = 0; i2 < chartItemList.size(); i2++) {
            MineAnalysisContentChart.ChartItem item = chartItemList.get(i2);
            if (chartType == 0) {
                item.showIcon = (item.ratio + item.secondRatio) > WalkGoalHelper.getWalkGoal(getContext());
                item.ratio = item.ratio / maxBarValue;
                item.secondRatio = item.secondRatio / maxBarValue;
            } else {
                item.showIcon = i2 == maxPosition;
                item.ratio = item.ratio / maxBarValue;
            }
        }

        chartData.items = chartItemList;
        addDateView.setVisibility(hasDay ? VISIBLE : INVISIBLE);
        chartView.setChartData(chartData, touchItemListener);
    }

    public void setOnTouchItemListener(MineAnalysisContentChart.OnChartItemClickListener onChartItemClickListener) {
        this.touchItemListener = onChartItemClickListener;
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting it minus one lands on Sunday; a
     * Wednesday (4) moves back 3 days.
     */
    private void fillWeekDays(Calendar calendar, SimpleDateFormat simpleDateFormat) {
        SimpleDateFormat formatWeek = DateTimeUtils.getWeekDateFormat(getContext());
        // Move back to the first day of the week
        calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_WEEK) + 1);
        dateRangeText = formatWeek.format(calendar.getTime());
        for (int i = 0; i < 7; i++) {
            String dateKey = simpleDateFormat.format(calendar.getTime());
            dateKeys.add(dateKey);
            dateMillis.put(dateKey,
                    DateTimeUtils.getDayBoundaryMillis(calendar.getTime(), true));
            // Skipping the last step leaves the calendar on the seventh day, so the end of the
            // range text names that day and not the one after it.
            if (i < 6) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        dateRangeText = dateRangeText + " - " + formatWeek.format(calendar.getTime());
    }

    /**
     * Makes the active tab fully opaque with its underline and dims the other to half alpha; any
     * other mode leaves both tabs as they are.
     */
    final void updateTabs() {
        if (mode == 0) {
            weekTabView.setAlpha(1f);
            weekLineView.setVisibility(VISIBLE);
            monthTabView.setAlpha(0.5f);
            monthLineView.setVisibility(GONE);
        } else if (mode == 1) {
            weekTabView.setAlpha(0.5f);
            weekLineView.setVisibility(GONE);
            monthTabView.setAlpha(1f);
            monthLineView.setVisibility(VISIBLE);
        }
    }

    final void updateDate() {
        Calendar workoutCalendar = DateTimeUtils.getWeekCalendar();
        workoutCalendar.setTime(new Date(anchorTime));
        int workoutYear = workoutCalendar.get(Calendar.YEAR);
        int currentYear = DateTimeUtils.getWeekCalendar().get(Calendar.YEAR);
        // The year is shown only when the anchor falls in a year other than the current one.
        if (currentYear != workoutYear) {
            yearTextView.setText("" + workoutYear);
            yearTextView.setVisibility(VISIBLE);
        } else {
            yearTextView.setVisibility(INVISIBLE);
        }

        SimpleDateFormat simpleDateFormat =
                MineFragment.DailyStats.createDateFormat(getContext());
        // Keys and range text are reset before the fill methods append to them; without this,
        // stepping would add to the earlier period's days.
        dateKeys.clear();
        dateRangeText = "";
        int currentMode = mode;
        if (currentMode == 0) {
            fillWeekDays(workoutCalendar, simpleDateFormat);
        } else if (currentMode == 1) {
            fillMonthDays(workoutCalendar, simpleDateFormat);
        }

        dateTextView.setText(dateRangeText);
    }

    /**
     * Calendar.add keeps the date valid when it moves by a month, so January 31 becomes the last
     * day of February before the keys are rebuilt.
     */
    void moveDate(boolean isNext) {
        Calendar calendar = DateTimeUtils.getWeekCalendar();
        calendar.setTime(new Date(anchorTime));
        if (mode == 0) {
            calendar.add(Calendar.WEEK_OF_YEAR, isNext ? 1 : -1);
        } else if (mode == 1) {
            calendar.add(Calendar.MONTH, isNext ? 1 : -1);
        }
        anchorTime = calendar.getTimeInMillis();
        updateDate();
        updateChart();
    }

    public MineAnalysisChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void applyTheme() {
        int colorStyleRes;
        // An exact match with the green or blue_00 resource color uses a drawable in that color,
        // and any other color tints the green arrow.
        if (themeColor == getResources().getColor(R.color.green)) {
            colorStyleRes = R.drawable.ic_arrow_green;
            removeDateView.setImageResource(colorStyleRes);
            addDateView.setImageResource(R.drawable.ic_arrow_green);
        } else if (themeColor == getResources().getColor(R.color.blue_00)) {
            removeDateView.setImageResource(R.drawable.ic_arrow_blue);
            addDateView.setImageResource(R.drawable.ic_arrow_blue);
        } else {
            tintImage(themeColor, R.drawable.ic_arrow_green, removeDateView);
            tintImage(themeColor, R.drawable.ic_arrow_green, addDateView);
        }
        weekLineView.setBackgroundColor(themeColor);
        monthLineView.setBackgroundColor(themeColor);
    }

    private void addContentView() {
        // Inflated without attaching, then added with width -1 (match_parent) and height -2
        // (wrap_content).
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_mineanalysis_chart, this, false);
        addView(contentView, new LayoutParams(-1, -2));
    }

    public MineAnalysisChart(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void fillMonthDays(Calendar calendar, SimpleDateFormat simpleDateFormat) {
        // The range text is formatted from the anchor date before the calendar moves to the first
        // of the month.
        dateRangeText = DateTimeUtils.getDateFormat(getContext()).format(calendar.getTime());
        // Move back to the first day of the month
        calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DATE) + 1);
        // Calendar.MONTH is 0-based, so one is added before asking for the day count; starting
        // from the 17th, the step above goes back 16 days to the 1st.
        int dayCount = DateTimeUtils.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        for (int i = 0; i < dayCount; i++) {
            String formattedDate = simpleDateFormat.format(calendar.getTime());
            dateMillis.put(formattedDate,
                    DateTimeUtils.getDayBoundaryMillis(calendar.getTime(), true));
            dateKeys.add(formattedDate);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Entries are copied into the view's own ConcurrentHashMap, which throws on a null key or
     * value; the DailyStats objects themselves are shared with the caller.
     */
    public void setData(int chartType, int unitType, Map<String, MineFragment.DailyStats> data,
                        int themeColor) {
        this.chartType = chartType;
        this.dayRecords.clear();
        this.dayRecords.putAll(data);
        this.unitType = unitType;
        this.themeColor = themeColor;
        if (getContext() != null) {
            // unitType 0 picks kilometres and any other value picks miles for the per-bar labels.
            kmUnit = getContext().getString(unitType == 0 ? R.string.unit_km : R.string.unit_miles);
            kcalUnit = getContext().getString(R.string.kcal);
            minsUnit = getContext().getString(R.string.mins);
        }
        applyTheme();
        updateChart();
    }

    private void tintImage(int tintColor, int drawableId, ImageView iv) {
        Drawable drawable =
                DrawableCompat.wrap(ContextCompat.getDrawable(iv.getContext(), drawableId));
        DrawableCompat.setTint(drawable, tintColor);
        iv.setImageDrawable(drawable);
    }

    /**
     * Sets the draw mode, the average line as a fraction of the scale, the average as topLabel,
     * the unit as leftLabel and the scale as rightLabel; for types 1 to 3 an average line below
     * 0.1 is replaced with -1.
     */
    private void fillChartInfo(MineAnalysisContentChart.ChartData dataDef, float average, float max) {
        if (chartType != 0) {
            if (chartType != 1) {
                if (chartType != 2) {
                    if (chartType == 3) {
                        dataDef.mode = MineAnalysisContentChart.MODE_SINGLE;
                        dataDef.highlightRatio = average / max;
                        // Moving time is divided by 60000, so it is in milliseconds: an average of
                        // 1800000 gives "30.0", and a zero scale falls back to 3600000 ms, shown
                        // as "60".
                        dataDef.topLabel = "" + new BigDecimal(average / 60000).setScale(0, RoundingMode.HALF_UP).floatValue();
                        dataDef.leftLabel = getContext().getString(R.string.mins);
                        if (dataDef.highlightRatio < 0.1f) {
                            dataDef.highlightRatio = -1f;
                        }
                        dataDef.rightLabel = "" + (int) ((max == 0 ? 1 * 60 * 60 * 1000 : max) / 60000f);
                    }
                } else {
                    dataDef.mode = MineAnalysisContentChart.MODE_SINGLE;
                    dataDef.highlightRatio = average / max;
                    // For example, an average of 300 kcal with a scale of 1000 gives a line at
                    // 0.3, topLabel "300.0" and rightLabel "1000".
                    dataDef.topLabel = "" + new BigDecimal(average).setScale(0, RoundingMode.HALF_UP).floatValue();
                    dataDef.leftLabel = getContext().getString(R.string.kcal);
                    if (dataDef.highlightRatio < 0.1f) {
                        dataDef.highlightRatio = -1f;
                    }
                    dataDef.rightLabel = "" + (int) (max == 0 ? 1000 : max);
                }
            } else {
                dataDef.mode = MineAnalysisContentChart.MODE_SINGLE;
                dataDef.highlightRatio = average / max;
                if (dataDef.highlightRatio < 0.1f) {
                    dataDef.highlightRatio = -1f;
                }
                // Distance is in metres: an average of 4260 m shows as "4.3" km, one decimal below
                // 10 and none above, and a zero scale falls back to 10000 m, shown as "10".
                float dis = average / 1000f;
                if (unitType == 1) {
                    dis = UnitConverter.kmToMiles(dis);
                }
                dataDef.topLabel = new BigDecimal(dis).setScale(dis >= 10f ? 0 : 1, RoundingMode.HALF_UP).floatValue() + "";
                dataDef.leftLabel = getContext().getString(unitType == 1 ? R.string.unit_miles : R.string.unit_km);
                float goal = (max == 0 ? 10000 : max) / 1000f;
                if (unitType == 1) {
                    goal = UnitConverter.kmToMiles(goal);
                }
                // The cast truncates, so a scale of 12800 m shows as 12.
                dataDef.rightLabel = "" + (int) goal;
            }
        } else {
            // Stacked values shown as a percentage of the walking goal
            dataDef.mode = MineAnalysisContentChart.MODE_DUAL;
            // The goal line sits at goal divided by scale, so a goal of 10000 and a scale of 12000
            // place it at 0.83 and label the top of the axis "120%".
            dataDef.highlightRatio = WalkGoalHelper.getWalkGoal(getContext()) / max;
            dataDef.topLabel = "100%";
            dataDef.leftLabel = "0%";
            dataDef.rightLabel = (int) ((max / WalkGoalHelper.getWalkGoal(getContext()) * 100f)) + "%";
        }
    }

    /**
     * A null record returns a new ChartItem with no fields set here, so that day's bar takes
     * whatever defaults ChartItem has.
     */
    private MineAnalysisContentChart.ChartItem buildItem(MineFragment.DailyStats dailyStats) {
        MineAnalysisContentChart.ChartItem chartItem = new MineAnalysisContentChart.ChartItem();
        if (dailyStats == null) {
            return chartItem;
        }
        if (chartType != 0) {
            if (chartType != 1) {
                if (chartType != 2) {
                    if (chartType == 3) {
                        // The raw milliseconds are kept as the bar value, and fillChartInfo turns
                        // them into minutes only for the labels.
                        chartItem.ratio = (float) dailyStats.movingTime;
                        chartItem.subLabel = WorkoutUtils.formatTrimmed(dailyStats.movingTime) + minsUnit;
                    }
                } else {
                    chartItem.ratio = dailyStats.calories;
                    chartItem.subLabel = ((int) dailyStats.calories) + kcalUnit;
                }
            } else {
                chartItem.ratio = dailyStats.distance;
                float dis = chartItem.ratio / 1000f;
                if (unitType == 1) {
                    dis = UnitConverter.kmToMiles(dis);
                }
                chartItem.subLabel = new BigDecimal(dis).setScale(dis >= 10f ? 0 : 1, RoundingMode.HALF_UP).floatValue() + kmUnit;
            }
        } else {
            chartItem.ratio = dailyStats.scoreA;
            chartItem.secondRatio = dailyStats.scoreB;
            // The label is the stacked total as a percentage of the goal: 6000 plus 3000 against
            // 10000 gives "90%".
            chartItem.subLabel = UiUtils.roundToNearestIntHalfUp((dailyStats.scoreA + dailyStats.scoreB) / WalkGoalHelper.getWalkGoal(getContext()) * 100f) + "%";
        }
        return chartItem;
    }
}
