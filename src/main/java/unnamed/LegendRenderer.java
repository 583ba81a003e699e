/*
 * Builds the entries of a chart legend and paints them onto a canvas. Unless the legend is custom,
 * computeEntries turns each dataset into parallel lists of colors and labels and stores them on
 * the legend; it then sets up labelPaint and has the legend calculate its dimensions with it.
 * drawLegend reads the legend's labels, colors, measured sizes and offsets, places each entry by
 * position and direction, and calls drawForm for the swatch and drawLabel for the text. A color of
 * -2 marks a text-only entry, and a null label marks a swatch grouped with the entry after it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Legend.Direction;
import unnamed.Legend.Position;

/**
 * Renderer that computes the entries of a chart legend and draws its labels and forms.
 */
public class LegendRenderer extends BaseRenderer {

    /**
     * the legend object to render
     */
    protected Legend legend;

    /**
     * paint for the legend labels
     */
    protected Paint labelPaint;

    /**
     * paint used for the legend forms
     */
    protected Paint formPaint;

    public LegendRenderer(ChartContext viewPortHandler, Legend legend) {
        super(viewPortHandler);

        this.legend = legend;

        // These paint settings are only defaults; computeEntries and drawLegend overwrite size and
        // color, and the typeface when one is set, from the legend.
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(ChartUtils.convertDpToPixel(9f));
        labelPaint.setTextAlign(Paint.Align.LEFT);

        // Forms are filled shapes; the 3px stroke width only matters for the LINE form, which is
        // drawn with drawLine.
        formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        formPaint.setStyle(Paint.Style.FILL);
        formPaint.setStrokeWidth(3f);
    }

    /**
     * Returns the Paint object used for drawing the labels.
     */
    public Paint getLabelPaint() {
        return labelPaint;
    }

    /**
     * Computes the legend, if no custom labels and colors had been specified, the entries will
     * be generated from the DataSets.
     *
     * @param data the DataSet object containing the data
     */
    public void computeEntries(SeriesData<?> data) {

        // A custom legend keeps the colors and labels it was given; only the paint setup and
        // measurement below still run.
        if (!legend.isCustom()) {

            List<String> labels = new ArrayList<String>();
            List<Integer> colors = new ArrayList<Integer>();

            // loop for building up the colors and labels used in the legend
            for (int i = 0; i < data.getDataSetCount(); i++) {

                Dataset dataSet = data.getDataSetByIndex(i);

                List<Integer> clrs = dataSet.getColors();
                int entryCount = dataSet.getEntryCount();

                // if we have a barchart with stacked bars
                if (dataSet instanceof BarDataset && ((BarDataset) dataSet).isStacked()) {
                    String[] sLabels = ((BarDataset) dataSet).getStackLabels();

                    // Stacked bars add one entry per stack segment, bounded by both the color
                    // count and the stack size.
                    for (int j = 0; j < clrs.size() && j < ((BarDataset) dataSet).getStackSize(); j++) {

                        // Stack labels repeat when there are fewer labels than segments: with two
                        // labels and three segments the entries use labels 0, 1, 0.
                        labels.add(sLabels[j % sLabels.length]);
                        colors.add(clrs.get(j));
                    }

                    // The dataset label is appended as a text-only entry, flagged by color -2 so
                    // no swatch is drawn for it.
                    if (((BarDataset) dataSet).getLabel() != null) {
                        // -2 marks an entry that has no form
                        colors.add(-2);
                        labels.add(((BarDataset) dataSet).getLabel());
                    }
                }

                // if we have a pichart
                else if (dataSet instanceof PieEntry) {

                    // Pie slices take their text from the chart's x values, one entry per slice,
                    // limited by whichever of colors, entries and x values is fewest.
                    List<String> xVals = data.getXVals();

                    for (int j = 0; j < clrs.size() && j < entryCount && j < xVals.size(); j++) {

                        labels.add(xVals.get(j));
                        colors.add(clrs.get(j));
                    }

                    if (((PieEntry) dataSet).getLabel() != null) {
                        colors.add(-2);
                        labels.add(((PieEntry) dataSet).getLabel());
                    }
                } else { // all others

                    // Other datasets add one swatch per color but a single label: with 3 colors
                    // and 5 entries, j runs 0 to 2, entries 0 and 1 get null labels and entry 2
                    // gets the dataset label, so the three swatches read as one group.
                    for (int j = 0; j < clrs.size() && j < entryCount; j++) {

                        // if multiple colors are set for a DataSet, group them
                        if (j < clrs.size() - 1 && j < entryCount - 1) {
                            labels.add(null);
                        } else { // add label to the last entry
                            labels.add(data.getDataSetByIndex(i).getLabel());
                        }

                        colors.add(clrs.get(j));
                    }
                }
            }

            // if there are custom colors
            if (legend.getExtraColors() != null
                    && legend.getExtraLabels() != null) {

                // Extra colors and labels are appended after all dataset entries, and only when
                // both arrays are set; their lengths are not checked against each other.
                for (int color : legend.getExtraColors()) {
                    colors.add(color);
                }

                Collections.addAll(labels, legend.getExtraLabels());
            }

            legend.setComputedColors(colors);
            legend.setComputedLabels(labels);
        }

        // calculate all dimensions of the legend
        Typeface tf = legend.getTypeface();
        // A null typeface leaves the paint's current typeface in place.
        if (tf != null)
            labelPaint.setTypeface(tf);

        labelPaint.setTextSize(legend.getTextSize());
        labelPaint.setColor(legend.getTextColor());

        // The paint is configured before measuring so the legend sizes its text with the same font
        // drawLegend uses.
        legend.calculateDimensions(labelPaint, chartContext);
    }

