/*
 * Hosts a horizontal RecyclerView of VerticalChartItem views, one per split, and paints an overlay
 * on top of them. The overlay shows a unit label and, when there are two or more splits, a dashed
 * average line with a badge in the left column. setPaces is the entry point: it stores the list,
 * derives the average and the pace scale values, resets the scroll, picks the unit strings and
 * posts a PaceChartLayoutUpdater. PaceAdapter binds each split to an item using the chart's shared
 * unit, mode and selection state. setItemClick moves the selection by rebinding the old and new
 * rows.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.SplitSegment;

/*
 * Horizontally scrolling pace chart with an average-pace line.
 */
public class VerticalPaceChart extends RelativeLayout {
    RecyclerView recyclerView;
    PaceAdapter adapter;
    private int linePad;
    /**
     * Never null: it starts empty and setPaces rejects null or empty lists, which getItemCount
     * relies on.
     */
    private List<SplitSegment> paces = new ArrayList<>();
    private int itemWidth = 0;
    /**
     * Mean relativeSpeed of the splits; -1 until setPaces runs, which keeps the average line
     * hidden.
     */
    private float avgPace = -1;
    /**
     * Derived from the fastest split in setPaces; only the empty second branch of dispatchDraw
     * reads them.
     */
    private float fastPace = -1;
    private float midPace = -1;
    private float slowPace = -1;
    /**
     * Read once when the view is built; 1 selects mile strings in updateUnits.
     */
    private int unitSystem;
    private String unitLabel;
    private String paceUnit;
    private Paint gridPaint;
    private String avgLabel;
    /**
     * In duration mode this is true only when the last split ends before 3600, one hour; every
     * item receives it when bound.
     */
    private boolean useDurationUnit = true;
    private Context context;
    private TextPaint labelPaint;
    /**
     * Badge height in pixels, and the gap in pixels kept between the badge and the bars.
     */
    private int highlightHeight;
    private int highlightInset;
    private TextPaint highlightTextPaint;
    private TextPaint unitPaint;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * -1 means no split is selected.
     */
    int selectedIndex = -1;

    /**
     * 1 switches the axis label to duration; any other value uses distance units.
     */
    private int chartMode = 0;

    public VerticalPaceChart(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VerticalPaceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VerticalPaceChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Calls super first so the overlay is painted over the items. The left ninth of the width
     * (itemTopPadding) serves as the label column, with the unit text and the badge centred in it.
     * Vertical positions use VerticalChartItem's ratios so the overlay lines up with the items.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float fontHeight = labelPaint.getFontMetrics().ascent + labelPaint.getFontMetrics().descent;//基线偏移量
        float itemTopPadding = (getWidth() * 1.0f / 9.0f);
        if (!TextUtils.isEmpty(unitLabel)) {
            float unitFontHeight = unitPaint.getFontMetrics().ascent + (-unitPaint.getFontMetrics().descent);
            // Placed in the middle of the items' bottom band; subtracting half of the negative
            // ascent-minus-descent lowers the baseline by half the text height.
            canvas.drawText(unitLabel, itemTopPadding / 2f, getHeight() * ((VerticalChartItem.maxScale - VerticalChartItem.bottomRatio / 2.0f) / VerticalChartItem.maxScale) - unitFontHeight / 2, unitPaint);
        }
        // The average line is only drawn when there are at least two splits. avgPace is normalized
        // like the items' values: 1 sits at the top of the chart and 0 lies a full barRatio
        // share lower.
        if (paces != null && paces.size() > 1 && avgPace >= 0) {
            int gridLineY = (int) (getHeight() * VerticalChartItem.labelRatio / VerticalChartItem.maxScale + (getHeight() * (VerticalChartItem.barRatio / VerticalChartItem.maxScale)) * (1 - avgPace));
            Path gridPath = new Path();
            gridPath.moveTo(getWidth() * 1.0f / 9.0f, gridLineY);
            gridPath.lineTo(getWidth(), gridLineY);
            canvas.drawPath(gridPath, gridPaint);
            float selectionPosition = getHeight() * VerticalChartItem.labelRatio / VerticalChartItem.maxScale + (getHeight() * (VerticalChartItem.barRatio / VerticalChartItem.maxScale)) * (1 - avgPace);
            Paint.FontMetricsInt fontMetricsInt = highlightTextPaint.getFontMetricsInt();
            // Centres the text's top-to-bottom box on selectionPosition: with top -14 and bottom
            // 4, the baseline lands 5 px below the line.
            float offset = (-fontMetricsInt.bottom + fontMetricsInt.top) / 2 + selectionPosition - fontMetricsInt.top;
            // The badge rectangle and its text share one paint, so the colour is switched to blue
            // before the rectangle and to white before the text, and it stays white afterwards.
            highlightTextPaint.setColor(0xFF0076FF);
            canvas.drawRect(0, selectionPosition - highlightHeight / 2, itemTopPadding - highlightInset, selectionPosition + highlightHeight / 2, highlightTextPaint);
            highlightTextPaint.setColor(Color.WHITE);
            canvas.drawText(avgLabel, itemTopPadding / 2f, offset, highlightTextPaint);
        } else if (fastPace >= 0 && midPace >= 0) {

        }
    }

