/*
 * Draws the x axis of a bar chart whose x axis runs vertically, as in a horizontal bar chart. The
 * axis line is vertical at a content edge, grid and limit lines are horizontal, and labels sit
 * beside the content area. computeAxisSize must run before drawing, because drawLabels centres
 * text with the labelHeight it stores. Positions are built in chart units from the x index, the
 * data set count and the group space, then mapped to pixels by the transformer, and only the
 * second, vertical, coordinate is used.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

public class BarXAxisRenderer extends BarChartXAxisRenderer {
    public BarXAxisRenderer(ChartContext chartContext, XAxis xAxis, Transformer transformer, BarChart chart) {
        super(chartContext, transformer, xAxis, chart);
    }

    /**
     * Sizes the axis from its longest label: width is the measured text width plus 3.5 label
     * offsets, truncated to int. For example, a 40 px label with a 6 px offset gives 40 + 21 = 61.
     */
    @Override
    public void computeAxisSize(float range, List<String> values) {
        this.labelPaint.setTypeface(this.xAxis.getTypeface());
        this.labelPaint.setTextSize(this.xAxis.getTextSize());
        this.xAxis.computeAxisValues(values);
        String errLabel = this.xAxis.getLongestLabel();
        this.xAxis.labelWidth = (int)(ChartUtils.calcTextWidth(this.labelPaint, errLabel) + this.xAxis.getLabelOffset() * 3.5F);
        this.xAxis.labelHeight = ChartUtils.calcTextHeight(this.labelPaint, errLabel);
    }

    @Override
    public void drawAxisLine(Canvas c) {
        if(this.xAxis.isDrawAxisLineEnabled() && this.xAxis.isEnabled()) {
            this.axisLinePaint.setColor(this.xAxis.getAxisLineColor());
            this.axisLinePaint.setStrokeWidth(this.xAxis.getAxisLineWidth());
            // Top positions put the line on the right content edge and bottom positions on the
            // left; BOTH_SIDED passes both tests and draws two lines.
            if(this.xAxis.getPosition() == XAxis.XAxisPosition.TOP || this.xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE || this.xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                c.drawLine(this.viewPortHandler.contentRight(), this.viewPortHandler.contentTop(), this.viewPortHandler.contentRight(), this.viewPortHandler.contentBottom(), this.axisLinePaint);
            }
            if(this.xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || this.xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE || this.xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                c.drawLine(this.viewPortHandler.contentLeft(), this.viewPortHandler.contentTop(), this.viewPortHandler.contentLeft(), this.viewPortHandler.contentBottom(), this.axisLinePaint);
            }
        }
    }

    @Override
    public void drawGridLines(Canvas c) {
        if(this.xAxis.isDrawGridLinesEnabled() && this.xAxis.isEnabled()) {
            float[] positions = new float[]{0.0F, 0.0F};
            this.gridPaint.setColor(this.xAxis.getGridColor());
            this.gridPaint.setStrokeWidth(this.xAxis.getGridLineWidth());
            BarData bd = this.chart.getData();
            int setCount = bd.getDataSetCount();

            // One grid line per shown index, stepping by labelModulus. Each group spans setCount
            // bars plus the group space, and the line sits half a unit before the group: with 2
            // sets, group space 1 and i = 3, the value is 6 + 3 - 0.5 = 8.5.
            for(int i = this.minX; i <= this.maxX; i += this.xAxis.labelModulus) {
                positions[1] = i * setCount + i * bd.getGroupSpace() - 0.5F;
                this.transformer.pointValuesToPixel(positions);
                // Only lines whose pixel y falls inside the viewport are drawn.
                if(this.viewPortHandler.isInBoundsY(positions[1])) {
                    c.drawLine(this.viewPortHandler.contentLeft(), positions[1], this.viewPortHandler.contentRight(), positions[1], this.gridPaint);
                }
            }
        }
    }

    @Override
    public void drawLimitLines(Canvas c) {
        List<LimitLine> limitLines = this.xAxis.getLimitLines();
        if(limitLines != null && limitLines.size() > 0) {
            float[] pts = new float[]{0.0F, 0.0F};
            Path limitLinePath = new Path();

            for(int i = 0; i < limitLines.size(); ++i) {
                LimitLine l = limitLines.get(i);
                // Stroke style, colour, width and dash are set again for every line, because
                // drawing a label changes the paint's style, colour and path effect.
                this.limitLinePaint.setStyle(Paint.Style.STROKE);
                this.limitLinePaint.setColor(l.getLineColor());
                this.limitLinePaint.setStrokeWidth(l.getLineWidth());
                this.limitLinePaint.setPathEffect(l.getDashPathEffect());
                pts[1] = l.getLimit();
                this.transformer.pointValuesToPixel(pts);
                limitLinePath.moveTo(this.viewPortHandler.contentLeft(), pts[1]);
                limitLinePath.lineTo(this.viewPortHandler.contentRight(), pts[1]);
                c.drawPath(limitLinePath, this.limitLinePaint);
                // The path is reset after each line so the next drawPath does not redraw earlier
                // lines.
                limitLinePath.reset();
                String label = l.getLabel();
                if(label != null && !label.equals("")) {
                    float xOffset = ChartUtils.convertDpToPixel(4.0F);
                    // The label is raised above the line by the line width plus half the text
                    // height, and placed 4 dp in from the edge.
                    float yOffset = l.getLineWidth() + ChartUtils.calcTextHeight(this.limitLinePaint, label) / 2.0F;
                    this.limitLinePaint.setStyle(l.getTextStyle());
                    this.limitLinePaint.setPathEffect(null);
                    this.limitLinePaint.setColor(l.getTextColor());
                    this.limitLinePaint.setStrokeWidth(0.5F);
                    this.limitLinePaint.setTextSize(l.getTextSize());
                    if(l.getLabelPosition() == LimitLine.LimitLabelPosition.POS_RIGHT) {
                        this.limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                        c.drawText(label, this.viewPortHandler.contentRight() - xOffset, pts[1] - yOffset, this.limitLinePaint);
                    } else {
                        this.limitLinePaint.setTextAlign(Paint.Align.LEFT);
                        c.drawText(label, this.viewPortHandler.chartLeft() + xOffset, pts[1] - yOffset, this.limitLinePaint);
                    }
                }
            }

        }
    }

    @Override
    public void drawAxisLabels(Canvas c) {
        if(this.xAxis.isEnabled() && this.xAxis.isDrawLabelsEnabled()) {
            float yOffset = this.xAxis.getLabelOffset();
            this.labelPaint.setTypeface(this.xAxis.getTypeface());
            this.labelPaint.setTextSize(this.xAxis.getTextSize());
            this.labelPaint.setColor(this.xAxis.getLabelColor());
            // TOP and BOTTOM put labels outside the content, right of it left-aligned or left of
            // it right-aligned; the INSIDE variants put them inside. The value passed is a
            // horizontal pixel position.
            if(this.xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                this.labelPaint.setTextAlign(Paint.Align.LEFT);
                this.drawLabels(c, this.viewPortHandler.contentRight() + yOffset);
            } else if(this.xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                this.labelPaint.setTextAlign(Paint.Align.RIGHT);
                this.drawLabels(c, this.viewPortHandler.contentLeft() - yOffset);
            } else if(this.xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                this.labelPaint.setTextAlign(Paint.Align.LEFT);
                this.drawLabels(c, this.viewPortHandler.contentLeft() + yOffset);
            } else if(this.xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                this.labelPaint.setTextAlign(Paint.Align.RIGHT);
                this.drawLabels(c, this.viewPortHandler.contentRight() - yOffset);
            } else {
                // BOTH_SIDED draws the same labels at both content edges, keeping whatever text
                // alignment the paint already holds.
                this.drawLabels(c, this.viewPortHandler.contentLeft());
                this.drawLabels(c, this.viewPortHandler.contentRight());
            }

        }
    }

    @Override
    protected void drawLabels(Canvas c, float yPos) {
        float[] positions = new float[]{0.0F, 0.0F};
        BarData bd = this.chart.getData();
        int setCount = bd.getDataSetCount();

        for(int i = this.minX; i <= this.maxX; i += this.xAxis.labelModulus) {
            // Centres the label on its group: the group start i * setCount + i * groupSpace, plus
            // half the group space, plus half the span of the extra bars. With 3 sets, group space
            // 0.8 and i = 2, that is 6 + 1.6 + 0.4 + 1 = 9.
            positions[1] = i * setCount + i * bd.getGroupSpace() + bd.getGroupSpace() / 2.0F;
            if(setCount > 1) {
                positions[1] += ((float)setCount - 1.0F) / 2.0F;
            }

            this.transformer.pointValuesToPixel(positions);
            // Besides the viewport check, the index must exist in the axis values, so indices
            // outside that list draw nothing instead of throwing.
            if(this.viewPortHandler.isInBoundsY(positions[1]) && i >= 0 && i < this.xAxis.getValues().size()) {
                String label = (String)this.xAxis.getValues().get(i);
                // Adding half the label height moves the baseline down so the text is vertically
                // centred on the group.
                c.drawText(label, yPos, positions[1] + this.xAxis.labelHeight / 2.0F, this.labelPaint);
            }
        }
    }
}
