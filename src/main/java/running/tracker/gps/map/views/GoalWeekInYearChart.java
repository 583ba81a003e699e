/*
 * Draws a horizontally scrolling bar chart of weekly values against a goal: a RecyclerView child
 * holds one WeekBarView per ReportState, and dispatchDraw paints axis ticks, a dashed goal line,
 * the goal label, a baseline and the bottom labels over the bars. Bars and overlay share one
 * vertical scale, the plot height between topPadding and bottomPadding, with the goal at half of
 * it, so a bar that reaches the dashed line has a value equal to goalValue. setData supplies the
 * items, the index-to-text label map and the goal, then forces a rebind and a redraw; the overlay
 * labels follow scrolling only through firstIndex and offsetX.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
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

public class GoalWeekInYearChart extends RelativeLayout {


    /**
     * Static, so every chart instance and every WeekBarView reads the same values; each initViews
     * call overwrites them, the width coming from a dimension resource and both paddings being set
     * to 20dp.
     */
    public static int itemWidth = 0;
    public static int topPadding = 0;
    public static int bottomPadding = 0;
    /**
     * firstIndex and offsetX shift the overlay labels in dispatchDraw; this class only reads them
     * and they start at 0, so unless other code changes them the labels stay in place while the
     * bars scroll.
     */
    int firstIndex = 0;
    /**
     * Position of the highlighted bar, compared with each position in onBindViewHolder; this class
     * never assigns it, so it starts at 0.
     */
    int selectedIndex;
    int offsetX = 0;
    /**
     * Keys are adapter positions and values the text drawn under that position; only positions
     * present in the map get an overlay label.
     */
    private Map<Integer, String> labels = new HashMap<>();
    private RecyclerView recyclerView;
    private YearAdapter adapter;
    /**
     * Compared with ReportState.progress when bar heights are computed; the goal label and the
     * highlighted bar's value text both show the number divided by 1000.
     */
    private int goalValue;
    private Paint gridPaint;
    private Paint dashPaint;
    private Paint baselinePaint;
    private TextPaint labelPaint;
    private TextPaint valuePaint;

    public GoalWeekInYearChart(Context context) {
        super(context);
        initViews();
    }

    public GoalWeekInYearChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoalWeekInYearChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the ticks, lines and labels on top of the RecyclerView's bars.
        super.dispatchDraw(canvas);
        // Splits the plot height into six equal bands, and the loop marks the five inner
        // boundaries with 5dp ticks ending at x = itemWidth, the right edge of the left axis
        // column; a plot height of 240 gives ticks at topPadding + 40, 80, 120, 160 and 200.
        int itemHeight = (getHeight() - topPadding - bottomPadding) / 6;
        int tickWidth = DensityUtils.dpToPx(getContext(),5);
        Path gridPath = new Path();
        for (int i = 0; i < 5; i++) {
            gridPath.moveTo(itemWidth - tickWidth, topPadding + (i + 1) * itemHeight);
            gridPath.lineTo(itemWidth, topPadding + (i + 1) * itemHeight);
        }
        canvas.drawPath(gridPath, gridPaint);

        //目标的中点线
        int goalLineHeight = (getHeight() - topPadding - bottomPadding) / 2;
        // The dashed goal line runs from the axis column to the right edge at half the plot
        // height, about level with the third tick and with the top of any bar whose value equals
        // goalValue; the goal label after it uses integer division, so 5500 is drawn as 5, centred
        // in the axis column and shifted 2dp down toward the line.
        Path path = new Path();
        path.moveTo(itemWidth, goalLineHeight + topPadding);
        path.lineTo(getWidth(), goalLineHeight + topPadding);
        canvas.drawPath(path, dashPaint);

        //目标值标签
        canvas.drawText("" + ((goalValue) / 1000), itemWidth / 2, goalLineHeight + topPadding + DensityUtils.dpToPx(getContext(), 2), valuePaint);

        //底线
        path = new Path();
        // The baseline marks the bottom of the plot area, where every bar's rectangle ends.
        path.moveTo(itemWidth, getHeight() - bottomPadding);
        path.lineTo(getWidth(), getHeight() - bottomPadding);
        canvas.drawPath(path, baselinePaint);


        // Each label's x comes from its key's distance to firstIndex plus offsetX; with itemWidth
        // 40, firstIndex 10, offsetX 0 and key 12 it is 40 + 3 * 40 - 20 = 140.
        for (Map.Entry<Integer, String> entry : this.labels.entrySet()) {
            Integer key = entry.getKey();
            String value = entry.getValue();
            int x = itemWidth + (key - firstIndex + 1) * itemWidth - itemWidth / 2 + offsetX;
            // The text baseline sits at the middle of the bottom padding plus 4dp, the same y that
            // WeekBarView uses for its own labels, so both kinds of label line up.
            canvas.drawText(value, x, getHeight() - bottomPadding / 2 + DensityUtils.dpToPx(getContext(), 4), labelPaint);
        }
    }

    /**
     * Binds one WeekBarView per ReportState; setData swaps in a new list reference instead of
     * copying items.
     */
    class YearAdapter extends RecyclerView.Adapter<GoalWeekInYearChart.YearAdapter.YearViewHolder> {

        final GoalWeekInYearChart chart = GoalWeekInYearChart.this;
        private List<MapPageBase.ReportState> items = new ArrayList<>();

        private YearAdapter() {
        }

        @Override
        public void onBindViewHolder(YearAdapter.YearViewHolder holder, final int position) {
            // Only the bar at selectedIndex is highlighted, which draws it in the solid colour
            // with its value above it.
            boolean selected = selectedIndex == position;
            MapPageBase.ReportState state = items.get(position);
            boolean hideLabel = state.labelHidden;
            float value = state.progress;
            // The fraction is value over twice the goal, so the goal sits at half the bar height:
            // with goal 10000, value 5000 gives 0.25, value 10000 gives 0.5 and reaches the dashed
            // line, and value 25000 gives 1.25, which WeekBarView clamps to a full bar.
            holder.barView.bind(selected, hideLabel, state.title, value, value / (goalValue * 2));
            // A new click listener carrying the current position is attached on every bind, so a
            // recycled view never reports its old position.
            holder.barView.setOnClickListener(new GoalWeekItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public YearAdapter.YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GoalWeekInYearChart.WeekBarView weekBarView = new GoalWeekInYearChart.WeekBarView(parent.getContext());
            // Each bar is itemWidth wide and as tall as the RecyclerView; bars take their scale
            // from their own height, so they line up with the overlay only when the list is as
            // tall as the chart.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT);
            weekBarView.setLayoutParams(params);
            YearAdapter.YearViewHolder holder = new YearAdapter.YearViewHolder(weekBarView);
            return holder;
        }

        class YearViewHolder extends RecyclerView.ViewHolder {
            GoalWeekInYearChart.WeekBarView barView;

            public YearViewHolder(GoalWeekInYearChart.WeekBarView v) {
                super(v);
                barView = v;
            }
        }

    }

    /**
     * Draws one bar from the bottom of the plot area up to its fraction, plus an optional bottom
     * label, using the chart's static paddings and the enclosing chart's labelPaint.
     */
    private class WeekBarView extends View {
        private String label;
        private Paint fillPaint;
        private Paint selectedPaint;
        private Paint tickPaint;
        private float value;
        private float progress;
        private boolean highlighted;
        private TextPaint textPaint;
        /**
         * Half of 1dp in pixels, by integer division, left clear on each side of the bar so
         * neighbouring bars are separated; it is 0 when 1dp converts to a single pixel.
         */
        private int inset;
        private boolean hideLabel = false;

        public WeekBarView(Context context) {
            super(context);
            initInset();
        }

        private void initInset() {
            // initInset also builds the paints, so the constructor needs only this one call.
            inset = DensityUtils.dpToPx(getContext(), 1) / 2;
            initPaints();
        }

        private void initPaints() {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(0x330076FF);


            selectedPaint = new Paint();
            selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            selectedPaint.setAntiAlias(true);
            selectedPaint.setColor(0xff0076ff);

            tickPaint = new Paint();
            tickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setAntiAlias(true);
            tickPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
            tickPaint.setColor(0xffffffff);

            textPaint = new TextPaint();
            textPaint.setColor(0xff0076ff);
            textPaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
            textPaint.setTextSize(DensityUtils.dpToPx(getContext(), 12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight() - topPadding - bottomPadding;
            Path path = new Path();
            // 未完成部分的比例，超过目标时为 0
            float remaining = 1 - this.progress;
            // Only progress above 1, that is a value over twice goalValue, needs the clamp;
            // progress 0.3 puts the bar top at topPadding + 0.7 * height.
            if (remaining < 0) {
                remaining = 0;
            }
            // Highlighted and normal bars use the same rectangle and differ only in paint and in
            // the value text.
            if (highlighted) {
                path.addRect(inset, topPadding + height * remaining, getWidth() - inset, topPadding + height, Path.Direction.CCW);
                canvas.drawPath(path, selectedPaint);
                String valueText = "" + WorkoutUtils.formatOneDecimalOrInt(value / 1000);
                // The value, divided by 1000 and formatted by WorkoutUtils, is drawn with its
                // baseline topPadding/2 above the bar top; for a full bar that is the middle of
                // the top padding.
                canvas.drawText(valueText, getWidth() / 2, height * remaining + topPadding / 2, textPaint);
            } else {
                path.addRect(inset, topPadding + height * remaining, getWidth() - inset, topPadding + height, Path.Direction.CCW);
                canvas.drawPath(path, fillPaint);
            }

            if (remaining == 0) {
                Path tickPath = new Path();
                int gap = DensityUtils.dpToPx(getContext(), 3);
                for (int i = 0; i < 5; i++) {
                    tickPath.moveTo(inset, topPadding + topPadding / 3 + i * gap);
                    tickPath.lineTo(getWidth() - inset, topPadding + topPadding / 3 + i * gap);
                }
                canvas.drawPath(tickPath, tickPaint);
            }


            // The label is hidden either by ReportState.labelHidden or by an empty or null title.
            if (!hideLabel) {
                //底部
                if (!TextUtils.isEmpty(label)) {
                    canvas.drawText(label, getWidth() / 2, getHeight() - bottomPadding / 2 + DensityUtils.dpToPx(getContext(), 4), labelPaint);
                }
            }

        }

        /**
         * Stores all five values and invalidates; it runs on every bind, so a recycled view never
         * keeps the previous item's state.
         */
        public void bind(boolean highlighted, boolean hideLabel, String label, float value, float progress) {
            this.highlighted = highlighted;
            this.label = label;
            this.value = value;
            this.progress = progress;
            this.hideLabel = hideLabel;
            invalidate();
        }
    }

    private void initViews() {

        // getDimension returns pixels, so itemWidth is a pixel width truncated to int.
        itemWidth = (int) getResources().getDimension(R.dimen.item_goal_year_item_width);
        topPadding = bottomPadding = DensityUtils.dpToPx(getContext(), 20);
        initPaints();

        // The list lays out its bars horizontally, and its scroll listener is constructed with
        // this chart.
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YearAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new GoalWeekScrollListener(this));
        addView(recyclerView);
    }

    public void setData(List<MapPageBase.ReportState> items, Map<Integer, String> labels, int goalValue) {
        // The adapter keeps the caller's list rather than a copy; notifyDataSetChanged is needed
        // because each bar's height depends on goalValue, and invalidate redraws the goal line,
        // goal label and overlay labels.
        adapter.items = items;
        this.labels = labels;
        this.goalValue = goalValue;
        adapter.notifyDataSetChanged();
        invalidate();
    }

    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        gridPaint.setColor(0x33979797);

        labelPaint = new TextPaint();
        labelPaint.setColor(0xff0246D0);
        labelPaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        labelPaint.setTextSize(DensityUtils.dpToPx(getContext(), 10));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        dashPaint.setColor(0x66979797);
        // Dashes and gaps are both 2dp long.
        DashPathEffect effect = new DashPathEffect(new float[]{DensityUtils.dpToPx(getContext(), 2), DensityUtils.dpToPx(getContext(), 2)}, 0);
        dashPaint.setPathEffect(effect);

        baselinePaint = new Paint();
        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setAntiAlias(true);
        baselinePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        baselinePaint.setColor(0x66979797);

        valuePaint = new TextPaint();
        valuePaint.setColor(0xff9b9b9b);
        valuePaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        valuePaint.setTextSize(DensityUtils.dpToPx(getContext(), 10));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);
    }
}
