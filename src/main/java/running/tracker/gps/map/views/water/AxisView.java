/*
 * Draws the fixed value scale beside the scrolling chart: eight labels spaced evenly between a top
 * and bottom padding, and, when the data has a target inside the range, a colored marker with the
 * title text at that value's height. The constructor copies limits, target, title and size unit
 * from the ChartBase through setData, then derives the paddings and a fixed width from the title's
 * measured width. onMeasure reports that width with whatever height the parent offers, and onDraw
 * rebuilds the eight rows from that height on every pass. Its row layout and value-to-height
 * mapping are the same as ValueChartView's, so both views' values line up.
 */
package running.tracker.gps.map.views.water;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.views.TypefaceManager;

import unnamed.ChartBase;

/**
 * 图表左侧刻度
 */
public class AxisView extends View {

    /**
     * Fixed in the constructor from the title width; setData leaves it unchanged.
     */
    private int measuredWidth;
    /**
     * Height from the last onMeasure; onDraw spreads the rows across it.
     */
    private int measuredHeight;
    private Paint paint = new Paint();
    private ChartBase data;
    private String unitText;
    private float maxValue;
    private float minValue;
    private float selectedValue;
    /**
     * One of seven equal gaps between max and min; for example, max 3000 and min 0 give about
     * 428.6 per label.
     */
    private float valueStep;
    private int highlightColor;
    private Activity activity;
    /**
     * Size unit multiplied into paddings, text size, margins and marker size.
     */
    private float unit;
    private float topPadding;
    private float bottomPadding;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private int axisColor;

