// Stand-in for MPAndroidChart 2.x (customised fork): a chart with x/y axes that draws its data on a
// Canvas, scrolls horizontally by drag, highlights the tapped entry and shows a marker view there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Only line data sets are drawn, and only they set the y axis ranges. Only the Context constructor
 * exists, so unlike MPAndroidChart the chart cannot be inflated from an XML layout.
 */
public abstract class BarLineChartBase extends View {
    protected ChartData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer leftTransformer = new Transformer(viewPortHandler);
    private final Transformer rightTransformer = new Transformer(viewPortHandler);
    private MarkerView markerView;
    private String noDataText = "No chart data available.";
    private String description = "Description";
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean highlightIndicatorEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean scaleEnabled = true;
    private boolean clearHighlightWhenDrag = true;
    private boolean drawScrollXHighlightLine = true;
    private OnChartScrollListener scrollListener;
    private int scrollToValue = -1;
    private boolean scrollPending;
    private float visibleXRange;
    private LineDataSet highlightSet;
    private Entry highlightEntry;
    private boolean dragging;
    private float dragStartTransX;

    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public BarLineChartBase(Context context) {
        super(context);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextSize(ComponentBase.dp(12f));
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        gestureDetector = new GestureDetector(context, new Gestures());
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    public void setMarkerView(MarkerView v) { markerView = v; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setDescription(String desc) { description = desc; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }
    public void setHighlightIndicatorEnabled(boolean enabled) { highlightIndicatorEnabled = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setClearHighlightWhenDrag(boolean enabled) { clearHighlightWhenDrag = enabled; }

    /** Draws a vertical line at the middle of the content, the x position the scroll rests on. */
    public void setDrawScrollXHighlightLine(boolean enabled) { drawScrollXHighlightLine = enabled; }

    /** Text size, in pixels, of the no-data text and the description. */
    public void setTextSize(float size) { infoPaint.setTextSize(size); }
    public void setTypeface(Typeface tf) { infoPaint.setTypeface(tf); }

    public void setOnChartScrollListener(OnChartScrollListener l) { scrollListener = l; }
    public OnChartScrollListener getOnChartScrollListener() { return scrollListener; }

    /** X index brought to the left edge of the content at the next draw. */
    public void setScrollToValue(int xIndex) {
        scrollToValue = xIndex;
        scrollPending = true;
    }

    public int getScrollToValue() { return scrollToValue; }

    /** Shows at most this many x indices at a time; the rest is reached by dragging. */
    public void setVisibleXRange(float range) { visibleXRange = range; }

    protected void setChartData(ChartData d) {
        data = d;
        highlightSet = null;
        highlightEntry = null;
        notifyDataSetChanged();
    }

    /** Takes up the data's x labels and applies the pending scroll position at the next draw. */
    public void notifyDataSetChanged() {
        if (data != null) xAxis.setValues(data.getXVals());
        scrollPending = true;
    }

    /** Draws the chart's data kinds (line, bar...) in their order. */
    protected abstract void drawData(Canvas c);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewPortHandler.setChartDimens(w, h);
        scrollPending = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private float deltaX() { return Math.max(1, xAxis.getValues().size()); }

    private void prepare() {
        float[] left = dataRange(YAxis.AxisDependency.LEFT), right = dataRange(YAxis.AxisDependency.RIGHT);
        if (left == null) left = right;
        if (right == null) right = left;
        if (left == null) left = right = new float[]{0f, 1f};
        axisLeft.calculate(left[0], left[1]);
        axisRight.calculate(right[0], right[1]);

        setTextStyle(xAxis);
        float xLabelHeight = textHeight(textPaint, "Q") + xAxis.getYOffset();
        boolean xDrawn = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        XAxis.XAxisPosition pos = xAxis.getPosition();
        float top = xDrawn && pos != XAxis.XAxisPosition.BOTTOM ? xLabelHeight : ComponentBase.dp(5f);
        float bottom = xDrawn && pos != XAxis.XAxisPosition.TOP ? xLabelHeight : ComponentBase.dp(5f);
        if (legend.isEnabled()) {
            setTextStyle(legend);
            bottom += Math.max(legend.getFormSize(), textHeight(textPaint, "Q")) + 2 * legend.getYOffset();
        }
        viewPortHandler.restrainViewPort(yAxisWidth(axisLeft), top, yAxisWidth(axisRight), bottom);

        leftTransformer.prepareMatrix(-0.5f, deltaX(), axisLeft.axisMinimum, axisLeft.axisMaximum - axisLeft.axisMinimum);
        rightTransformer.prepareMatrix(-0.5f, deltaX(), axisRight.axisMinimum, axisRight.axisMaximum - axisRight.axisMinimum);
        if (visibleXRange > 0) viewPortHandler.setMinimumScaleX(deltaX() / visibleXRange);
        if (scrollPending && scrollToValue >= 0) {
            float[] pts = {scrollToValue, 0f};
            leftTransformer.pointValuesToPixel(pts);
            viewPortHandler.centerViewPort(pts, this);
        }
        scrollPending = false;
    }

    private float[] dataRange(YAxis.AxisDependency dep) {
        float[] range = null;
        for (LineDataSet set : data.getLineDataSets()) {
            if (set.getAxisDependency() != dep || set.getEntries().isEmpty()) continue;
            if (range == null) range = new float[]{Float.MAX_VALUE, -Float.MAX_VALUE};
            range[0] = Math.min(range[0], set.getYMin());
            range[1] = Math.max(range[1], set.getYMax());
        }
        return range;
    }

    private float yAxisWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return ComponentBase.dp(10f);
        }
        setTextStyle(axis);
        float max = 0;
        for (int i = 0; i < axis.entries.length; i++) max = Math.max(max, textPaint.measureText(axis.getFormattedLabel(i)));
        return max + 2 * axis.getXOffset();
    }

    private void setTextStyle(ComponentBase c) {
        textPaint.setTextSize(c.getTextSize());
        textPaint.setColor(c.getTextColor());
        textPaint.setTypeface(c.getTypeface());
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private static float textHeight(Paint p, String s) {
        Rect r = new Rect();
        p.getTextBounds(s, 0, s.length(), r);
        return r.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && !noDataText.isEmpty()) {
                infoPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
            return;
        }
        prepare();
        RectF content = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            fillPaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, fillPaint);
        }
        int save = canvas.save();
        canvas.clipRect(content);
        drawXGrid(canvas);
        drawYGrid(canvas, axisLeft, leftTransformer);
        drawYGrid(canvas, axisRight, rightTransformer);
        drawLimitLines(canvas, true);
        drawData(canvas);
        drawLimitLines(canvas, false);
        drawHighlight(canvas);
        canvas.restoreToCount(save);

