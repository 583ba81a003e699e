/*
 * Draws a horizontally scrolling chart of similar runs, one narrow column per run, by hosting a
 * RecyclerView whose cells are SimilarPathChartItem views. setDataWithSize stores sizes and flags,
 * then posts a SimilarPathUpdateRunnable. buildItems turns each PathRecord into a rate from
 * WorkoutUtils.calculatePace, scales it to a pixel offset inside margins.chart, and links every
 * item to its neighbours' values so adjacent cells can join their curves. The chart, its adapter
 * and every cell share one ChartMargins object, the theme, the icon bitmaps and columnWidth. After
 * the children draw, dispatchDraw overlays month names, a left highlight strip and the min/max
 * labels when the theme's dark flag is set.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.SimilarGroupVo;

public class SimilarPathChart extends LinearLayout {
    public SimilarPathChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * readAttributes must run before init, because init builds its paints, icons and colours from
     * this.style; the one-argument constructor skips it and keeps ThemeStyle(0).
     */
    public SimilarPathChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, 0);
        init();

    }

    /**
     * The only child; init creates it and adds it with addView, and setItemClick scrolls it to the
     * selected column.
     */
    RecyclerView recyclerView;
    /**
     * Binds ChartItemData to cells. It reads the outer chart's style, margins, icons, columnWidth,
     * selectedIndex, showComparison and itemClickListener only when cells are created or bound, so
     * a change to any of them shows up only after a cell is created or rebound.
     */
    class PathAdapter extends RecyclerView.Adapter<ItemHolder> {
        final SimilarPathChart chart = SimilarPathChart.this;
        private List<SimilarPathChartItem.ChartItemData> items;

        public PathAdapter(List<SimilarPathChartItem.ChartItemData> items) {
            this.items = items;
        }


        /**
         * Copies into the list the adapter already owns rather than keeping the caller's list,
         * then redraws every cell.
         */
        public void setItems(List<SimilarPathChartItem.ChartItemData> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell receives the same ChartMargins instance, so margins set later on the
            // chart are seen by all cells on their next draw.
            SimilarPathChartItem item = new SimilarPathChartItem(parent.getContext(), style);
            item.setChartStyle(margins);
            item.setIcons(bestRecordBitmap, thisRunBitmap);
            // Width is fixed to the current columnWidth when the holder is created, while the
            // height fills the RecyclerView.
            item.setLayoutParams(new RecyclerView.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ItemHolder(item);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            // Guards against positions beyond the list; a null entry returns before bind, so the
            // cell keeps whatever it was last bound to.
            if (items != null && items.size() > position) {
                final SimilarPathChartItem.ChartItemData data = items.get(position);
                if (data == null) {
                    return;
                }
                // Only the cell at selectedIndex draws the selected guide line and the this-run
                // icon; showComparison turns on the halo curve.
                holder.item.bind(data, position == selectedIndex, showComparison);

                if (itemClickListener != null) {
                    // The callback is given the adapter and this position; without a listener the
                    // plain click listener is cleared instead.
                    holder.item.setOnItemClickListener(new ItemClickCallback(this, position));
                } else {
                    holder.item.setOnClickListener(null);
                }
            }
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        SimilarPathChartItem item;
        public ItemHolder(SimilarPathChartItem view) {
            super(view);
            this.item = view;

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index, int[] location);
    }

    OnItemClickListener itemClickListener;

    /**
     * Moves the selection: both the previous and the new index are rebound, so the old cell loses
     * its highlight and the new one gains it, then the list scrolls to the new column. With no
     * adapter only the index is stored.
     */
    public void setItemClick(int index) {
        int oldIndex = this.selectedIndex;
        this.selectedIndex = index;
        if (this.adapter != null) {
            this.adapter.notifyItemChanged(oldIndex);
            this.adapter.notifyItemChanged(this.selectedIndex);
            recyclerView.smoothScrollToPosition(this.selectedIndex);
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Serializable input for one group of similar runs; records are drawn in list order, and
     * altValues, when used, is read by the same index as records.
     */
    public static class ChartData implements Serializable {
        public ArrayList<PathRecord> records = new ArrayList<>();
        public int groupId;
        public int groupType;
        public ArrayList<Double> altValues = new ArrayList<>();
        /**
         * buildChartData sets this only when altValues and records have equal size and there are
         * at least three records.
         */
        public boolean useAltValues = false;
    }


    public static class PathRecord implements Serializable {
        public float distance;
        public long duration;
        public long timestamp;
        public String label;
    }



    /**
     * Colour and icon set chosen by an integer style index; dark controls whether the chart and
     * its cells draw their text labels.
     */
    public static class ThemeStyle {

        public boolean dark = false;
        public int textColor;
        public int highlightColor;
        public int bestRecordIcon;
        public int thisRunIcon;
        public int lineColor;
        public int baselineColor;
        public int pathColor;
        public int selectedPathColor;
        public int dotColor;

        public int styleIndex;



        public ThemeStyle(int style) {
            styleIndex = style;

            // Styles 0 and 1 and any unknown index share the same light palette and differ only in
            // the dark flag.
            switch (styleIndex) {
                case 1:
                case 0:
                default:
                    // only the default style (0) draws the labels
                    this.dark = styleIndex == 0;
                    this.textColor = 0xff4a4a4a;
                    this.highlightColor = 0xffffffff;
                    this.bestRecordIcon = R.drawable.ic_best_record;
                    this.thisRunIcon = R.drawable.ic_this_run;
                    this.lineColor = 0xff0076ff;
                    this.baselineColor = Color.parseColor("#80979797");
                    this.pathColor = 0x120076ff;
                    this.selectedPathColor = 0xff0076ff;
                    this.dotColor = 0xfffe2b73;


                    break;

                // Style 2 uses a white palette with white icons and always draws labels.
                case 2:
                    this.dark = true;
                    this.textColor = 0xffffffff;
                    this.highlightColor = 0xff0246d0;
                    this.bestRecordIcon = R.drawable.ic_best_record_white;
                    this.thisRunIcon = R.drawable.ic_this_run_white;
                    this.lineColor = 0xffffffff;
                    this.baselineColor = 0x4dffffff;
                    this.pathColor = 0x14ffffff;
                    this.selectedPathColor = 0xffffffff;
                    this.dotColor = 0xffffffff;
                    break;
            }
        }


    }



    private Context context;
    ChartMargins margins = new ChartMargins();
    /**
     * -2 means no fixed size, so getHeightNow and getWidthNow fall back to the laid-out view size;
     * setData always passes -2 for both.
     */
    private int fixedHeight = -2;
    private int fixedWidth = -2;
    PathAdapter adapter;
    /**
     * Width in pixels of the strip at the left edge that highlightPaint covers: 28dp with month
     * labels and 0 without. It also shifts the month labels right by the same amount.
     */
    int highlightWidth = 0;
    private int columnWidth = 0;
    private int selectedIndex = -1;
    /**
     * Pixels subtracted from the month label x positions in dispatchDraw, so the labels line up
     * with the scrolled columns.
     */
    int scrollOffset = 0;
    private Bitmap bestRecordBitmap;
    private TextPaint labelPaint;
    /**
     * Formatted rates of the records with the highest and lowest rate, set by buildItems;
     * dispatchDraw draws them only if both are non-empty.
     */
    private String maxLabel;
    private String minLabel;


    /**
     * Maps a record index to its short month name; an entry is added only at the first record of
     * each run of the same month.
     */
    private Map<Integer, String> monthLabels = new HashMap<>();
    private Paint highlightPaint;
    private Bitmap thisRunBitmap;
    public ThemeStyle style = new ThemeStyle(0);

    /**
     * Height used for drawing: the fixed height passed to setDataWithSize, or the laid-out height
     * when that is -2.
     */
    final int getHeightNow() {
        return this.fixedHeight == -2 ? getHeight() : fixedHeight;
    }

    final int getWidthNow() {
        return this.fixedWidth == -2 ? getWidth() : fixedWidth;
    }


    /**
     * Vertical layout of every column in pixels: top padding, the chart band that values are
     * scaled into, bottom padding and an optional label band beneath, stacked in that order.
     */
    public static class ChartMargins {
        public float top = 0;
        public float bottom = 0;
        public float chart = 0;
        public float label = 0;

        public void setMargins(Context context, int totalHeight) {
            top = DensityUtils.dpToPx(context, 20);
            bottom = DensityUtils.dpToPx(context, 20);
            label = 0;
            // Example: at 2 px per dp and totalHeight 300, top and bottom are 40 each, so chart is
            // 220.
            chart = (totalHeight - top - bottom - label);
        }

        /**
         * Same as setMargins but reserves 29dp for the label band; at 2 px per dp and totalHeight
         * 300, chart is 300 - 40 - 40 - 58 = 162.
         */
        public void setMarginsWithLabel(Context context, int totalHeight) {
            top = DensityUtils.dpToPx(context, 20);
            bottom = DensityUtils.dpToPx(context, 20);
            label = DensityUtils.dpToPx(context, 29);
            chart = (totalHeight - top - bottom - label);
        }
    }


    /**
     * Draws after the children so the overlays sit on top of the scrolling cells; nothing is added
     * when the theme's dark flag is off.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!this.style.dark) {
            return;
        }
        // Full text height from ascent to descent, used to lift each label by half its height.
        float drawMonth = labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent;
        // Month names sit half a text height above the line the cells draw at top + chart +
        // bottom.
        float yPos = this.margins.top + this.margins.chart + this.margins.bottom - drawMonth / 2;

        labelPaint.setTextAlign(Paint.Align.CENTER);
        Set<Map.Entry<Integer, String>> keys = monthLabels.entrySet();
        for (Map.Entry<Integer, String> next : keys) {
            // Centres each name over its column: with highlightWidth 56, columnWidth 54 and key 3,
            // x = 56 + 162 + 27 = 245 before scrollOffset is subtracted.
            canvas.drawText(next.getValue(), (highlightWidth + this.columnWidth * next.getKey() + this.columnWidth / 2) - this.scrollOffset, yPos, labelPaint);
        }
        // The strip is drawn after the month names, so names scrolled under the left edge are
        // covered, and before the min/max labels, so those stay visible on top of it.
        canvas.drawRect(0, 0, highlightWidth, getHeightNow(), highlightPaint);
        // minLabel goes at the top of the chart band and maxLabel at its bottom, matching
        // normalize, which puts the lowest rate at offset 0 and the highest at margins.chart.
        if (!TextUtils.isEmpty(maxLabel) && !TextUtils.isEmpty(minLabel)) {
            float yPos2 = this.margins.top - drawMonth / 2;
            labelPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(minLabel, 0, yPos2, labelPaint);

            float yPos3 = this.margins.top + this.margins.chart - drawMonth / 2;
            canvas.drawText(maxLabel, 0, yPos3, labelPaint);

        }


    }

    public void setThisRunBitmap(Context mContext, int id, int width, int height) {
        thisRunBitmap = UiUtils.createDrawableBitmap(mContext, id, width, height);
    }


    /**
     * Copies a SimilarGroupVo into ChartData with one PathRecord per similar item, in the same
     * order, using uuid as the label, endDate as the timestamp and movingTime as the duration.
     */
    public static ChartData buildChartData(SimilarGroupVo similarGroupVo) {
        ChartData chartData = new ChartData();
        chartData.groupId = similarGroupVo.matchCount;
        chartData.groupType = similarGroupVo.sortOrder;
        chartData.altValues.addAll(similarGroupVo.values);
        for (SimilarGroupVo.SimilarItemVo vo : similarGroupVo.similarItems) {
            PathRecord pathRecord = new PathRecord();
            pathRecord.distance = vo.distance;
            pathRecord.timestamp = vo.endDate;
            pathRecord.duration = vo.movingTime;
            pathRecord.label = vo.uuid;
            chartData.records.add(pathRecord);
        }
        // Alternative values are used only when there is exactly one per item and at least three
        // items; otherwise buildItems falls back to the rates.
        chartData.useAltValues = similarGroupVo.values.size() == similarGroupVo.similarItems.size() && similarGroupVo.similarItems.size() >= 3;
        return chartData;
    }


    /**
     * Builds the paints and icons from the current style, so it must run after readAttributes; the
     * 18dp icons are rendered once here and shared by every cell.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        // Default column width; setDataWithSize replaces it with 25dp or 27dp.
        this.columnWidth = DensityUtils.dpToPx(getContext(), 25);
        this.labelPaint = new TextPaint();
        labelPaint.setColor(this.style.textColor);
        labelPaint.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(getContext()));
        labelPaint.setTextSize(DensityUtils.dpToPx(getContext(), 10));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(this.style.highlightColor);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setAntiAlias(true);

        // Default unit, overwritten by the unitType passed to setDataWithSize.
        unitType = WorkoutUtils.getUnitType(getContext());
        setBestRecordBitmap(getContext(), this.style.bestRecordIcon, DensityUtils.dpToPx(getContext(), 18), DensityUtils.dpToPx(getContext(), 18));
        setThisRunBitmap(getContext(), this.style.thisRunIcon, DensityUtils.dpToPx(getContext(), 18), DensityUtils.dpToPx(getContext(), 18));
        recyclerView = new RecyclerView(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off, so the horizontal list does not pass its scrolling to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PathAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ChartScrollListener(this));

        addView(recyclerView);

    }

    public SimilarPathChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs, defStyleAttr);
        init();
    }

    /**
     * Reads the first attribute of the SimilarPathChart styleable as the style index; on any
     * exception the stack trace is printed and the current style is kept.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            try {
                TypedArray attributes = this.context.obtainStyledAttributes(attrs, com.gses.paobujilu.R.styleable.SimilarPathChart, defStyleAttr, 0);

                this.style = new ThemeStyle(attributes.getInt(0, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebinds every cell so each picks up the new halo flag, and redraws the chart itself.
     */
    public void setShowComparison(boolean showComparison) {
        this.showComparison = showComparison;
        adapter.notifyDataSetChanged();
        invalidate();
    }

    private boolean showComparison;
    private int unitType;

    public void setData(ChartData chartData, int unitType, boolean showMonths, boolean showComparison) {
        setDataWithSize(chartData, unitType, showMonths, showComparison, -2, -2);
    }

    private boolean useAltValues;

    /**
     * Does nothing when chartData is null or has no records, leaving the previous data in place.
     * Otherwise it stores the size, unit and flags before posting the update, since buildItems
     * reads unitType and useAltValues from these fields.
     */
    public void setDataWithSize(ChartData chartData, int unitType, boolean showMonths, boolean showComparison, int width, int height) {
        if (chartData != null) {
            if (chartData.records != null && chartData.records.size() > 0) {
                this.fixedWidth = width;
                this.fixedHeight = height;
                this.unitType = unitType;
                this.showComparison = showComparison;
                this.useAltValues = chartData.useAltValues;
                // Month mode adds a 28dp highlight strip and widens columns to 27dp; otherwise
                // columns are 25dp with no strip.
                if (showMonths) {
                    this.highlightWidth = DensityUtils.dpToPx(getContext(), 28);
                    this.columnWidth = DensityUtils.dpToPx(getContext(), 27);
                } else {
                    this.highlightWidth = 0;
                    this.columnWidth = DensityUtils.dpToPx(getContext(), 25);
                }

                // The runnable is posted to the view's message queue, so the update runs later on
                // the UI thread rather than inside this call.
                post(new SimilarPathUpdateRunnable(this, showMonths, chartData));
            }
        }
    }

    public void setBestRecordBitmap(Context mContext, int id, int width, int height) {
        bestRecordBitmap = UiUtils.createDrawableBitmap(mContext, id, width, height);
    }

    /**
     * Turns records into cell data in two passes. The first computes each record's rate and date
     * label and tracks the lowest and highest rate; the second scales the values into offsets
     * within margins.chart and fills in neighbour values. A null record stops the loop and returns
     * the items built so far, unscaled.
     */
    List<SimilarPathChartItem.ChartItemData> buildItems(ChartData chartData) {
        Calendar calendar = Calendar.getInstance();
        // Starting bounds chosen so the first usable rate normally replaces both; bestIndex and
        // worstIndex stay 0 if none does.
        float min = 9999999f;
        float max = 0;
        List<SimilarPathChartItem.ChartItemData> result = new ArrayList<SimilarPathChartItem.ChartItemData>();
        monthLabels.clear();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", getResources().getConfiguration().locale);
        Date date = new Date();
        int bestIndex = 0;
        int worstIndex = 0;
        int prevMonth = -1;
        for (int i = 0; i < chartData.records.size(); i++) {
            PathRecord chartPoint = chartData.records.get(i);
            if (chartPoint == null) {
                return result;
            }

            SimilarPathChartItem.ChartItemData chartItemData = new SimilarPathChartItem.ChartItemData();
            float dist = chartPoint.distance;
            // Zero-distance records produce no item, so later items may sit at lower positions
            // than their record index.
            if (dist != 0) {


                // duration is converted to whole seconds before dividing
                final float speed = dist / (chartPoint.duration / 1000L);
                // bestIndex tracks the record with the highest rate and worstIndex the one with
                // the lowest, both as record indices.
                final float rate = WorkoutUtils.calculatePace(speed, unitType);

                if (max < rate) {
                    max = rate;
                    bestIndex = i;
                }
                if (min > rate) {
                    min = rate;
                    worstIndex = i;
                }
                chartItemData.primaryValue = rate;
                if (useAltValues) {
                    // altValues is read at the record index i.
                    chartItemData.secondaryValue = (float) chartData.altValues.get(i).doubleValue();
                } else {
                    chartItemData.secondaryValue = rate;
                }
                date.setTime(chartPoint.timestamp);
                calendar.setTime(date);
                // Field 2 is Calendar.MONTH; a month name is stored whenever the month differs
                // from that of the previous usable record.
                int month = calendar.get(2);


                if (month != prevMonth) {
                    monthLabels.put(i, simpleDateFormat.format(calendar.getTime()));
                    prevMonth = month;
                }


                // Field 5 is Calendar.DAY_OF_MONTH, so each cell's label is the day number.
                chartItemData.label = (calendar.get(5) + "");
                result.add(chartItemData);

            }
        }
        // maxLabel holds the formatted highest rate and minLabel the lowest.
        maxLabel = formatLabel(chartData.records, bestIndex);
        minLabel = formatLabel(chartData.records, worstIndex);

        // Range of rates shared by normalize and the alternative-value scaling; it is 0 when all
        // rates are equal.
        float maxMin = max - min;
        int count = result.size();
        for (int i = 0; i < count; i++) {
            SimilarPathChartItem.ChartItemData resultItem = result.get(i);
            if (resultItem != null) {
                // isBest is set on the item whose position equals worstIndex, the record index of
                // the lowest rate.
                resultItem.isBest = worstIndex == i;
                // This must replace primaryValue within the current iteration, because item i + 1
                // reads the scaled value as its prevPrimary.
                resultItem.primaryValue = normalize(resultItem.primaryValue.floatValue(), min, maxMin);
                if (useAltValues) {
                    // Alternative values are scaled with the same min and range as the rates but
                    // without normalize's zero checks, so they share the rate axis.
                    resultItem.secondaryValue = ((resultItem.secondaryValue - min) / maxMin) * this.margins.chart;
                } else {
                    resultItem.secondaryValue = resultItem.primaryValue;
                }
                resultItem.isFirst = i == 0;
                // The previous item has already been scaled in this loop, so its values are copied
                // as they are.
                if (!resultItem.isFirst) {
                    resultItem.prevPrimary = result.get(i - 1).primaryValue;
                    if (useAltValues) {
                        resultItem.prevSecondary = result.get(i - 1).secondaryValue;
                    } else {
                        // same as primary value
                        resultItem.prevSecondary = resultItem.prevPrimary;
                    }
                } else {
                    // The first item has no left neighbour, so its own value stands in and its
                    // curve starts flat.
                    resultItem.prevPrimary = resultItem.primaryValue;
                    if (useAltValues) {
                        resultItem.prevSecondary = resultItem.secondaryValue;
                    } else {
                        resultItem.prevSecondary = resultItem.prevPrimary;
                    }
                }

                // beforeLast lets drawCurve aim at the last cell's shifted apex.
                resultItem.isLast = i == (result.size() - 1);
                resultItem.beforeLast = i == (result.size() - 2);

                if (!resultItem.isLast) {
                    // The next item is still unscaled here, so its raw rate goes through the same
                    // normalize call it will get on its own turn.
                    resultItem.nextPrimary = normalize(result.get(i + 1).primaryValue.floatValue(), min, maxMin);
                    if (useAltValues) {
                        resultItem.nextSecondary = ((result.get(i + 1).secondaryValue - min) / maxMin) * this.margins.chart;
                    } else {
                        // same as primary
                        resultItem.nextSecondary = resultItem.nextPrimary;
                    }
                } else {
                    // The last item also uses its own value as its right neighbour.
                    resultItem.nextPrimary = resultItem.primaryValue;
                    if (useAltValues) {
                        resultItem.nextSecondary = resultItem.secondaryValue;
                    } else {
                        resultItem.nextSecondary = resultItem.nextPrimary;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps a rate to a pixel offset below margins.top: a rate at or near zero goes to the bottom
     * of the band, equal rates go to the middle, and otherwise min maps to 0 and max to
     * margins.chart. Example: min 300, max 420, chart 200 and rate 360 give (60 / 120) * 200 =
     * 100.
     */
    private float normalize(float rate, float min, float maxMin) {
        if (rate <= 0.000001d) {
            return this.margins.chart;
        }
        if (maxMin <= 0.000001d) {
            return this.margins.chart / 2;
        }
        return ((rate - min) / maxMin) * this.margins.chart;
    }

    /**
     * Recomputes the rate of record j the same way buildItems does and formats its whole-number
     * part with WorkoutUtils.formatTime.
     */
    private String formatLabel(List<PathRecord> pathRecords, int j) {
        final PathRecord record = pathRecords.get(j);
        final float speed = record.distance / (record.duration / 1000L);
        final float rate = WorkoutUtils.calculatePace(speed, unitType);
        String seconds = WorkoutUtils.formatTime((int) rate, true);
        return seconds;
    }


}