    /**
     * Draws the Legend.
     */
    public void drawLegend(Canvas c) {
        // A disabled legend draws nothing, although computeEntries still measured it.
        if (!legend.isEnabled())
            return;

        Typeface tf = legend.getTypeface();

        if (tf != null)
            labelPaint.setTypeface(tf);

        labelPaint.setTextSize(legend.getTextSize());
        labelPaint.setColor(legend.getTextColor());

        // Line height is measured on "AQJ", which spans cap height and descenders, so every line
        // gets the same height whatever its text.
        float lineHeight = ChartUtils.calcTextHeight(labelPaint, "AQJ");

        String[] labels = legend.getLabels();
        int[] colors = legend.getColors();

        float formToTextSpace = legend.getFormToTextSpace();
        float xEntrySpace = legend.getXEntrySpace();
        Direction direction = legend.getDirection();
        float formSize = legend.getFormSize();
        float yEntrySpace = legend.getStackSpace();
        // textDrop is the vertical step after a label in the side and pie center layouts: with
        // text height 10 and form size 8 it is (10 + 8) / 2 = 9.
        float textDrop = (ChartUtils.calcTextHeight(labelPaint, "AQJ") + formSize) / 2f;

        float formOffset = legend.getYOffset();
        float horizontalOffset = legend.getXOffset();

        Position legendPosition = legend.getPosition();

        switch (legendPosition) {

            case BELOW_CHART_LEFT:
            case BELOW_CHART_RIGHT:
            case BELOW_CHART_CENTER:

                float contentWidth = chartContext.contentWidth();

                float xoffset = 0f;

                // xoffset is the anchor each line starts from; for right-to-left it is the line's
                // right end, so the left position shifts it right by neededWidth, and the right
                // position shifts it left by neededWidth for left-to-right.
                if (legendPosition == Position.BELOW_CHART_LEFT) {
                    xoffset = chartContext.contentLeft() + horizontalOffset;

                    if (direction == Direction.RIGHT_TO_LEFT) {
                        xoffset += legend.neededWidth;
                    }
                } else if (legendPosition == Position.BELOW_CHART_RIGHT) {
                    xoffset = chartContext.contentRight() - horizontalOffset;

                    if (direction == Direction.LEFT_TO_RIGHT) {
                        xoffset -= legend.neededWidth;
                    }
                } else { // BELOW CHART CENTER
                    // Centered lines start from the content's horizontal midpoint and are shifted
                    // per line further down.
                    xoffset = chartContext.contentLeft() + contentWidth / 2f;
                }


                // columnSizes has one size per line and is indexed by j, rowSizes has one size per
                // label, and mIsStacked flags the entries that begin a new line.
                Size[] columnSizes = legend.getLineSizes();
                Size[] rowSizes = legend.getLabelSizes();
                Boolean[] mIsStacked = legend.getLineBreaks();

                // The block is bottom-aligned: its top sits neededHeight plus the y offset above
                // the chart's bottom edge.
                float yoffset = chartContext.getChartHeight() - formOffset - legend.neededHeight;

                int j = 0;
                float currentColumnOffset = xoffset;

                for (int i = 0, len = labels.length; i < len; i++) {

                    // A line break moves down one lineHeight and returns the cursor to the anchor.
                    if (mIsStacked[i]) {
                        yoffset += lineHeight;
                        currentColumnOffset = xoffset;
                    }

                    // At the start of each centered line the cursor moves by half that line's
                    // width: with anchor 200 and a 120-wide line, left-to-right drawing starts at
                    // 140 and right-to-left at 260.
                    if (currentColumnOffset == xoffset && legendPosition == Position.BELOW_CHART_CENTER) {
                        currentColumnOffset += (direction == Direction.RIGHT_TO_LEFT ?
                                columnSizes[j].width :
                                -columnSizes[j].width) / 2f;
                        j++;
                    }

                    // Color -2 means text only; a null label means the swatch is grouped with the
                    // following entry and gets no text.
                    boolean drawingForm = colors[i] != -2;
                    boolean isStacked = labels[i] == null;

                    if (drawingForm) {

                        // Right-to-left steps back by formSize before drawing and left-to-right
                        // steps forward after, so in both directions the cursor ends past the
                        // swatch.
                        if (direction == Direction.RIGHT_TO_LEFT)
                            currentColumnOffset -= formSize;

                        // The form is centered vertically in the line, while the label's baseline
                        // is the line's bottom.
                        float y = yoffset + lineHeight / 2f;

                        drawForm(c, currentColumnOffset, y, i, legend);

                        if (direction == Direction.LEFT_TO_RIGHT)
                            currentColumnOffset += formSize;
                    }

                    // A grouped swatch is followed only by the stack spacing, so the next swatch
                    // sits close beside it.
                    if (isStacked) {
                        currentColumnOffset += direction == Direction.RIGHT_TO_LEFT ? -yEntrySpace : yEntrySpace;
                    } else {

                        if (drawingForm) {
                            currentColumnOffset += direction == Direction.RIGHT_TO_LEFT ?
                                    -formToTextSpace :
                                    formToTextSpace;
                        }


                        // Label widths come from the measured rowSizes rather than being measured
                        // again here.
                        if (direction == Direction.RIGHT_TO_LEFT)
                            currentColumnOffset -= rowSizes[i].width;

                        drawLabel(c, currentColumnOffset, yoffset + lineHeight, labels[i]);

                        if (direction == Direction.LEFT_TO_RIGHT)
                            currentColumnOffset += rowSizes[i].width;

                        // xEntrySpace separates this entry from the next one on the same line.
                        currentColumnOffset += direction == Direction.RIGHT_TO_LEFT ? -xEntrySpace : xEntrySpace;
                    }
                }

                break;
            case PIECHART_CENTER:
                // The anchor sits at the chart's horizontal middle, shifted by half the widest
                // label so left-to-right text starts left of center and right-to-left text ends
                // right of it.
                xoffset = chartContext.getChartWidth() / 2f;

                float xEntryInitialOffset = direction == Direction.LEFT_TO_RIGHT?
                        - legend.textWidthMax /2.f :
                        legend.textWidthMax /2.f;
                xoffset += xEntryInitialOffset;

                // Entries stack downward from a block centered on the chart's mid-height, moved by
                // the y offset.
                float yOffset = (chartContext.getChartHeight() / 2f) - (legend.neededHeight / 2f);
                yOffset += legend.getYOffset();

                // yContentWidthOffset accumulates the horizontal space of grouped swatches drawn
                // side by side on one row; hasNewLine records that a grouped swatch has been seen.
                float yContentWidthOffset = 0.f;
                boolean hasNewLine = false;

                for (int i = 0; i < labels.length; i++) {
                    boolean drawingForm = colors[i] != -2;
                    float y = yOffset;
                    float x;

                    if (drawingForm) {
                        if (direction == Direction.LEFT_TO_RIGHT)
                            x = xoffset + yContentWidthOffset;
                        else
                            x = xoffset - (formSize - yContentWidthOffset);

                        drawForm(c, x, y, i, legend);

                        if (direction == Direction.LEFT_TO_RIGHT)
                            x += formSize;
                    } else {
                        x = xoffset;
                    }

                    if (labels[i] != null) {

                        // Before any grouped swatch, text follows its form after formToTextSpace;
                        // after one, the label restarts at the anchor.
                        if (drawingForm && !hasNewLine)
                            x += direction == Direction.LEFT_TO_RIGHT
                                    ? formToTextSpace
                                    : -formToTextSpace;
                        else if (hasNewLine)
                            x = xoffset;

                        // Right-to-left text is measured and shifted so that it ends at the
                        // cursor.
                        if (direction == Direction.RIGHT_TO_LEFT)
                            x -= ChartUtils.calcTextWidth(labelPaint, labels[i]);

                        // After a grouped swatch the row moves 3 × textHeightMax down with the
                        // baseline 2 × textHeightMax below the old row; otherwise the baseline is
                        // half a text height below the row and the row advances by textDrop.
                        if (hasNewLine) {
                            y += legend.textHeightMax * 3.f;
                            drawLabel(c, x, y - legend.textHeightMax, labels[i]);
                        } else {
                            drawLabel(c, x, y + legend.textHeightMax / 2f, labels[i]);
                            y += textDrop;
                        }

                        // The next row starts below this one plus the legend's y entry spacing,
                        // and the grouped offset is cleared.
                        yOffset = y;
                        yOffset += legend.getYEntrySpace() ;
                        yContentWidthOffset = 0.f;

                    } else { // stacked entry: step to the next form
                        // A grouped entry draws only its swatch and moves the next swatch right by
                        // formSize plus the stack spacing, on the same row.
                        yContentWidthOffset += formSize + yEntrySpace ;
                        hasNewLine = true;
                    }
                }
                break;

            case RIGHT_OF_CHART:
            case LEFT_OF_CHART:
            case RIGHT_OF_CHART_INSIDE:
            case LEFT_OF_CHART_INSIDE:
            case RIGHT_OF_CHART_CENTER:
            case LEFT_OF_CHART_CENTER:

                // The anchor is the outer edge minus the x offset, moved inward by the widest
                // label when text runs toward that edge, so the widest label fits between anchor
                // and edge.
                boolean isRightAligned = legendPosition == Position.RIGHT_OF_CHART
                        || legendPosition == Position.RIGHT_OF_CHART_CENTER
                        || legendPosition == Position.RIGHT_OF_CHART_INSIDE;

                if (isRightAligned) {

                    xoffset = chartContext.getChartWidth() - horizontalOffset;

                    if (direction == Direction.LEFT_TO_RIGHT)
                        xoffset -= legend.textWidthMax;
                } else {

                    xoffset = horizontalOffset;

                    if (direction == Direction.RIGHT_TO_LEFT)
                        xoffset += legend.textWidthMax;
                }

                // The CENTER variants center the block vertically; the other side positions hang
                // from the content top plus the y offset.
                if (legendPosition == Position.RIGHT_OF_CHART
                        ||
                        legendPosition == Position.LEFT_OF_CHART)
                    yOffset = chartContext.contentTop() + formOffset;
                else if (legendPosition == Position.RIGHT_OF_CHART_CENTER
                        ||
                        legendPosition == Position.LEFT_OF_CHART_CENTER)
                    yOffset = chartContext.getChartHeight() / 2f - legend.neededHeight / 2f;
                else
                    yOffset = chartContext.contentTop() + formOffset;

                yContentWidthOffset = 0.f;
                hasNewLine = false;

                // Entries are placed the same way as in the pie center layout above.
                for (int i = 0; i < labels.length; i++) {
                    boolean drawingForm = colors[i] != -2;
                    float y = yOffset;
                    float x;

                    if (drawingForm) {
                        if (direction == Direction.LEFT_TO_RIGHT)
                            x = xoffset + yContentWidthOffset;
                        else
                            x = xoffset - (formSize - yContentWidthOffset);

                        drawForm(c, x, y, i, legend);

                        if (direction == Direction.LEFT_TO_RIGHT)
                            x += formSize;
                    } else {
                        x = xoffset;
                    }

                    if (labels[i] != null) {
                        if (drawingForm && !hasNewLine)
                            x += direction == Direction.LEFT_TO_RIGHT
                                    ? formToTextSpace
                                    : -formToTextSpace;
                        else if (hasNewLine)
                            x = xoffset;

                        if (direction == Direction.RIGHT_TO_LEFT)
                            x -= ChartUtils.calcTextWidth(labelPaint, labels[i]);

                        if (hasNewLine) {

                            y += legend.textHeightMax * 3f;
                            drawLabel(c, x, y - legend.textHeightMax, labels[i]);
                        } else {
                            drawLabel(c, x, y + legend.textHeightMax / 2f, labels[i]);
                            y += textDrop;
                        }

                        yOffset = y;
                        yOffset += legend.getYEntrySpace();
                        yContentWidthOffset = 0.f;

                    } else { // stacked entry: step to the next form
                        yContentWidthOffset += formSize + yEntrySpace ;
                        hasNewLine = true;
                    }

                }
                break;
            // Any other position draws nothing.
            default:
                break;
        }
    }

