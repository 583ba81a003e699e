/*
 * Renders a bar chart onto a Canvas. initBuffers creates one BarRenderer per data set. drawData
 * feeds each visible set's entries into its renderer and paints the pixel-transformed rectangles,
 * with optional full-height shadows. drawValues places text labels above, inside or below bars,
 * and drawHighlighted paints a translucent rectangle and an optional arrow over selected bars.
 * initBuffers must run before drawing, because drawDataSet draws nothing while buffers is null or
 * a slot is empty. The Paint objects and barRect are reused across calls, so colours and alpha are
 * set right before each use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class BarChartRenderer extends DataRenderer {

    /**
     * Supplies the bar data, the per-axis transformers and the drawing flags queried during each
     * pass.
     */
    protected BarDataProvider chart;
    protected Paint shadowPaint;
    /**
     * Indexed like the data sets; drawDataSet uses buffers[index] for the set at that index.
     */
    protected BarRenderer[] buffers;

    /**
     * the rect used for drawing highlighted bars
     */
    protected RectF barRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator,
                            ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);

        this.chart = chart;

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.rgb(0, 0, 0));
        // setAlpha must follow setColor, because Color.rgb yields an opaque colour and setColor
        // replaces the alpha as well.
        highlightPaint.setAlpha(120);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Nothing to prepare here; the buffers are built in initBuffers.
     */
    @Override
    public void prepare() {

    }

    @Override
    public void drawData(Canvas c) {

        ChartData barData = chart.getBarData();

        // The loop index, not a count of visible sets, is passed on, so each set keeps its own
        // buffer slot even when earlier sets are hidden.
        for (int i = 0; i < barData.getDataSetCount(); i++) {

            BarDataSet set = (BarDataSet) barData.getDataSetByIndex(i);

            if (set.isVisible())
                drawDataSet(c, set, i);
        }
    }

    @Override
    public void initBuffers() {
        BarData barData = chart.getBarData();

        buffers = new BarRenderer[barData.getDataSetCount()];

        for (int i = 0; i < buffers.length; i++) {

            BarDataSet set = barData.getDataSetByIndex(i);
            // Each bar segment needs four floats (left, top, right, bottom), so 10 entries with a
            // stack size of 3 reserve 10 * 4 * 3 = 120 floats.
            buffers[i] = new BarRenderer(set.getEntryCount() * 4 * set.getStackSize(), barData.getGroupSpace(),
                    barData.getDataSetCount(), set.isStacked());
        }
    }

    protected boolean isDrawingValuesAllowed() {
        // Labels are allowed only while the x-value count is below maxVisibleCount scaled by the
        // horizontal zoom. With a limit of 100 and scaleX 2, up to 199 x values get labels, so
        // zooming in can enable them.
        return chart.getBarData().getXValCount() < chart.getMaxVisibleCount() * viewPortHandler.getScaleX();
    }

    protected void drawDataSet(Canvas c, BarDataSet bar, int index) {

        ChartContext cm = chart.getTransformer(bar.getAxisDependency());

        shadowPaint.setColor(bar.getBarShadowColor());

        float phaseX = animator.getPhaseX();
        float phaseY = animator.getPhaseY();

        List<BarEntry> yVals = bar.getYVals();
        // Read into a local; the method returns without drawing when initBuffers has not run or
        // has left this slot empty.
        BarRenderer[] buffers = this.buffers;
        if (buffers == null) {
            return;
        }
        BarRenderer renderer = buffers[index];
        if (renderer == null) {
            return;
        }
        renderer.setPhases(phaseX, phaseY);
        renderer.setBarSpace(bar.getBarSpace());
        renderer.setDataSet(index);
        renderer.setInverted(chart.isInverted(bar.getAxisDependency()));
        renderer.feed(yVals);

        // Converts the buffer in place from values to pixels. Afterwards each group of four floats
        // is the left, top, right and bottom edge of one rectangle.
        cm.pointValuesToPixel(renderer.buffer);

        // if multiple colors
        if (bar.getColors().size() > 1) {

            for (int j = 0; j < renderer.size(); j += 4) {

                // Bars whose right edge lies left of the content area are skipped. The loop ends
                // at the first bar whose left edge lies beyond the right bound, so no bar after it
                // is drawn.
                if (!viewPortHandler.isInBoundsLeft(renderer.buffer[j + 2]))
                    continue;

                if (!viewPortHandler.isInBoundsRight(renderer.buffer[j]))
                    break;

                if (chart.isDrawBarShadowEnabled()) {
                    // The shadow spans the bar's width and the whole content height, and it is
                    // drawn first so the bar paints over it.
                    c.drawRect(renderer.buffer[j], viewPortHandler.contentTop(),
                            renderer.buffer[j + 2],
                            viewPortHandler.contentBottom(), shadowPaint);
                }

                // j / 4 is the rectangle number, so j = 8 uses the set's third colour.
                renderPaint.setColor(bar.getColor(j / 4));
                c.drawRect(renderer.buffer[j],
                        renderer.buffer[j + 1],
                        renderer.buffer[j + 2],
                        renderer.buffer[j + 3],
                        renderPaint);

            }

        } else {

            // With a single colour, the paint is set once, outside the loop.
            renderPaint.setColor(bar.getColor());

            for (int j = 0; j < renderer.size(); j += 4) {

                if (!viewPortHandler.isInBoundsLeft(renderer.buffer[j + 2]))
                    continue;

                if (!viewPortHandler.isInBoundsRight(renderer.buffer[j]))
                    break;

                if (chart.isDrawBarShadowEnabled()) {

                    c.drawRect(renderer.buffer[j], viewPortHandler.contentTop(),
                            renderer.buffer[j + 2],
                            viewPortHandler.contentBottom(), shadowPaint);
                }

                c.drawRect(renderer.buffer[j],
                        renderer.buffer[j + 1],
                        renderer.buffer[j + 2],
                        renderer.buffer[j + 3], renderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {

        // if values are drawn
        if (isDrawingValuesAllowed()) {

            List<BarDataSet> dataSets = chart.getBarData().getDataSets();

            // A gap of 5 dp between a bar's end and its label, converted to pixels.
            float valueOffsetPlus = ChartUtils.convertDpToPixel(5f);
            boolean drawValueAboveBar = chart.isDrawValueAboveBarEnabled();

            for (int i = 0; i < chart.getBarData().getDataSetCount(); i++) {

                BarDataSet dataSet = dataSets.get(i);

                if (!dataSet.isDrawValuesEnabled())
                    continue;

                boolean isInverted = chart.isInverted(dataSet.getAxisDependency());

                applyValueTextStyle(dataSet);

                // The height of the digit 8 stands in for the text height of every label.
                float valueTextHeight = ChartUtils.calcTextHeight(valuePaint, "8");
                float negOffset = valueTextHeight + valueOffsetPlus;
                // With a text height of 20 and a gap of 5, negOffset is 25. With labels above the
                // bar, positive values shift by -5 (upwards, since canvas y grows downwards) and
                // negative values by 25. With labels inside the bar, the two swap to 25 and -5.
                float posOffset = drawValueAboveBar ? -valueOffsetPlus
                        : negOffset;
                float negOffsetDiff = drawValueAboveBar ? negOffset : -valueOffsetPlus;
                // On an inverted axis each offset becomes its negation minus the text height, so
                // -5 turns into -15 and 25 into -45.
                if (isInverted) {
                    posOffset = -posOffset - valueTextHeight;
                    negOffsetDiff = -negOffsetDiff - valueTextHeight;
                }

                ValueFormatter formatter = dataSet.getValueFormatter();

                ChartContext cm = chart.getTransformer(dataSet.getAxisDependency());

                List<BarEntry> yVals = dataSet.getYVals();

                // Holds one x,y pixel pair per entry, so entry j / 2 belongs to the pair that
                // starts at index j.
                float[] valuePoints = getTransformedValues(cm, yVals, i);

                if (!chart.isDrawValuesForWholeStackEnabled()) {

                    // phaseX limits how many pairs are labelled: 20 floats at phase 0.5 stop
                    // before j = 10, which labels the first five entries.
                    for (int j = 0; j < valuePoints.length * animator.getPhaseX(); j += 2) {

                        float valuePoint = valuePoints[j];

                        // The loop ends at the first label past the right edge and skips labels
                        // left of the left edge. Labels whose y falls outside the content area are
                        // dropped.
                        if (!viewPortHandler.isInBoundsRight(valuePoint))
                            break;

                        if (!viewPortHandler.isInBoundsLeft(valuePoint))
                            continue;

                        if (viewPortHandler.isInBoundsY(valuePoints[j + 1])) {
                            BarEntry entry = yVals.get(j / 2);

                            float val = entry.getVal();

                            // Zero counts as positive and takes posOffset.
                            drawValue(
                                    c,
                                    formatter.getFormattedValue(val),
                                    valuePoint,
                                    valuePoints[j + 1]
                                            + (val >= 0 ? posOffset : negOffsetDiff));
                        }
                    }
                } else {

                    // Gives one label per segment for stacked entries; an entry without segment
                    // values falls back to a single label, as in the branch above.
                    for (int j = 0; j < (valuePoints.length - 1) * animator.getPhaseX(); j += 2) {

                        BarEntry entry = yVals.get(j / 2);
                        float[] vals = entry.getVals();

                        if (vals != null) {

                            float[] transformed = new float[vals.length * 2];

                            // stack values are placed from the top of the bar downwards
                            float remaining = entry.getVal();

                            // remaining drops by each segment value, so vals[idx] + remaining is
                            // that segment's upper end: vals {2, 3, 5} with a total of 10 give 10,
                            // 8 and 5. Only the odd slots are filled; x stays 0 and is taken from
                            // valuePoints[j] instead.
                            for (int k = 0, idx = 0; k < transformed.length; k += 2, idx++) {

                                remaining -= vals[idx];
                                // Scaled by phaseY, the same phase used for the bars.
                                transformed[k + 1] = (vals[idx] + remaining) * animator.getPhaseY();
                            }

                            cm.pointValuesToPixel(transformed);

                            for (int k = 0; k < transformed.length; k += 2) {

                                float x = valuePoints[j];
                                float y = transformed[k + 1] + (vals[k / 2] >= 0 ? posOffset : negOffsetDiff);

                                // This break only leaves the per-segment loop; the outer loop
                                // moves on to the next entry.
                                if (!viewPortHandler.isInBoundsRight(x))
                                    break;

                                if (viewPortHandler.isInBoundsY(y) && viewPortHandler.isInBoundsLeft(x)) {
                                    drawValue(c,
                                            formatter.getFormattedValue(vals[k / 2]),
                                            x,
                                            y);
                                }
                            }
                        } else {

                            if (!viewPortHandler.isInBoundsRight(valuePoints[j]))
                                break;

                            if (viewPortHandler.isInBoundsY(valuePoints[j + 1])
                                    && viewPortHandler.isInBoundsLeft(valuePoints[j])) {

                                drawValue(c,
                                        formatter.getFormattedValue(entry.getVal()),
                                        valuePoints[j],
                                        valuePoints[j + 1]
                                                + (entry.getVal() >= 0 ? posOffset : negOffsetDiff));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a value at the specified x and y position.
     */
    protected void drawValue(Canvas c, String valueText, float x, float y) {

        c.drawText(valueText, x, y, valuePaint);
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices, List<String> segmentsCache) {

        // setCount enters both the animation cut-off and the x-position below.
        int setCount = chart.getBarData().getDataSetCount();

        for (int i = 0; i < indices.length; i++) {
            Highlight high = indices[i];

            int segmentIndex = high.getXIndex();
            int dataSetIndex = high.getDataSetIndex();
            BarDataSet barEntry = chart.getBarData().getDataSetByIndex(dataSetIndex);

            // A highlight that names a missing data set is skipped.
            if (barEntry != null) {

                float barSpaceHalf = barEntry.getBarSpace() / 2f;

                ChartContext cm = chart.getTransformer(barEntry.getAxisDependency());

                highlightPaint.setColor(barEntry.getHighLightColor());
                highlightPaint.setAlpha(barEntry.getHighLightAlpha());

                if (segmentIndex >= chart.getBarData().getXValCount()
                        || segmentIndex < 0)
                    continue;

                // Skips indices beyond the animated portion: with xChartMax 30, phaseX 0.5 and 3
                // sets, indices from 5 onwards are not highlighted.
                if (segmentIndex >= chart.getXChartMax() * animator.getPhaseX() / setCount)
                    continue;

                BarEntry bar = chart.getBarData().getDataSetByIndex(dataSetIndex)
                        .getEntryForXIndex(segmentIndex);

                if (bar == null)
                    continue;

                // Each x index takes setCount units plus groupSpace. With groupSpace 0.8, 3 sets,
                // index 2 and set 1, x = 0.8 * 2 + (2 * 3 + 1 + 0.4) = 9.0.
                float groupSpace = chart.getBarData().getGroupSpace();

                // A non-negative stack index selects one segment of a stacked entry.
                boolean isStack = high.getStackIndex() >= 0;

                // calculate the correct x-position
                float x = groupSpace * segmentIndex + (segmentIndex * setCount + dataSetIndex + groupSpace / 2f);

                float y;

                // For a segment, the highlight runs from the sum of the segments below it up to
                // that sum plus the segment's value; otherwise it runs from 0 to the entry value.
                if (isStack) {

                    y = bar.getVals()[high.getStackIndex()]
                            + bar.getBelowSum(high.getStackIndex());

                } else {
                    y = bar.getVal();
                }

                prepareBarHighlight(x, y, barSpaceHalf, isStack ? bar.getBelowSum(high.getStackIndex()) : 0f, cm);

                c.drawRect(barRect, highlightPaint);

                if (chart.isDrawHighlightArrowEnabled()) {

                    // The arrow is drawn opaque; the set's alpha is set again before the next
                    // highlight is drawn.
                    highlightPaint.setAlpha(255);

                    // The arrow height is 0.07 value units scaled by phaseY. The triangle's tip
                    // sits at y plus 0.3 of that height, and its base runs from 0.2 to 0.8 units
                    // right of x. It is built in value space and then converted by
                    // pathValueToPixel.
                    float lineHeight = animator.getPhaseY() * 0.07f;

                    Path p = new Path();
                    p.moveTo(x + 0.5f, y + lineHeight * 0.3f);
                    p.lineTo(x + 0.2f, y + lineHeight);
                    p.lineTo(x + 0.8f, y + lineHeight);

                    cm.pathValueToPixel(p);

                    c.drawPath(p, highlightPaint);
                }
            }
        }
    }

    protected void prepareBarHighlight(float x, float y1, float barSpaceHalf, float y2, ChartContext cm) {

        // the bar spans one x unit centred on x, inset by barSpaceHalf on each side
        float left = x - 0.5f + barSpaceHalf;
        float right = x + 0.5f - barSpaceHalf;
        // top takes the larger y and bottom the smaller, so negative bars also work: y1 = -3 and
        // y2 = 0 give top 0 and bottom -3. A bar space of 0.2 gives barSpaceHalf 0.1, so left is x
        // - 0.4 and right is x + 0.4.
        float top = y1 >= y2 ? y1 : y2;
        float bottom = y1 <= y2 ? y1 : y2;

        barRect.set(left, top, right, bottom);

        cm.rectValueToPixel(barRect, animator.getPhaseY());
    }

    /**
     * calculates the positions for the values that will be drawn
     *
     * @param cm the transformer used for the data set
     * @param yVals the entries of the data set
     * @param setIndex the index of the data set
     * @return the transformed value positions
     */
    public float[] getTransformedValues(ChartContext cm, List<BarEntry> yVals,
                                  int setIndex) {

        // Delegates to the transformer with the chart's bar data and the current phaseY.
        // drawValues reads the result as one x,y pair per entry.
        return cm.generateTransformedValues(yVals, setIndex, chart.getBarData(),
                animator.getPhaseY());
    }
}
