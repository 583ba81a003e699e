/*
 * Draws a horizontally scrolling bar chart. A RecyclerView inside this RelativeLayout shows one
 * BarView per MapPageBase.ReportState item, each itemWidth wide and the full height of the list,
 * and dispatchDraw then paints fixed axis marks over the scrolled bars. The static itemWidth,
 * chartPaddingTop and chartPaddingBottom set in initView give the chart and every bar the same
 * column width and paddings. A bar whose progress equals totalDistance fills half its plot height,
 * the level of the dashed middle line when bar and chart are equally tall. selectedPosition picks
 * the highlighted bar at bind time, and the labels map with startIndex and labelOffset places the
 * bottom labels drawn by the chart itself.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PathEffect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.MapPageBase;

public class CompositeWorkoutChart extends RelativeLayout {
    private ChartAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Static, so the values assigned in initView by the most recently constructed chart apply to
     * every chart and every BarView in the process.
     */
    public static int itemWidth;
    public static int chartPaddingTop;
    public static int chartPaddingBottom;
    private Paint gridPaint;
    private TextPaint labelPaint;
    private Paint midLinePaint;
    private Paint bottomLinePaint;
    /**
     * Bottom labels keyed by item index; dispatchDraw turns each key into an x position relative
     * to startIndex.
     */
    private Map<Integer, String> labels;
    int startIndex;
    /**
     * Pixel shift added to the x of every bottom label drawn by dispatchDraw.
     */
    int labelOffset;
    private TextPaint centerLabelPaint;
    /**
     * Scale for all bars: a bar's progress is divided by twice this value, and the middle line is
     * labelled with this value divided by 1000.
     */
    private int totalDistance;
    int selectedPosition;

    public CompositeWorkoutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = new HashMap<>();
        startIndex = 0;
        this.labelOffset = 0;
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the ticks, lines and labels below are painted over the
        // bars.
        super.dispatchDraw(canvas);
        int itemCount = CompositeWorkoutChart.chartPaddingTop;
        // Plot area split into six rows; with a 260 px view and 20 px paddings, height is
        // (260-20-20)/6 = 36.
        int height = (getHeight()-itemCount-CompositeWorkoutChart.chartPaddingBottom)/6;
        int length = DensityUtils.dpToPx(this.getContext(), 5.0f);
        Path pathLeft = new Path();
        int i = 0;
        // i is incremented before use, so it runs 1 to 5 and draws five 5 dp ticks ending at
        // itemWidth, at y = 56, 92, 128, 164 and 200 in the example above.
        while (i < 5) {
            i++;
            pathLeft.moveTo((float) (CompositeWorkoutChart.itemWidth-length), (float) (CompositeWorkoutChart.chartPaddingTop+i*height));
            pathLeft.lineTo((float) CompositeWorkoutChart.itemWidth, (float) (CompositeWorkoutChart.chartPaddingTop+i*height));
        }
        canvas.drawPath(pathLeft, gridPaint);
        // itemCount is reused here for the full plot height; its half is the level a bar of ratio
        // 0.5 reaches in a bar of the same height.
        itemCount = (getHeight() - CompositeWorkoutChart.chartPaddingTop)-CompositeWorkoutChart.chartPaddingBottom;
        Path pathCenter = new Path();
        pathCenter.moveTo((float) CompositeWorkoutChart.itemWidth, (float) ((itemCount / 2)+CompositeWorkoutChart.chartPaddingTop));
        pathCenter.lineTo((float) getWidth(), (float) ((itemCount / 2)+CompositeWorkoutChart.chartPaddingTop));
        canvas.drawPath(pathCenter, midLinePaint);
        // Integer division truncates, so a totalDistance of 5500 is shown as 5; the text is
        // centred in the first itemWidth column, 2 dp below the dashed line.
        canvas.drawText(totalDistance/1000+"" , (float) (CompositeWorkoutChart.itemWidth/2), (float) (((itemCount / 2)+CompositeWorkoutChart.chartPaddingTop)+DensityUtils.dpToPx(this.getContext(), 2.0f)), centerLabelPaint);
        Path pathBottom = new Path();
        // Solid baseline at the bottom of the plot area, the same offset at which every bar ends.
        pathBottom.moveTo((float) CompositeWorkoutChart.itemWidth, (float) (getHeight()-CompositeWorkoutChart.chartPaddingBottom));
        pathBottom.lineTo((float) getWidth(), (float) (getHeight()-CompositeWorkoutChart.chartPaddingBottom));
        canvas.drawPath(pathBottom, bottomLinePaint);
        for (Map.Entry<Integer, String> item : labels.entrySet()) {
            // With itemWidth 40 and a key equal to startIndex, xPos is 40 and the text centre is
            // 40 - 20 + 40 = 60 plus labelOffset, the middle of the second column; y uses the same
            // formula BarView uses for its own labels.
            int xPos = (item.getKey() - startIndex + 1) * CompositeWorkoutChart.itemWidth;
            canvas.drawText(item.getValue(),
                    (float) (((xPos - (CompositeWorkoutChart.itemWidth / 2)) + CompositeWorkoutChart.itemWidth)+labelOffset),
                    (float) ((getHeight() - CompositeWorkoutChart.chartPaddingBottom / 2)+DensityUtils.dpToPx(this.getContext(), 4.0f)),
                    labelPaint
                    );
        }
    }

    public CompositeWorkoutChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        labels = new HashMap<>();
        startIndex = 0;
        this.labelOffset = 0;
        initView();
    }

    private void initView() {
        // These static values are set before the adapter creates any BarView, since
        // onCreateViewHolder and BarView.onDraw read them.
        itemWidth = (int) getResources().getDimension(R.dimen.item_goal_year_item_width);
        chartPaddingTop = DensityUtils.dpToPx(getContext(), 20.0f);
        chartPaddingBottom = chartPaddingTop;
        initPaints();
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation turns the bars into a scrolling row, one column per item.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView recyclerView = this.recyclerView;
        adapter = new ChartAdapter();
        recyclerView.setAdapter(adapter);
        this.recyclerView.addOnScrollListener(new CompositeChartScrollListener(this));
        addView(this.recyclerView);
    }

    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth((float) DensityUtils.dpToPx(getContext(), 1.0f));
        gridPaint.setColor(0x33979797);
        labelPaint = new TextPaint();
        labelPaint.setColor(-16628016);
        labelPaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        labelPaint.setTextSize((float) DensityUtils.dpToPx(getContext(), 10.0f));
        labelPaint.setTextAlign(Align.CENTER);
        labelPaint.setAntiAlias(true);
        midLinePaint = new Paint();
        midLinePaint.setStyle(Style.STROKE);
        midLinePaint.setAntiAlias(true);
        midLinePaint.setStrokeWidth((float) DensityUtils.dpToPx(getContext(), 1.0f));
        midLinePaint.setColor(0x66979797);
        // Dash pattern of 2 dp drawn and 2 dp gap for the middle line.
        PathEffect effects = new DashPathEffect(new float[]{(float) DensityUtils.dpToPx(getContext(), 2.0f), (float) DensityUtils.dpToPx(getContext(), 2.0f)}, 0.0f);
        midLinePaint.setPathEffect(effects);
        bottomLinePaint = new Paint();
        bottomLinePaint.setStyle(Style.STROKE);
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setStrokeWidth((float) DensityUtils.dpToPx(getContext(), 1.0f));
        bottomLinePaint.setColor(0x66979797);
        centerLabelPaint = new TextPaint();
        centerLabelPaint.setColor(-6579301);
        centerLabelPaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        centerLabelPaint.setTextSize((float) DensityUtils.dpToPx(getContext(), 10.0f));
        centerLabelPaint.setTextAlign(Align.CENTER);
        centerLabelPaint.setAntiAlias(true);
    }

    class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ChartViewHolder> {
        final CompositeWorkoutChart chart = CompositeWorkoutChart.this;
        /**
         * One ReportState per bar in display order; it starts empty, so no bars exist until it is
         * filled.
         */
        private List<MapPageBase.ReportState> items;

        class ChartViewHolder extends RecyclerView.ViewHolder {
            BarView bar;

            public ChartViewHolder(BarView itemView) {
                super(itemView);
                this.bar = itemView;
            }
        }

        private ChartAdapter() {
            this.items = new ArrayList();
        }

        @Override
        public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BarView bar = new BarView(parent.getContext());
            // -1 is MATCH_PARENT, so each bar is itemWidth wide and as tall as the RecyclerView,
            // the height BarView measures its plot area against.
            bar.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, -1));
            return new ChartViewHolder(bar);
        }

        @Override
        public void onBindViewHolder(ChartViewHolder holder, final int position) {
            MapPageBase.ReportState reportState = this.items.get(position);
            BarView barView = holder.bar;
            // Selection is decided at bind time, so a change to selectedPosition shows only after
            // the affected items are rebound.
            boolean isSelected = position == selectedPosition;
            boolean labelHidden = reportState.labelHidden;
            String title = reportState.title;
            // progress feeds both the printed value and the height ratio; if totalDistance is 0
            // and progress is positive the ratio is infinite, which BarView.onDraw clamps to a
            // full-height bar.
            float progress = reportState.progress;
            // Bar height is the item's value relative to twice the total distance
            barView.setData(isSelected, labelHidden, title, progress, progress / ((float) (totalDistance * 2)));
            // A new click listener carrying this position is attached on every bind, replacing the
            // one from the view's previous item.
            holder.bar.setOnClickListener(new CompositeChartItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    private class BarView extends View {
        private Paint fillPaint;
        private Paint selectedFillPaint;
        private Paint strokePaint;
        private TextPaint valuePaint;
        private boolean selected;
        private String label;
        private float value;
        private float ratio;
        private int barInset;
        private boolean labelHidden = false;

        public BarView(Context context) {
            super(context);
            initSize();
        }

        private void initSize() {
            // Half of 1 dp in whole pixels, e.g. 1 at 3 px per dp and 0 at 1 px per dp, trimmed
            // from each side of the bar.
            this.barInset = DensityUtils.dpToPx(getContext(), 1.0f) / 2;
            initPaints();
        }

        private void initPaints() {
            this.fillPaint = new Paint();
            this.fillPaint.setStyle(Style.FILL_AND_STROKE);
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setColor(0x330076FF);
            this.selectedFillPaint = new Paint();
            this.selectedFillPaint.setStyle(Style.FILL_AND_STROKE);
            this.selectedFillPaint.setAntiAlias(true);
            this.selectedFillPaint.setColor(-16746753);
            this.strokePaint = new Paint();
            this.strokePaint.setStyle(Style.STROKE);
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStrokeWidth((float) DensityUtils.dpToPx(getContext(), 1.0f));
            this.strokePaint.setColor(-1);
            this.valuePaint = new TextPaint();
            this.valuePaint.setColor(-16746753);
            this.valuePaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
            this.valuePaint.setTextSize((float) DensityUtils.dpToPx(getContext(), 12.0f));
            this.valuePaint.setTextAlign(Align.CENTER);
            this.valuePaint.setAntiAlias(true);
        }

        public void setData(boolean selected, boolean labelHidden, String label, float value, float ratio) {
            this.selected = selected;
            this.label = label;
            this.value = value;
            this.ratio = ratio;
            this.labelHidden = labelHidden;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Same plot-height formula as the chart's, applied to this bar's own height.
            int barHeight = (getHeight() - CompositeWorkoutChart.chartPaddingTop) - CompositeWorkoutChart.chartPaddingBottom;
            Path barPath = new Path();
            // mRatio is the empty fraction above the bar: with barHeight 220, padding 20 and ratio
            // 0.25, mRatio is 0.75 and the top is 20 + 165 = 185. Ratios above 1 are clamped to a
            // full bar.
            float mRatio = 1.0f - this.ratio;
            if (mRatio < 0.0f) {
                mRatio = 0.0f;
            }
            if (this.selected) {
                barPath.addRect((float) this.barInset, ((float) CompositeWorkoutChart.chartPaddingTop) + (((float)barHeight) * mRatio), (float) (getWidth() - this.barInset), (float) (barHeight + CompositeWorkoutChart.chartPaddingTop), Direction.CCW);
                canvas.drawPath(barPath, this.selectedFillPaint);
                // The value is divided by 1000 and drawn centred, half a top padding above the
                // bar's top edge.
                canvas.drawText(WorkoutUtils.formatOneDecimalOrInt(this.value/1000f)+"", (float) (getWidth() / 2), (((float) (CompositeWorkoutChart.chartPaddingTop / 2)) + (((float) barHeight) * mRatio)), this.valuePaint);
            } else {
                barPath.addRect((float) this.barInset, (((float) barHeight) * mRatio) + ((float) CompositeWorkoutChart.chartPaddingTop), (float) (getWidth() - this.barInset), (float) (barHeight + CompositeWorkoutChart.chartPaddingTop), Direction.CCW);
                canvas.drawPath(barPath, this.fillPaint);
            }
            // A full-height bar gets white stripes at its top
            if (mRatio == 0.0f) {
                Path formPath = new Path();
                // For a full bar, five white strokes 3 dp apart start one third of a padding below
                // the plot top, e.g. at 20 + 6 = 26 px for a 20 px padding.
                int rowHeight = DensityUtils.dpToPx(getContext(), 3.0f);
                int i = 0;
                while (i < 5) {
                    formPath.moveTo((float) this.barInset, (float) ((CompositeWorkoutChart.chartPaddingTop + (CompositeWorkoutChart.chartPaddingTop / 3)) + (i * rowHeight)));
                    formPath.lineTo((float) (getWidth() - this.barInset), (float) ((CompositeWorkoutChart.chartPaddingTop + (CompositeWorkoutChart.chartPaddingTop / 3)) + (i * rowHeight)));
                    i++;
                }
                canvas.drawPath(formPath, this.strokePaint);
            }
            if (!this.labelHidden && !TextUtils.isEmpty(this.label)) {
                // Uses the chart's labelPaint and the same y formula as dispatchDraw, so bar
                // labels and chart labels line up in equally tall views.
                canvas.drawText(this.label, (float) (getWidth() / 2), (float) ((getHeight() - CompositeWorkoutChart.chartPaddingBottom / 2)+DensityUtils.dpToPx(this.getContext(), 4.0f)), labelPaint);
            }
        }
    }
}
