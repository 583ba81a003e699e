package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;

/**
 * Bar chart widget used by the mine analysis content page.
 */
public class MineAnalysisContentChart extends RelativeLayout {

    /** Mode that draws a single bar with a rounded top. */
    public static int MODE_SINGLE = 1;

    /** Mode that draws two stacked segments per bar. */
    public static int MODE_DUAL = 0;

    /** Chart adapter backing the horizontal chart items. */
    ChartAdapter adapter;

    /** Horizontal recycler view used to render chart items. */
    private RecyclerView recyclerView;

    /** Insets of the plot area. */
    int bottomPadding = 0, topPadding = 0, leftPadding = 0;

    /** Paint for the dashed highlight line. */
    private Paint linePaint;

    /** Paint for the axis labels. */
    private TextPaint textPaint;

    /** Data currently shown by the chart. */
    private ChartData chartData;

    /**
     * Creates a new chart layout view.
     * @param context The application context.
     */
    public MineAnalysisContentChart(final Context context) {
        super(context);
        init();
    }

    /**
     * Draws the widget contents.
     *
     * @param canvas A canvas object to draw the layout.
     */
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Children draw first, so the dashed line and the axis labels are painted on top of the
        // bars.
        super.dispatchDraw(canvas);

        if (this.chartData == null) {
            return;
        }

