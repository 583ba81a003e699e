/*
 * A scrollable elevation chart for split segments. A horizontal RecyclerView shows one
 * VerticalElevChartItem per segment, and a fixed left column (one ninth of the width) shows the
 * axis labels, units and an average badge. setData scans every value to find the max, min and
 * average and builds the label text, then scrolls back to the start and posts a layout update.
 * Each bound item gets its neighbours' boundary elevations so its curve can join the next item.
 * dispatchDraw paints over the scrolled list: it places the max and min markers in chart
 * coordinates, masks the left column, then draws the dashed average line and the scale labels.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.SplitSegment;

public class VerticalElevChart extends RelativeLayout {
    private Context context;
    RecyclerView recyclerView;
    // 图表item数据
    private List<SplitSegment> items = new ArrayList<>();
    private int itemWidth = 0;
    private String avgText;
    private String maxText, minText;
    private TextPaint labelPaint, avgLabelPaint, unitPaint;
    private TextPaint valuePaint;
    private Paint backgroundPaint;
    private Paint linePaint;
    /**
     * A negative value means no average line; setData sets it to (avg - min) / (max - min), so 1
     * is the top of the plotted band.
     */
    private float avgRatio = -1f;
    private String bottomLabel = "";
    private String topLabel = "";
    /**
     * Item-local positions of the extreme points; setData clears them and dispatchDraw skips each
     * marker while its point is null.
     */
    Point maxPoint;
    Point minPoint;
    private int circleRadius = 6;
    private int textOffset = 9;
    private String unitText;
    private int unitType;
    ChartAdapter adapter;
    /**
     * Adapter position shown as selected; -1 matches no position.
     */
    int selectedIndex = -1;
    int scrollOffset = 0;
    private int avgBarHeight, avgBarPadding;
    private TextView avgNumView, maxNumView;
    private int mode = 0;
    /**
     * Segment index and index within that segment of the last value that reached the max or min
     * during setData's scan.
     */
    int maxSegment = 0;
    int maxIndexInSegment = 0;
    int minSegment = 0;
    int minIndexInSegment = 0;
    /**
     * In mode 1 this is decided by the last segment's end value; every other mode uses true.
     */
    private boolean useMinuteUnit = true;

    /**
     * Relies on the context field already being set, because the badge text size, item width and
     * RecyclerView all read it directly; every constructor assigns it first.
     */
    private void initViews(){
        VerticalElevChartItem.ElevChartDefaults.applyDefaults();
        // left views
        labelPaint = new TextPaint();
        labelPaint.setColor(Color.parseColor("#4a4a4a"));
        labelPaint.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(getContext()));
        labelPaint.setTextSize(DensityUtils.dpToPx(getContext(), 12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        unitPaint = new TextPaint();
        unitPaint.setColor(Color.parseColor("#4a4a4a"));
        unitPaint.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(getContext()));
        unitPaint.setTextSize(DensityUtils.dpToPx(getContext(), 10));
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setAntiAlias(true);

        avgLabelPaint = new TextPaint();
        avgLabelPaint.setColor(Color.parseColor("#ffffff"));
        avgLabelPaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        avgLabelPaint.setTextSize(DensityUtils.dpToPx(getContext(), DensityUtils.isSmallScreen(context) ? 8 : 12));
        avgLabelPaint.setTextAlign(Paint.Align.CENTER);
        avgLabelPaint.setAntiAlias(true);
        avgLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        valuePaint = new TextPaint();
        valuePaint.setColor(getContext().getResources().getColor(R.color.black_87));
        valuePaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        valuePaint.setTextSize(DensityUtils.dpToPx(getContext(), 14));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#dcdcdc"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        linePaint.setAntiAlias(true);
        // 2dp on, 2dp off, which gives the average line its dashes.
        float[] dash = {DensityUtils.dpToPx(getContext(), 2), DensityUtils.dpToPx(getContext(), 2)};
        DashPathEffect effect = new DashPathEffect(dash, 0);
        linePaint.setPathEffect(effect);

        unitType = WorkoutUtils.getUnitType(getContext());

        if (getContext() != null) {
            circleRadius = DensityUtils.dpToPx(getContext(), 3f);
            textOffset = DensityUtils.dpToPx(getContext(), 5f);
        }
        avgText = getContext().getString(R.string.avg).toUpperCase();
        avgBarHeight = DensityUtils.dpToPx(getContext(), 16f);
        avgBarPadding = DensityUtils.dpToPx(getContext(), 4f);
        // Each list item gets this fixed width, and dispatchDraw multiplies it by a segment index
        // to turn item-local x values into chart x values.
        itemWidth = (int) context.getResources().getDimension(R.dimen.vpace_chart_item_width);

        // right recyclerView
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChartAdapter();
        recyclerView.setAdapter(adapter);
        ElevScrollListener elevScrollListener = new ElevScrollListener(VerticalElevChart.this);
        recyclerView.addOnScrollListener(elevScrollListener);
        addView(recyclerView);
    }

    /**
     * Null or empty input returns early and keeps the previous data. Values are read from each
     * segment's values list, while the adapter plots secondaryValues.
     */
    public void setData(int selectIndex, List<SplitSegment> items,  int useMode) {
        if (items == null)
            return;
        if (items.size() <= 0)
            return;
        this.selectedIndex = selectIndex;
        this.items = items;

        this.mode = useMode;

        // 60 * 60 = 3600, so a last segment ending before 3600 keeps minute units and one ending
        // at 3600 or more switches them off.
        if (mode == 1) { // 最后一段的值小于1小时
            SplitSegment lastSeg = items.get(items.size() - 1);
            if (lastSeg.endDistance < 60f * 60f)
                useMinuteUnit = true;
            else
                useMinuteUnit = false;
        } else {
            useMinuteUnit = true;
        }

        float allAvg = 0f;
        // 50000 marks "not set yet", so the first value always replaces it. Because the tests use
        // >= and <=, ties move the recorded position to the later value.
        float maxS = 50000f;
        float minS = 50000f;
        int count = 0;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            SplitSegment segment = items.get(i);
            if (segment == null)
                continue;
            JSONArray segmentArray = new JSONArray();
            for (int j = 0; j < segment.values.size(); j++) {
                float value = segment.values.get(j);
                if (value >= maxS || maxS == 50000f) {
                    maxS = value;
                    maxSegment = i;
                    maxIndexInSegment = j;
                }
                if (value <= minS || minS == 50000f) {
                    minS = value;
                    minSegment = i;
                    minIndexInSegment = j;
                }
                allAvg += value;
                count++;

                try {
                    segmentArray.put((double)value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonArray.put(segmentArray);
        }

        // With no values the range collapses to 0 and the 0/0 average below is NaN. NaN fails the
        // avgRatio >= 0 test in dispatchDraw, so no average line is drawn.
        if (count == 0) {
            maxS = 0f;
            minS = 0f;
        }
        maxPoint = null;
        minPoint = null;
        // Marker text is only produced when there are at least two values; with one value the
        // empty strings suppress both markers.
        if (count > 1) {
            maxText = WorkoutUtils.formatOneDecimalOrInt(maxS) + "m";
            minText = WorkoutUtils.formatOneDecimalOrInt(minS) + "m";
        } else {
            maxText = "";
            minText = "";
        }
        float extraLabelHeight = maxS - minS;
        // The axis labels mark 10% and 90% of the range. For a min of 100 and a max of 200, they
        // read 110 and 190.
        float bottomValue = (float) (0.1d * extraLabelHeight + minS);
        float topValue = (float) (minS + extraLabelHeight * 0.9d);
        bottomLabel = WorkoutUtils.formatOneDecimalOrInt(bottomValue);
        topLabel = WorkoutUtils.formatOneDecimalOrInt(topValue);
        allAvg = allAvg / count;
        float yRealHeight = extraLabelHeight;

        // For values 100, 150 and 200 the average is 150, so the ratio is (150 - 100) / 100 = 0.5.
        // If max equals min the division gives NaN and the line is hidden.
        avgRatio = (allAvg - minS) / yRealHeight;

        // These views exist only after setContentNum has built the bottom panel, so they stay
        // empty if setData runs first.
        if (maxNumView != null) {
            maxNumView.setText(WorkoutUtils.formatOneDecimalOrInt(maxS));
        }
        if (avgNumView != null) {
            // Shows max minus min, which is the same range used for scaling.
            avgNumView.setText(WorkoutUtils.formatOneDecimalOrInt(yRealHeight));
        }
        if (recyclerView != null) {
            // 回滚到第一屏
            recyclerView.scrollToPosition(0);
        }

        updateUnitText();

        // Runs later on the UI thread, after the scroll and the adapter data are in place.
        post(new ChartLayoutUpdater(this));
    }

    private void updateUnitText() {
        // Miles replace kilometres when unitType is 1, and mode 1 overrides both with the duration
        // label.
        unitText = "/" + getContext().getString(R.string.unit_km);
        if (unitType == 1) {
            unitText = "/" + getContext().getString(R.string.unit_miles);
        }
        if (mode == 1) {
            unitText = "/" + getContext().getString(R.string.time_duration);
        }
    }

    private View createBottomView() {
        // The view is inflated against this chart for its layout params but is not attached;
        // setContentNum adds it to another parent.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_hpace_chart_bottom, VerticalElevChart.this, false);
        if (getContext() == null)
            return convertView;
        TextView avgTv= (TextView) convertView.findViewById(R.id.avg_tv);
        TextView maxTv = (TextView) convertView.findViewById(R.id.max_tv);
        avgTv.setText(getContext().getString(R.string.elevation_gain));
        maxTv.setText(getContext().getString(R.string.max_elevation));

        convertView.findViewById(R.id.m_unit_tv).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.m_unit_tv2).setVisibility(View.VISIBLE);

        // Cached so that setData can write the max value and range into this panel.
        avgNumView = (TextView) convertView.findViewById(R.id.avg_num_tv);
        maxNumView = (TextView) convertView.findViewById(R.id.max_num_tv);

        avgNumView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getContext()));
        maxNumView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getContext()));

        convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.chart_bottom_height)));
        return convertView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The list is drawn first so every overlay below lands on top of the scrolled items.
        super.dispatchDraw(canvas);

        float allHeight = getHeight();

        Paint.FontMetrics labelFM = labelPaint.getFontMetrics();

        float labelHeight = -labelFM.ascent + labelFM.descent;

        // The left ninth of the width is the label column, and list content is drawn to the right
        // of it.
        float singleWidth = (getWidth() * 1.0f) / 9f;
        if ((!TextUtils.isEmpty(maxText)) && maxPoint != null) {
            // Chart x = segment index × item width + label column + x inside the item −
            // scrollOffset. For example, segment 3 with a 60px item, a 100px column, x 20 and
            // offset 150 gives 180 + 100 + 20 − 150 = 150.
            canvas.drawCircle(itemWidth * maxSegment + singleWidth + maxPoint.x - scrollOffset, maxPoint.y, circleRadius, valuePaint);
            float textBottom = valuePaint.getFontMetrics().bottom;
            // The baseline sits textOffset above the circle, lifted by the font's bottom extent so
            // descenders clear the dot.
            canvas.drawText(maxText, itemWidth * maxSegment + singleWidth + maxPoint.x - scrollOffset, maxPoint.y - textOffset - textBottom, valuePaint);
        }

        if ((!TextUtils.isEmpty(minText)) && minPoint != null) {
            canvas.drawCircle(itemWidth * minSegment + singleWidth + minPoint.x - scrollOffset, minPoint.y, circleRadius, valuePaint);
            float textBottom = valuePaint.getFontMetrics().bottom;
            canvas.drawText(minText, itemWidth * minSegment + singleWidth + minPoint.x - scrollOffset, minPoint.y - textOffset - textBottom, valuePaint);
        }
        // Painted after the markers so any marker scrolled under the label column is hidden behind
        // white.
        canvas.drawRect(0, 0, singleWidth, getHeight(), backgroundPaint);
        Paint.FontMetrics unitFM = unitPaint.getFontMetrics();
        // This is negative (ascent − descent), so subtracting half of it moves the baseline down
        // to centre the unit text.
        float unitHeight = unitFM.ascent + -unitFM.descent;
        if (!TextUtils.isEmpty(unitText)){
            // Centred in the middle of the item's bottom padding band.
            canvas.drawText(unitText, singleWidth / 2, getHeight() * ((VerticalElevChartItem.referenceSize - VerticalElevChartItem.bottomPadRatio / 2f) / VerticalElevChartItem.referenceSize) - ( unitHeight / 2f), unitPaint);
            canvas.drawText("m", singleWidth / 2, (float) (labelHeight / 1.5d), unitPaint);
        }

        if (items != null && items.size() >1 && avgRatio >= 0f) {
            // The y position is the chart top plus the plot height × (1 − ratio); a ratio of 0.5
            // puts the line halfway down the elevation band.
            int avgHPos = (int) (
                    allHeight * VerticalElevChartItem.chartTopRatio / VerticalElevChartItem.referenceSize +
                    allHeight * (VerticalElevChartItem.elevScaleRatio / VerticalElevChartItem.referenceSize) * (1f - avgRatio));
            Path keepPath = new Path();
            keepPath.moveTo((getWidth() * 1.0f) / 9f, avgHPos);
            keepPath.lineTo(getWidth(), avgHPos);
            canvas.drawPath(keepPath, linePaint);

            float chartHeight = allHeight * (VerticalElevChartItem.elevScaleRatio / VerticalElevChartItem.referenceSize);
            float avgBottom = allHeight * VerticalElevChartItem.chartTopRatio / VerticalElevChartItem.referenceSize
                    + chartHeight * (1f - avgRatio);
            Paint.FontMetricsInt metricsInt = avgLabelPaint.getFontMetricsInt();
            float avgLabelTop = avgBottom;
            // 文字在平均值色块中垂直居中
            float dy = (-metricsInt.bottom + metricsInt.top)/2 + avgLabelTop - metricsInt.top;

            // The same paint fills the bar and then draws the text, so the colour must switch to
            // white between the two calls.
            avgLabelPaint.setColor(0xFF0076FF);
            canvas.drawRect(0, avgBottom - avgBarHeight/2, getWidth() / 9f - avgBarPadding, avgBottom + avgBarHeight/2, avgLabelPaint);
            avgLabelPaint.setColor(Color.WHITE);
            canvas.drawText(avgText, getWidth() / 9f / 2, dy, avgLabelPaint);
        }

        // The bottom label sits 90% down the plot area and the top label 10% down, matching the
        // 10%/90% values computed in setData.
        if (!TextUtils.isEmpty(bottomLabel) && !TextUtils.isEmpty(topLabel)) {
            float chartHeight = allHeight * (VerticalElevChartItem.elevScaleRatio / VerticalElevChartItem.referenceSize);
            double chartTop = allHeight * VerticalElevChartItem.chartTopRatio / VerticalElevChartItem.referenceSize;
            // This is negative, so subtracting it shifts each baseline down by half a label height
            // to centre the text on its tick position.
            double halfLabelHeight = -labelHeight / 2f;
            float bottomLabelHeight = (float) (0.9d * chartHeight + chartTop - halfLabelHeight);
            float topLabelHeight = (float) (chartTop + chartHeight * 0.1d - halfLabelHeight);
            canvas.drawText(bottomLabel, (getWidth() * 1.0f) / 9f / 2, bottomLabelHeight, labelPaint);
            canvas.drawText(topLabel, (getWidth() * 1.0f) / 9f / 2, topLabelHeight, labelPaint);
        }
    }

    /**
     * Rebinds both the old and the new position so the old highlight clears and the new one
     * appears, then scrolls the new one into view.
     */
    public void setItemClick(int index) {
        int tempIndex = selectedIndex;
        selectedIndex = index;
        if (adapter != null) {
            adapter.notifyItemChanged(tempIndex);
            adapter.notifyItemChanged(selectedIndex);
            recyclerView.smoothScrollToPosition(selectedIndex);
        }
    }

    AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Builds the summary panel and attaches it to the given container; it must run before setData
     * for the numbers to be filled in.
     */
    public void setContentNum(ViewGroup relativeLayout) {
        View rightView = createBottomView();
        relativeLayout.addView(rightView);
    }

    final void clearState() {

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public VerticalElevChartItem itemView;
        public ItemViewHolder(VerticalElevChartItem itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    class ChartAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        /**
         * Gives the adapter's helper objects a direct reference to the owning chart.
         */
        final VerticalElevChart chart = VerticalElevChart.this;

        @Override
        public long getItemId(int position) {
            // Each id is just the adapter position.
            return position;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VerticalElevChartItem itemView = new VerticalElevChartItem(parent.getContext());
            // Uses the fixed item width so the marker x arithmetic in dispatchDraw lines up with
            // the real item positions.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            // Guards against a stale bind after items has shrunk.
            if (items == null || items.size() <= position)
                return;

            SplitSegment curSegment = items.get(position);
            if (curSegment == null)
                return;
            final VerticalElevChartItem.ElevSummary elevSummary = new VerticalElevChartItem.ElevSummary();
            // For any item after the first, it takes the previous segment's last elevation and
            // that segment's size. The first item reuses its own first elevation with index 1, so
            // its curve starts flat.
            if (position - 1 >= 0) {
                SplitSegment prev = items.get(position - 1);
                if (prev != null && prev.secondaryValues != null && prev.secondaryValues.size() > 0) {
                    elevSummary.lastIndex = prev.secondaryValues.size();
                    elevSummary.lastElev = prev.secondaryValues.get(prev.secondaryValues.size() - 1);
                }
            } else {
                if (curSegment.secondaryValues != null && curSegment.secondaryValues.size() > 0) {
                    elevSummary.lastIndex = 1;
                    elevSummary.lastElev = curSegment.secondaryValues.get(0);
                }
            }
            // Only the second item is flagged as a flat start, and likewise only the
            // second-to-last item is flagged as a flat end below.
            if (position == 1) {
                elevSummary.flatStart = true;
            } else {
                elevSummary.flatStart = false;
            }
            elevSummary.elevs = curSegment.secondaryValues;
            // This mirrors the previous-segment case. It takes the next segment's first elevation
            // and size, and the last item falls back to its own last elevation.
            if (position + 1 < items.size()) {
                SplitSegment next = items.get(position + 1);
                if (next != null && next.secondaryValues != null && next.secondaryValues.size() > 0) {
                    elevSummary.nextIndex = next.secondaryValues.size();
                    elevSummary.nextElev = next.secondaryValues.get(0);
                }
            } else {
                if (curSegment.secondaryValues != null && curSegment.secondaryValues.size() > 0) {
                    elevSummary.nextIndex = 1;
                    elevSummary.nextElev = curSegment.secondaryValues.get(curSegment.secondaryValues.size() - 1);
                }
            }
            if (position == items.size() - 2) {
                elevSummary.flatEnd = true;
            } else {
                elevSummary.flatEnd = false;
            }
            boolean isSelected = selectedIndex == position;
            holder.itemView.setOnClickListener(new ChartItemClickListener(this, position));
            boolean isHead = false;
            boolean isTail = false;
            // A single segment is neither head nor tail; with two or more, position 0 is the head
            // and the last position is the tail.
            if (items.size() > 1) {
                if (position == 0) {
                    isHead = true;
                } else if (position == items.size() - 1) {
                    isTail = true;
                }
            }
            holder.itemView.setData(mode, useMinuteUnit, curSegment, elevSummary, position, isSelected, isHead, isTail);
            // The loader is posted so it runs after this item has been laid out.
            holder.itemView.post(new ChartDataLoader(this, position, holder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Each constructor stores the context before initViews, which reads it.
     */
    public VerticalElevChart(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VerticalElevChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VerticalElevChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }
}
