/*
 * Draws x-axis labels and vertical grid lines for a grouped bar chart, where each x index takes
 * one slot per data set plus one bar width. Both methods step from minX by axis.labelStep and map
 * the index to a chart-space x value. They then convert that value to pixels with the transformer
 * and draw only when the pixel lies inside the viewport.
 */
package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;

public class BarChartXAxisRenderer extends AxisRendererBase {

    protected BarChart chart;

    public BarChartXAxisRenderer(ChartContext context, ChartTransformer transformer, AxisModel axis, BarChart chart) {
        super(context, transformer, axis);
        this.chart = chart;
    }

    @Override
    protected void drawLabels(Canvas canvas, float y) {
        float[] positions = new float[]{0.0F, 0.0F};
        BarChartData data = this.chart.getData();
        int dataSetCount = data.getDataSetCount();

        // A label's x is index*dataSetCount + index*barWidth + barWidth/2, shifted right by
        // (dataSetCount-1)/2 when there are several sets. Example: index 2, 3 sets, barWidth 0.5
        // gives 6 + 1 + 0.25 = 7.25, then plus 1 = 8.25.
        for (int fixIndex = this.minX; fixIndex <= this.maxX; fixIndex += this.axis.labelStep) {
            positions[0] = fixIndex * dataSetCount + fixIndex * data.getBarWidth() + data.getBarWidth() / 2.0F;
            if (dataSetCount > 1) {
                positions[0] += (float) (dataSetCount - 1) / 2.0F;
            }

            this.transformer.transformPoints(positions);
            // Indices outside the axis value list are skipped even when their pixel is in bounds,
            // so a minX below 0 or a maxX past the last value draws nothing there.
            if (this.viewPortHandler.isInBoundsX(positions[0]) && fixIndex >= 0 && fixIndex < this.axis.getValues().size()) {
                String label = (String) this.axis.getValues().get(fixIndex);
                if (this.axis.isAvoidFirstLast()) {
                    float width;
                    // With avoidFirstLast on, the last label moves left by half its width only
                    // when it is wider than twice the right offset and would run past the chart
                    // width. The first label always moves right by half its width.
                    if (fixIndex == this.axis.getValues().size() - 1) {
                        width = ChartUtils.calcTextWidth(this.labelPaint, label);
                        if (width > this.viewPortHandler.getRightOffset() * 2.0F && positions[0] + width > this.viewPortHandler.getChartWidth()) {
                            positions[0] -= width / 2.0F;
                        }
                    } else if (fixIndex == 0) {
                        width = ChartUtils.calcTextWidth(this.labelPaint, label);
                        positions[0] += width / 2.0F;
                    }
                }

                canvas.drawText(label, positions[0], y, this.labelPaint);
            }
        }

    }

    @Override
    public void drawGridLines(Canvas canvas) {
        if (this.axis.isEnabled() && this.axis.isDrawGridLines()) {
            float[] positions = new float[]{0.0F, 0.0F};
            this.gridPaint.setColor(this.axis.getGridColor());
            this.gridPaint.setStrokeWidth(this.axis.getGridLineWidth());
            BarChartData data = this.chart.getData();
            int dataSetCount = data.getDataSetCount();

            // Grid lines stop strictly before maxX and sit at index*dataSetCount + index*barWidth
            // - 0.5. Example: index 1, 2 sets, barWidth 0.4 gives 2 + 0.4 - 0.5 = 1.9.
            for (int index = this.minX; index < this.maxX; index += this.axis.labelStep) {
                positions[0] = index * dataSetCount + index * data.getBarWidth() - 0.5F;
                this.transformer.transformPoints(positions);
                if (this.viewPortHandler.isInBoundsX(positions[0])) {
                    canvas.drawLine(positions[0], this.viewPortHandler.contentTop(), positions[0], this.viewPortHandler.contentBottom(), this.gridPaint);
                }
            }
        }

    }
}