        Paint.FontMetricsInt fm = this.textPaint.getFontMetricsInt();
        // This offset centres text vertically on the y passed to drawText. For example, with top =
        // -30 and bottom = 8 it is -19 + 30 = 11, so the glyph box runs from y-19 to y+19.
        final float textOffset = (fm.top - fm.bottom) / 2 - fm.top;
        // A negative highlightRatio hides the dashed line and topLabel. The default of 0 puts them
        // on the axis.
        if (this.chartData.highlightRatio >= 0) {
            // The ratio is a fraction of the plot height between the insets. For example, with a
            // 300 px view, 42 px bottom, 20 px top and ratio 0.5, the line is 119 px above the
            // axis, at y = 139.
            float highlightHeight = (this.getHeight() - this.bottomPadding - this.topPadding) * this.chartData.highlightRatio;
            final Path path = new Path();
            path.moveTo(this.leftPadding, this.getHeight() - this.bottomPadding - highlightHeight);
            path.lineTo(this.getWidth(), this.getHeight() - this.bottomPadding - highlightHeight);
            canvas.drawPath(path, this.linePaint);
            // Labels are centred in the left gutter, using integer division of leftPadding, at the
            // height they mark.
            canvas.drawText(this.chartData.topLabel, this.leftPadding / 2, this.getHeight() - this.bottomPadding - highlightHeight + textOffset, this.textPaint);
        }
        // leftLabel marks the axis and rightLabel marks the top of the plot area.
        canvas.drawText(this.chartData.leftLabel, this.leftPadding / 2, this.getHeight() - this.bottomPadding + textOffset, this.textPaint);
        canvas.drawText(this.chartData.rightLabel, this.leftPadding / 2, this.topPadding + textOffset, this.textPaint);
    }

    /**
     * Initializes the member variables.
     */
    private void init() {
        // These are pixel values. leftPadding also becomes the recycler's left margin below, which
        // keeps the bars out of the label gutter.
        this.bottomPadding = DensityUtils.dp2px(this.getContext(), 42.0F);
        this.leftPadding = DensityUtils.dp2px(this.getContext(), 36.0F);
        this.topPadding = DensityUtils.dp2px(this.getContext(), 20.0F);

        this.linePaint = new Paint();
        this.linePaint.setColor(Color.parseColor("#979797"));
        // setAlpha must come after setColor, because setColor replaces the alpha with the colour's
        // own.
        this.linePaint.setAlpha(82);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(DensityUtils.dp2px(this.getContext(), 1.0F));
        this.linePaint.setAntiAlias(true);
        // Dashes are 2dp long with 2dp gaps.
        final DashPathEffect pe = new DashPathEffect(new float[]{DensityUtils.dp2px(this.getContext(), 2.0F), DensityUtils.dp2px(this.getContext(), 2.0F)}, 0);
        this.linePaint.setPathEffect(pe);

        this.textPaint = new TextPaint();
        this.textPaint.setColor(Color.parseColor("#c0c0c0"));
        this.textPaint.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(this.getContext()));
        this.textPaint.setTextSize(DensityUtils.dp2px(this.getContext(), 12.0F));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.recyclerView = new RecyclerView(this.getContext());
        final LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(llm);
        this.adapter = new ChartAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // The recycler fills everything but the left gutter. Top and bottom paddings are not
        // applied, so each item gets the full height and insets its own drawing.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = this.leftPadding;
        this.addView(this.recyclerView, lp);
    }

    /**
     * Creates a new chart layout view with the specified context and attributes.
     * @param context The application context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public MineAnalysisContentChart(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates a new chart layout view with the specified context and attributes.
     * @param context The application context.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.
     */
    public MineAnalysisContentChart(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Sets the data shown by the chart and the item click callback.
     * @param chartData The chart data.
     * @param onItemClickListener Callback for clicks on chart items.
     */
    public void setChartData(ChartData chartData, OnChartItemClickListener onItemClickListener) {
        // The data is stored before posting, so the next dispatchDraw already uses the new labels.
        // The runnable runs later from the UI thread's message queue.
        this.chartData = chartData;
        this.post(new ContentChartLayoutRunnable(this, chartData, onItemClickListener));
    }

    /**
     * Callback interface for clicks on mine analysis content chart items.
     */
    public interface OnChartItemClickListener {
        void onItemClick(int target, String fragment, int[] colors);
    }

    /**
     * View drawing a single bar of the chart.
     */
    public static class ContentChartItemView extends View {

        /** Paint for the background column of the bar. */
        private Paint basePaint;

        /** Paint for the horizontal axis line. */
        private Paint axisPaint;

        /** Text paint used for item labels. */
        private TextPaint textPaint;

        /** Chart item rendered by this view. */
        private ChartItem item;

        /** Click listener for chart selection. */
        OnChartItemClickListener touchListener;
        /**
         * These are pixel heights: the label strip below the axis, and the space kept free above
         * the tallest bar.
         */
        private int bottomInset, topOffset;
        private Paint positivePaint, negativePaint;
        float barTop = 0;

        /**
         * Active drawing mode.
         */
        private int mode;

        /**
         * Color of the bar and of the selected label.
         */
        private int highlightColor;

        /**
         * Vertical offset of the icon in the stacked mode.
         */
        private int iconOffset = 0;

        /**
         * Icon drawn on top of the bar.
         */
        private Bitmap icon;

        /**
         * Creates a new bar view.
         *
         * @param context The application context.
         */
        public ContentChartItemView(final Context context) {
            super(context);
            init();
        }

        /**
         * Draws the widget contents.
         *
         * @param canvas A canvas object to draw the layout.
         */
        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);

            // The bar is centred at 24/43 of the item width. For example, an 86 px item gets a 19
            // px margin, a 48 px bar and a 19 px margin.
            float fill = this.getWidth() * 24 / 43f;
            float left = this.getWidth() * 19 / 86f;
            final Path basePath = new Path();
            basePath.moveTo(left, 0);
            basePath.lineTo(left + fill, 0);
            basePath.lineTo(left + fill, this.getHeight() - this.bottomInset);
            basePath.lineTo(left, this.getHeight() - this.bottomInset);
            basePath.lineTo(left, 0);
            // The background column is drawn even when no item is bound.
            canvas.drawPath(basePath, this.basePaint);

            // Without an item, neither the axis nor the label is drawn.
            if (this.item == null) {
                return;
            }

            if (mode == MineAnalysisContentChart.MODE_SINGLE) {
                if (this.item.ratio > 0) {
                    // The cap radius is half the bar width, and the fill height leaves room for
                    // the cap.
                    float distance = fill / 2;
                    // For example, with height 300, bottomInset 60, topOffset 20 and a 48 px bar,
                    // ratio 1 gives 196 px, so the cap's top lands exactly at topOffset.
                    final float fillHeight = ((this.getHeight() - this.bottomInset - this.topOffset - distance) * this.item.ratio);
                    final Path fillPath = new Path();
                    fillPath.moveTo(left, this.getHeight() - this.bottomInset);
                    fillPath.lineTo(left + fill, this.getHeight() - this.bottomInset);
                    fillPath.lineTo(left + fill, this.getHeight() - this.bottomInset - fillHeight);
                    fillPath.lineTo(left, this.getHeight() - this.bottomInset - fillHeight);
                    fillPath.lineTo(left, this.getHeight() - this.bottomInset);
                    canvas.drawPath(fillPath, this.positivePaint);

                    barTop = this.getHeight() - this.bottomInset - fillHeight - distance;
                    // The oval is 2*distance+2 tall and centred 1 px below the rectangle top, so
                    // its upper half overlaps the fill by 1 px. Filling the open arc closes it
                    // along its chord into a half disc.
                    RectF rectF = new RectF(left, barTop, left + fill, this.getHeight() - this.bottomInset - fillHeight + distance + 2);
                    Path path1 = new Path();
                    path1.addArc(rectF, 180, 180);
                    canvas.drawPath(path1, this.positivePaint);
                    // The icon is centred on the rectangle's top edge, inside the cap.
                    if (item.showIcon) {
                        drawIcon(canvas, new Point((int) (left + distance), (int) ((this.getHeight() - this.bottomInset - fillHeight))));
                    }
                }
            } else if (mode == MineAnalysisContentChart.MODE_DUAL) {
                // Both segments scale from the same plot height with no cap reserve, so ratio +
                // secondRatio above 1 runs past topOffset.
                float height2 = (this.getHeight() - bottomInset - topOffset) * this.item.secondRatio;
                float height1 = (this.getHeight() - bottomInset - topOffset) * this.item.ratio;

                float bottom = this.getHeight() - this.bottomInset;
                float top = bottom - height2;
                float barTop = top - height1;
                this.barTop = barTop;

                // secondRatio forms the bottom segment in negativePaint. ratio is stacked on top
                // of it in the highlight colour.
                final Path fillPath1 = new Path();
                fillPath1.moveTo(left, bottom);
                fillPath1.lineTo(left, top);
                fillPath1.lineTo(left + fill, top);
                fillPath1.lineTo(left + fill, bottom);
                fillPath1.lineTo(left, bottom);
                canvas.drawPath(fillPath1, negativePaint);

                final Path fillPath2 = new Path();
                fillPath2.moveTo(left, barTop);
                fillPath2.lineTo(left + fill, barTop);
                fillPath2.lineTo(left + fill, top);
                fillPath2.lineTo(left, top);
                fillPath2.lineTo(left, barTop);
                canvas.drawPath(fillPath2, this.positivePaint);

                if (item.showIcon) {
                    // The icon centre sits iconOffset below the top of the stack.
                    drawIcon(canvas, new Point((int) (left + fill / 2), (int) ((bottom - height1 - height2) + iconOffset)));
                }
            }

            final Path axisPath = new Path();
            axisPath.moveTo(0, this.getHeight() - this.bottomInset);
            axisPath.lineTo(this.getWidth(), this.getHeight() - this.bottomInset);
            canvas.drawPath(axisPath, this.axisPaint);
            if (this.item.selected) {
                this.textPaint.setColor(this.highlightColor);
            } else {
                // Unselected labels are white at 50% alpha.
                this.textPaint.setColor(0x80ffffff);
            }
            // The baseline sits in the middle of the label strip. bottomInset / 2 is integer
            // division.
            canvas.drawText(this.item.label, left + fill/2, this.getHeight() - this.bottomInset / 2, this.textPaint);
        }

        public void setOnItemTouchListener(OnChartItemClickListener eventListener) {
            this.touchListener = eventListener;
        }

        /**
         * Initializes the paints, the icon offset and the icon bitmap.
         */
        private void init() {
            this.initPaints();
            this.iconOffset = DensityUtils.dp2px(this.getContext(), 20.0F);
            this.icon = UiUtils.createDrawableBitmap(this.getContext(), R.drawable.ic_star_chart, -1, -1);
        }

        /**
         * Initializes the paint objects used to draw the bars.
         */
        private void initPaints() {
            this.basePaint = new Paint();
            this.basePaint.setAntiAlias(true);
            this.basePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.basePaint.setColor(this.getResources().getColor(R.color.black_87));
            // This setAlpha follows setColor for the same reason as in the outer view. 26 of 255
            // is about 10% opacity.
            this.basePaint.setAlpha(26);

            this.positivePaint = new Paint();
            this.positivePaint.setAntiAlias(true);
            this.positivePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // This colour is replaced by highlightColor on every bind.
            this.positivePaint.setColor(this.getResources().getColor(R.color.green_21));

            this.negativePaint = new Paint();
            this.negativePaint.setAntiAlias(true);
            this.negativePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.negativePaint.setColor(this.getResources().getColor(R.color.red));

            this.axisPaint = new Paint();
            this.axisPaint.setAntiAlias(true);
            this.axisPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.axisPaint.setStrokeWidth(DensityUtils.dp2px(this.getContext(), 1.0F));
            this.axisPaint.setColor(0x80979797);


            this.textPaint = new TextPaint();
            this.textPaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
            this.textPaint.setTextSize(DensityUtils.dp2px(this.getContext(), 14.0F));
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setAntiAlias(true);
        }

        /**
         * Creates a new bar chart view with the specified context and attributes.
         *
         * @param context The application context.
         * @param attrs   The attributes of the XML tag that is inflating the view.
         */
        public ContentChartItemView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            this.init();
        }

        /**
         * Creates a new bar chart view with the specified context and attributes.
         *
         * @param context  The application context.
         * @param attrs    The attributes of the XML tag that is inflating the view.
         * @param defStyle The default style to apply to this view.
         */
        public ContentChartItemView(final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);
            this.init();
        }

        /**
         * Every field is overwritten here because the view may be recycled from another position.
         * The view repaints afterwards.
         */
        public void bind(int position, int highlightColor, int mode, int topOffset, int bottomInset, ChartItem chartItem) {
            this.bottomInset = bottomInset;
            this.topOffset = topOffset;
            this.item = chartItem;
            this.mode = mode;
            this.highlightColor = highlightColor;
            positivePaint.setColor(highlightColor);
            // Only items with a positive value are clickable: either ratio in dual mode, otherwise
            // ratio alone.
            boolean hasData = false;
            if (item != null) {
                if (this.mode == MineAnalysisContentChart.MODE_DUAL) {
                    if (item.ratio > 0 || item.secondRatio > 0) {
                        hasData = true;
                    }
                } else {
                    if (item.ratio > 0) {
                        hasData = true;
                    }
                }
            }
            if (hasData) {
                this.setOnClickListener(new ContentChartItemClickListener(this, position, chartItem));
            } else {
                // Clearing the listener keeps a recycled view from reacting with the listener of
                // the item it showed before.
                this.setOnClickListener(null);
            }
            invalidate();
        }

        private void drawIcon(Canvas canvas, Point position) {
            if (icon == null || position == null) {
                return;
            }
            // The bitmap is centred on the given point. Its half sizes use integer division.
            canvas.drawBitmap(icon, position.x - icon.getWidth() / 2, position.y - icon.getHeight() / 2, new Paint());
        }

    }

    /**
     * Data model for mine analysis content chart.
     */
    public static class ChartData {
        public int mode = MODE_SINGLE;
        public float highlightRatio;
        public String leftLabel = "", rightLabel = "", topLabel = "";
        public List<ChartItem> items = new ArrayList<>();
        int tag;
    }

    /**
     * Data model for one item on the mine analysis content chart.
     */
    public static class ChartItem {
        /**
         * These are fractions of the plot height, where 1 reaches topOffset. Values of 0 or less
         * draw no fill.
         */
        public float ratio, secondRatio;
        public String label, subLabel;
        public boolean showIcon, selected;
    }

    /**
     * Adapter for the horizontal chart recycler view.
     */
    static class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ChartViewHolder> {

        /** Items shown by the chart. */
        private List<ChartItem> items = new ArrayList<>();
        private int bottomInset = 0, topOffset = 0, mode, itemWidth, highlightColor;
        private OnChartItemClickListener listener;

        /**
         * The constructor is private, so only the enclosing chart creates adapters.
         */
        private ChartAdapter() {}

        /**
         * The items are copied into the adapter's own list, so later changes to data show only
         * after another setData. A null list makes addAll throw.
         */
        public void setData(int highlightColor, int topOffset, int bottomInset, int mode, int itemWidth, List<ChartItem> data, OnChartItemClickListener listener) {
            this.highlightColor = highlightColor;
            this.topOffset = topOffset;
            this.bottomInset = bottomInset;
            this.mode = mode;
            this.itemWidth = itemWidth;
            this.listener = listener;
            this.items.clear();
            this.items.addAll(data);
            this.notifyDataSetChanged();
        }

        /**
         * Provides the count of the items of the adapter.
         * @return The count of the items.
         */
        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Creates a new holder for the recycler view.
         *
         * @param parent   The parent view.
         * @param viewType Type of the view to create.
         * @return A new view holder.
         */
        @Override
        public ChartViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final ContentChartItemView view = new ContentChartItemView(parent.getContext());
            return new ChartViewHolder(view);
        }

        /**
         * Binds data to an existing view holder.
         *
         * @param viewHolder The view holder to use.
         * @param position   The position of the list item.
         */
        @Override
        public void onBindViewHolder(final ChartViewHolder viewHolder, final int position) {
            final ChartItem data = this.items.get(position);
            // For a null entry, binding is skipped and the holder keeps what it last showed.
            if (data == null) {
                return;
            }
            // Every item gets the fixed itemWidth and the full height.
            viewHolder.chartItem.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
            viewHolder.chartItem.setOnItemTouchListener(this.listener);
            viewHolder.chartItem.bind(position, highlightColor, mode, this.topOffset, this.bottomInset, data);
        }

        /**
         * Holder for a single chart item view.
         */
        private static class ChartViewHolder extends RecyclerView.ViewHolder {

            /** Chart item rendered by this view. */
            ContentChartItemView chartItem;

            public ChartViewHolder(View v) {
                super(v);
                // Any view other than ContentChartItemView fails this cast.
                this.chartItem = (ContentChartItemView) v;
            }
        }
    }

}