    public AxisView(BaseActivity activity, ChartBase data) {
        super(activity);
        this.activity = activity;
        setData(data);
        this.valueStep = (maxValue - minValue) / 7f;
        this.topPadding = unit * 16;
        this.bottomPadding = unit * 24;
        this.regularTypeface = TypefaceManager.getInstance().getSansSerifTypeface(this.activity);
        this.boldTypeface = TypefaceManager.getInstance().getMediumTypeface();

        paint.setTypeface(this.regularTypeface);
        paint.setTextSize(10 * unit);
        // Leaves 8.5 units before the title and 9.5 after it; value labels are right-aligned to
        // the same 9.5-unit margin.
        this.measuredWidth = (int) (8.5 * unit + paint.measureText(this.unitText) + 9.5 * unit);
        this.highlightColor = data.getTargetMarkerColor();  //颜色
        this.axisColor = activity.getResources().getColor(R.color.white_70);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        paint.setTypeface(regularTypeface);
        paint.setTextSize(DensityUtils.dpToPx(activity, 10.0f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Three quarters of the font's ascent-to-descent height serves as an approximate text
        // height for centering text on a row.
        float textHeight = (float) (Math.ceil(metrics.descent - metrics.ascent) * 3 / 4f);

        // Rows span what remains after both paddings and one text height, split into 7 gaps giving
        // 8 lines; for example, height 300, text height 10 and unit 1 give 300 - 10 - 24 - 16 =
        // 250, so each gap is about 35.7.
        float totalHeight = measuredHeight - textHeight - bottomPadding - topPadding;
        float itemHeight = totalHeight / 7;
        List<Float> positionArray = new ArrayList<Float>();
        for(int i = 0; i < 8; i++) {
            float pos = itemHeight * i + textHeight / 2 + topPadding;
            positionArray.add(pos);
        }

        float topScale = positionArray.get(0);
        float bottomScale = positionArray.get(7);
        // Pixels per value unit; a value v sits at topScale + (maxValue - v) * scale, so larger
        // values are drawn higher.
        float scale = (bottomScale - topScale) / (maxValue - minValue);

        //左侧尺寸以及标识
        paint.setTypeface(regularTypeface);
        paint.setTextSize(DensityUtils.dpToPx(activity, 10.0f));
        paint.setColor(axisColor);

        // Baselines sit half a text height below each row so the label is centered on it; since
        // valueStep * scale equals itemHeight, label i lands exactly on row i.
        drawValueLabel(canvas, maxValue, positionArray.get(0) + textHeight / 2);
        drawValueLabel(canvas, maxValue - 1 * valueStep, positionArray.get(0) + textHeight / 2 + 1 * valueStep * scale);
        drawValueLabel(canvas, maxValue - 2 * valueStep, positionArray.get(0) + textHeight / 2 + 2 * valueStep * scale);
        drawValueLabel(canvas, maxValue - 3 * valueStep, positionArray.get(0) + textHeight / 2 + 3 * valueStep * scale);
        drawValueLabel(canvas, maxValue - 4 * valueStep, positionArray.get(0) + textHeight / 2 + 4 * valueStep * scale);
        drawValueLabel(canvas, maxValue - 5 * valueStep, positionArray.get(0) + textHeight / 2 + 5 * valueStep * scale);
        drawValueLabel(canvas, maxValue - 6 * valueStep, positionArray.get(0) + textHeight / 2 + 6 * valueStep * scale);
        drawValueLabel(canvas, minValue, positionArray.get(7) + textHeight / 2);

        // The marker is drawn only for a positive target within [minValue, maxValue]; zero or
        // negative targets show no marker.
        if (!(selectedValue > 0 && selectedValue >= minValue && selectedValue <= maxValue)) {
            return;
        }

        paint.setColor(highlightColor);
        paint.setTextSize(DensityUtils.dpToPx(activity, 10.0f));
        paint.setTypeface(boldTypeface);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight2 = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) / 4f * 3);

        // Uses the same mapping as the labels, so the marker lines up with the scale.
        float positionY = topScale + (maxValue - selectedValue) * scale;

        float markerHeight = 13.5f * unit;

        // The body is 13.5 units tall, centered on the value, and stops 6 units short of the right
        // edge, where the arrow's tip reaches the full width.
        float rectTop = positionY - markerHeight / 2;
        float rectRight = measuredWidth - 6 * unit;
        float rectBottom = positionY + markerHeight / 2;
        canvas.drawRect(0, rectTop, rectRight, rectBottom, paint);

        // Triangle from the body's right side to a point on the view's right edge at the value's
        // height.
        Path path = new Path();
        path.moveTo(measuredWidth - 6 * unit, rectTop);
        path.lineTo(measuredWidth, positionY);
        path.lineTo(measuredWidth - 6 * unit, rectBottom);
        path.lineTo(measuredWidth - 6 * unit, rectTop);
        canvas.drawPath(path, paint);

        paint.setColor(0xffffffff);
        paint.setTypeface(boldTypeface);
        String str = unitText;
        // Title right-aligned 8 units from the edge, with its baseline lowered by half its height
        // so it is centered on the marker.
        canvas.drawText(str, measuredWidth - unit * 8 - paint.measureText(str), positionY + textHeight2 / 2, paint);
    }

    private void drawValueLabel(Canvas canvas, float value, float y) {
        // Text comes from ChartBase.formatValue, right-aligned 9.5 units from the view's edge.
        String str = data.formatValue(value);
        canvas.drawText(str, measuredWidth - paint.measureText(str) - 9.5f * unit, y, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = getSuggestedMinimumHeight();
        // Uses the parent's size from the spec, or the suggested minimum when the spec is
        // unspecified.
        measuredHeight = View.getDefaultSize(minHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Recomputes valueStep so later data keeps the labels in step; the view only redraws once
     * invalidated, as WaterChartPanel.refreshViews does.
     */
    public void setData(final ChartBase data) {
        this.data = data;
        this.maxValue = data.getMaxY();
        this.minValue = data.getMinY();
        // getTarget supplies the highlighted value, getTitle the marker text, and getDensity
        // the size unit.
        this.selectedValue = data.getTarget();
        this.unitText = data.getTitle();
        this.unit = data.getDensity();
        this.valueStep = (maxValue - minValue) / 7f;
    }
}