    /**
     * Rebinds the previous and the new position so both rows redraw their selection state, then
     * smoothly scrolls the new one into view.
     */
    public void setItemClick(int position) {//设置点击条目位置
        int lastSelectedIndex = selectedIndex;
        this.selectedIndex = position;

        if (adapter != null) {
            adapter.notifyItemChanged(lastSelectedIndex);
            adapter.notifyItemChanged(selectedIndex);
            recyclerView.smoothScrollToPosition(selectedIndex);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Builds the paints and reads the sizes and the unit system, then adds the RecyclerView with a
     * horizontal LinearLayoutManager as the layout's only child. The badge text drops from 12 to 8
     * dp on small screens.
     */
    private void initViews() {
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
        highlightTextPaint = new TextPaint();
        highlightTextPaint.setColor(Color.parseColor("#ffffff"));
        highlightTextPaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        int textSize = 12;
        if (DensityUtils.isSmallScreen(context)) {
            textSize = 8;
        }
        highlightTextPaint.setTextSize(DensityUtils.dpToPx(getContext(), textSize));
        highlightTextPaint.setTextAlign(Paint.Align.CENTER);
        highlightTextPaint.setAntiAlias(true);
        highlightTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#dcdcdc"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        gridPaint.setAntiAlias(true);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DensityUtils.dpToPx(getContext(), 2), DensityUtils.dpToPx(getContext(), 2)}, 0);
        gridPaint.setPathEffect(dashPathEffect);
        unitSystem = WorkoutUtils.getUnitType(getContext());
        avgLabel = getContext().getString(R.string.avg).toUpperCase();
        highlightHeight = DensityUtils.dpToPx(getContext(), 16);
        highlightInset = DensityUtils.dpToPx(getContext(), 4);
        linePad = DensityUtils.dpToPx(context, 1);
        itemWidth = (int) context.getResources().getDimension(R.dimen.vpace_chart_item_width);

        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaceAdapter();
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    /**
     * Defaults to kilometre strings and switches both to miles when unitSystem is 1. Duration mode
     * replaces only the axis label, so the items still get paceUnit.
     */
    private void updateUnits() {
        unitLabel = "/" + getContext().getString(R.string.unit_km);
        paceUnit = getContext().getString(R.string.unit_min_km);
        if (unitSystem == 1) {
            unitLabel = "/" + getContext().getString(R.string.unit_miles);
            paceUnit = getContext().getString(R.string.unit_min_miles);
        }
        if (chartMode == 1) {
            unitLabel = "/" + getContext().getString(R.string.time_duration);
        }
    }

    /**
     * Ignores null or empty lists, leaving the previous data, selection and scroll in place.
     */
    public void setPaces(int selectedIndex, List<SplitSegment> paces, int chartMode) {
        if (paces == null || paces.size() <= 0) {
            return;
        }
        this.selectedIndex = selectedIndex;
        this.paces = paces;
        this.chartMode = chartMode;
        if (chartMode == 1) {
            // In duration mode the last split's endDistance is its end time, and it decides the
            // time format for all items.
            float lastDuration = paces.get(paces.size() - 1).endDistance;
            useDurationUnit = lastDuration < 3600f; //1 hour
        } else {
            useDurationUnit = true;
        }
        // A null split is skipped in the sum but still counts in the divisor below, so it lowers
        // the average like a zero: relativeSpeed 0.6 and 0.9 plus one null give 0.5.
        float sum = 0;
        float maxInverse = 0;
        for (SplitSegment m : this.paces) {
            if (m == null) {
                continue;
            }
            sum += m.relativeSpeed;
            // Tracks the largest 1 / pace, which belongs to the fastest split; a zero pace counts
            // as 0 so nothing divides by zero.
            float paceInv = 0;
            if (m.pace != 0) {
                paceInv = 1.0f / m.pace;
            }
            if (paceInv >= maxInverse) {
                maxInverse = paceInv;
            }
        }
        avgPace = sum / this.paces.size();
        // Falls back to 0.1 when every pace is zero, so the divisions below stay finite.
        if (maxInverse == 0) {
            maxInverse = 0.1f;
        }
        // Example: a fastest pace of 5 gives maxInverse 0.2, so fastPace = 1 / 0.02 = 50, midPace
        // ≈ 5.56 and slowPace ≈ 4.17.
        fastPace = (float) (1.0 / (0.1 * maxInverse));
        midPace = (float) (1.0 / (0.9 * maxInverse));
        slowPace = (float) (1.0 / (1.2 * maxInverse));

        if (recyclerView != null) {//RecyclerView正确滑动
            // Returns to the first split so a new list does not open at the old scroll offset.
            recyclerView.scrollToPosition(0);
        }
        updateUnits();
        // Queues PaceChartLayoutUpdater on the view's message queue, so it runs on the UI thread
        // after this call returns.
        post(new PaceChartLayoutUpdater(this));
    }

    final void clearState() {
    }


    class PaceViewHolder extends RecyclerView.ViewHolder {
        VerticalChartItem item;

        public PaceViewHolder(VerticalChartItem item) {
            super(item);
            this.item = item;
        }
    }

    /**
     * Reads the chart's fields at bind time, so values changed by setPaces or setItemClick show
     * once a row is rebound.
     */
    class PaceAdapter extends RecyclerView.Adapter<PaceViewHolder> {
        final VerticalPaceChart chart = VerticalPaceChart.this;

        @Override
        public PaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VerticalChartItem item = new VerticalChartItem(parent.getContext());
            // Each item gets the fixed width from the resource dimension and the full chart
            // height, so that width decides how many splits fit on screen.
            item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
            return new PaceViewHolder(item);
        }

        @Override
        public void onBindViewHolder(PaceViewHolder holder, int i) {
            // Out-of-range positions and null splits return without binding, so the holder keeps
            // whatever it showed before.
            if (paces == null
                    || paces.size() <= i) {
                return;
            }
            SplitSegment m = paces.get(i);
            if (m == null) {
                return;
            }
            boolean isSelected = selectedIndex == i;
            // Each bind attaches a new listener that carries the position. The item gets the
            // current unit, mode, time format, line padding and whether it is the selected one.
            holder.item.setOnClickListener(new PaceItemClickListener(this, i));
            holder.item.bind(paceUnit, chartMode, useDurationUnit, m, linePad, i, isSelected);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemCount() {
            return paces.size();
        }

    }
}