    /**
     * Draws the provided label at the given position.
     *
     * @param c the canvas
     * @param x the x position
     * @param y the y position
     * @param label the label to draw
     */
    protected void drawLabel(Canvas c, float x, float y, String label) {
        c.drawText(label, x, y, labelPaint);
    }

    /**
     * Draws the Legend-form at the given position with the color at the given index.
     *
     * @param c      the canvas to draw on
     * @param x      the x position to draw at
     * @param y      the y position to draw at
     * @param colorIndex index of the color to draw the form with
     * @param legend the legend of the which the form shall be drawn
     */
    protected void drawForm(Canvas c, float x, float y, int colorIndex, Legend legend) {

        // Text-only entries get no swatch here as well, although drawLegend already skips them.
        if (legend.getColors()[colorIndex] == -2)
            return;

        formPaint.setColor(legend.getColors()[colorIndex]);

        float formSize = legend.getFormSize();
        float half = formSize / 2f;

        // The form spans formSize from x and is centered vertically on y: a circle of radius
        // formSize / 2, a square, or a horizontal line.
        switch (legend.getForm()) {
            case CIRCLE:
                c.drawCircle(x + half, y, half, formPaint);
                break;
            case SQUARE:
                c.drawRect(x, y - half, x + formSize, y + half, formPaint);
                break;
            case LINE:
                c.drawLine(x, y, x + formSize, y, formPaint);
                break;
        }

    }
}