        drawAxisLines(canvas);
        drawXLabels(canvas);
        drawYLabels(canvas, axisLeft, leftTransformer);
        drawYLabels(canvas, axisRight, rightTransformer);
        drawDescriptionAndLegend(canvas);
        drawMarker(canvas);
    }

    /** First and last x index currently inside the content. */
    private int[] visibleXIndices() {
        RectF content = viewPortHandler.getContentRect();
        float[] pts = {content.left, 0f, content.right, 0f};
        leftTransformer.pixelsToValue(pts);
        int count = xAxis.getValues().size();
        return new int[]{Math.max(0, (int) Math.floor(pts[0])), Math.min(count - 1, (int) Math.ceil(pts[2]))};
    }

    private int labelModulus() {
        if (xAxis.isLabelsToSkipCustom()) return xAxis.getLabelsToSkip() + 1;
        setTextStyle(xAxis);
        String longest = "";
        for (String s : xAxis.getValues()) if (s != null && s.length() > longest.length()) longest = s;
        float labelWidth = textPaint.measureText(longest) + xAxis.getSpaceBetweenLabels() * textPaint.measureText("h");
        float perIndex = viewPortHandler.getContentRect().width() * viewPortHandler.getScaleX() / deltaX();
        return Math.max(1, (int) Math.ceil(labelWidth / perIndex));
    }

    private float xPixel(int index) {
        float[] pts = {index, 0f};
        leftTransformer.pointValuesToPixel(pts);
        return pts[0];
    }

    private void drawXGrid(Canvas c) {
        if (!xAxis.isEnabled() || !xAxis.isDrawGridLinesEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        linePaint.setColor(xAxis.getGridColor());
        linePaint.setStrokeWidth(xAxis.getGridLineWidth());
        int[] range = visibleXIndices();
        int modulus = labelModulus();
        for (int i = range[0]; i <= range[1]; i++) {
            if (i % modulus != 0) continue;
            float x = xPixel(i);
            c.drawLine(x, content.top, x, content.bottom, linePaint);
        }
    }

    private void drawYGrid(Canvas c, YAxis axis, Transformer t) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        linePaint.setColor(axis.getGridColor());
        linePaint.setStrokeWidth(axis.getGridLineWidth());
        for (float v : axis.entries) {
            float[] pts = {0f, v};
            t.pointValuesToPixel(pts);
            c.drawLine(content.left, pts[1], content.right, pts[1], linePaint);
        }
    }

    private void drawLimitLines(Canvas c, boolean behindData) {
        RectF content = viewPortHandler.getContentRect();
        if (xAxis.isEnabled() && xAxis.isDrawLimitLinesBehindDataEnabled() == behindData) {
            for (LimitLine l : xAxis.getLimitLines()) {
                float[] pts = {l.getLimit(), 0f};
                leftTransformer.pointValuesToPixel(pts);
                linePaint.setColor(l.getLineColor());
                linePaint.setStrokeWidth(l.getLineWidth());
                c.drawLine(pts[0], content.top, pts[0], content.bottom, linePaint);
                if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                    setTextStyle(l);
                    c.drawText(l.getLabel(), pts[0] + l.getLineWidth() + l.getXOffset(),
                            content.top + l.getYOffset() + textHeight(textPaint, l.getLabel()), textPaint);
                }
            }
        }
        drawYLimitLines(c, axisLeft, leftTransformer, behindData);
        drawYLimitLines(c, axisRight, rightTransformer, behindData);
    }

    private void drawYLimitLines(Canvas c, YAxis axis, Transformer t, boolean behindData) {
        if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) return;
        RectF content = viewPortHandler.getContentRect();
        for (LimitLine l : axis.getLimitLines()) {
            float[] pts = {0f, l.getLimit()};
            t.pointValuesToPixel(pts);
            linePaint.setColor(l.getLineColor());
            linePaint.setStrokeWidth(l.getLineWidth());
            c.drawLine(content.left, pts[1], content.right, pts[1], linePaint);
            if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                setTextStyle(l);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(l.getLabel(), content.right - l.getXOffset(), pts[1] - l.getYOffset(), textPaint);
            }
        }
    }

    /** Draws every line data set: fill, line, circles and values. */
    protected void drawLines(Canvas c) {
        RectF content = viewPortHandler.getContentRect();
        for (LineDataSet set : data.getLineDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            Transformer t = getTransformer(set.getAxisDependency());
            float[] pts = new float[entries.size() * 2];
            for (int i = 0; i < entries.size(); i++) {
                pts[2 * i] = entries.get(i).getXIndex();
                pts[2 * i + 1] = entries.get(i).getVal();
            }
            t.pointValuesToPixel(pts);
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                if (set.isDrawCubicEnabled()) {
                    int pp = Math.max(0, i - 4), n = Math.min(pts.length - 2, i + 2);
                    float intensity = 0.2f;
                    // The curve strength is fixed at 0.2 here, whereas MPAndroidChart takes it
                    // from the set's cubic intensity, whose default is 0.2.
                    line.cubicTo(pts[i - 2] + (pts[i] - pts[pp]) * intensity, pts[i - 1] + (pts[i + 1] - pts[pp + 1]) * intensity,
                            pts[i] - (pts[n] - pts[i - 2]) * intensity, pts[i + 1] - (pts[n + 1] - pts[i - 1]) * intensity,
                            pts[i], pts[i + 1]);
                } else {
                    line.lineTo(pts[i], pts[i + 1]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(pts[pts.length - 2], content.bottom);
                fill.lineTo(pts[0], content.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = c.save();
                    c.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(c);
                    c.restoreToCount(save);
                } else {
                    fillPaint.setColor(set.getColor());
                    fillPaint.setAlpha(85);
                    c.drawPath(fill, fillPaint);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth());
            c.drawPath(line, linePaint);
            float radius = set.getCircleSize() / 2f;
            for (int i = 0; i < pts.length; i += 2) {
                if (set.isDrawCirclesEnabled()) {
                    fillPaint.setColor(set.getCircleColor());
                    c.drawCircle(pts[i], pts[i + 1], radius, fillPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        fillPaint.setColor(set.getCircleColorHole());
                        c.drawCircle(pts[i], pts[i + 1], radius / 2f, fillPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    textPaint.setTextSize(set.getValueTextSize());
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float lift = set.isDrawCirclesEnabled() ? radius * 1.75f * 2f : radius;
                    c.drawText(set.formatValue(entries.get(i / 2).getVal()), pts[i], pts[i + 1] - lift, textPaint);
                }
            }
        }
    }

    private float[] highlightPixel() {
        float[] pts = {highlightEntry.getXIndex(), highlightEntry.getVal()};
        getTransformer(highlightSet.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    private void drawHighlight(Canvas c) {
        RectF content = viewPortHandler.getContentRect();
        if (drawScrollXHighlightLine) {
            linePaint.setColor(Color.rgb(255, 187, 115));
            linePaint.setStrokeWidth(ComponentBase.dp(1f));
            c.drawLine(content.centerX(), content.top, content.centerX(), content.bottom, linePaint);
        }
        if (!highlightIndicatorEnabled || highlightEntry == null) return;
        float[] pts = highlightPixel();
        linePaint.setColor(highlightSet.getHighlightColor());
        linePaint.setStrokeWidth(ComponentBase.dp(1f));
        if (highlightSet.isVerticalHighlightIndicatorEnabled()) c.drawLine(pts[0], content.top, pts[0], content.bottom, linePaint);
        if (highlightSet.isHorizontalHighlightIndicatorEnabled()) c.drawLine(content.left, pts[1], content.right, pts[1], linePaint);
    }

    private void drawAxisLines(Canvas c) {
        RectF content = viewPortHandler.getContentRect();
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            linePaint.setColor(xAxis.getAxisLineColor());
            linePaint.setStrokeWidth(xAxis.getAxisLineWidth());
            if (xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) c.drawLine(content.left, content.top, content.right, content.top, linePaint);
            if (xAxis.getPosition() != XAxis.XAxisPosition.TOP) c.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawAxisLineEnabled()) continue;
            linePaint.setColor(axis.getAxisLineColor());
            linePaint.setStrokeWidth(axis.getAxisLineWidth());
            float x = axis == axisLeft ? content.left : content.right;
            c.drawLine(x, content.top, x, content.bottom, linePaint);
        }
    }

    private void drawXLabels(Canvas c) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        boolean top = xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM;
        boolean bottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP;
        int modulus = labelModulus();
        setTextStyle(xAxis);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float height = textHeight(textPaint, "Q");
        fillPaint.setColor(xAxis.getLabelBackgroundColor());
        if (top) c.drawRect(content.left, 0, content.right, content.top, fillPaint);
        if (bottom) c.drawRect(content.left, content.bottom, content.right, content.bottom + xAxis.getYOffset() + height, fillPaint);
        int[] range = visibleXIndices();
        List<String> values = xAxis.getValues();
        for (int i = range[0]; i <= range[1]; i++) {
            if (i % modulus != 0 || values.get(i) == null) continue;
            float x = xPixel(i);
            if (x < content.left || x > content.right) continue;
            if (top) c.drawText(values.get(i), x, content.top - xAxis.getYOffset() / 2f, textPaint);
            if (bottom) c.drawText(values.get(i), x, content.bottom + xAxis.getYOffset() / 2f + height, textPaint);
        }
    }

    private void drawYLabels(Canvas c, YAxis axis, Transformer t) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        setTextStyle(axis);
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        boolean left = axis == axisLeft;
        textPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? (outside ? content.left - axis.getXOffset() : content.left + axis.getXOffset())
                : (outside ? content.right + axis.getXOffset() : content.right - axis.getXOffset());
        float shift = textHeight(textPaint, "8") / 2f;
        for (int i = 0; i < axis.entries.length; i++) {
            float[] pts = {0f, axis.entries[i]};
            t.pointValuesToPixel(pts);
            c.drawText(axis.getFormattedLabel(i), x, pts[1] + shift, textPaint);
        }
    }

    private void drawDescriptionAndLegend(Canvas c) {
        RectF content = viewPortHandler.getContentRect();
        if (description != null && !description.isEmpty()) {
            infoPaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(description, content.right - ComponentBase.dp(5f), content.bottom - ComponentBase.dp(5f), infoPaint);
        }
        if (!legend.isEnabled()) return;
        setTextStyle(legend);
        float form = legend.getFormSize();
        float x = content.left;
        float y = getHeight() - legend.getYOffset() - form;
        for (LineDataSet set : data.getLineDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            fillPaint.setColor(set.getColor());
            c.drawRect(x, y, x + form, y + form, fillPaint);
            x += form + legend.getXOffset();
            c.drawText(set.getLabel(), x, y + form, textPaint);
            x += textPaint.measureText(set.getLabel()) + 2 * legend.getXOffset();
        }
    }

    private void drawMarker(Canvas c) {
        if (markerView == null || highlightEntry == null) return;
        float[] pts = highlightPixel();
        RectF content = viewPortHandler.getContentRect();
        if (pts[0] < content.left || pts[0] > content.right) return;
        markerView.refreshContent(highlightEntry, data.getLineDataSets().indexOf(highlightSet));
        markerView.draw(c, pts[0], pts[1]);
    }

    /** Highlights the entry closest to the touched x index; touching the highlighted one clears it. */
    private void highlightAt(float x, float y) {
        if (data == null) return;
        float[] pts = {x, y};
        leftTransformer.pixelsToValue(pts);
        int xIndex = Math.round(pts[0]);
        LineDataSet bestSet = null;
        Entry best = null;
        for (LineDataSet set : data.getLineDataSets()) {
            if (!set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXIndex(xIndex);
            if (e != null && (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex))) {
                best = e;
                bestSet = set;
            }
        }
        if (best != null && best == highlightEntry) best = null;
        highlightEntry = best;
        highlightSet = bestSet;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragStartTransX = viewPortHandler.getTransX();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
            float moved = viewPortHandler.getTransX() - dragStartTransX;
            if (scrollListener != null && moved < 0) scrollListener.onScrollRight();
            else if (scrollListener != null && moved > 0) scrollListener.onScrollLeft();
        }
        return handled || dragging || action == MotionEvent.ACTION_DOWN;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            highlightAt(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (data == null || (!dragging && Math.abs(distanceX) < Math.abs(distanceY))) return false;
            if (!dragging) {
                dragging = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (clearHighlightWhenDrag) highlightEntry = null;
            Matrix m = new Matrix(viewPortHandler.getMatrixTouch());
            m.postTranslate(-distanceX, 0f);
            viewPortHandler.refresh(m, BarLineChartBase.this, true);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (data == null || !doubleTapToZoomEnabled || !scaleEnabled) return false;
            Matrix m = new Matrix(viewPortHandler.getMatrixTouch());
            // Zooms only the x axis, by 1.4 about the tap, whereas MPAndroidChart's double tap
            // zooms both axes.
            m.postScale(1.4f, 1f, e.getX() - viewPortHandler.offsetLeft(), 0f);
            viewPortHandler.refresh(m, BarLineChartBase.this, true);
            return true;
        }
    }
}
