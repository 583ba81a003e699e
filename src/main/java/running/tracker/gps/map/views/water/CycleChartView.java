/*
 * Draws a bar chart of per-day values that is wider than the screen. It has eight horizontal grid
 * lines, an optional dashed threshold line, one column per day with day-of-month labels, dates and
 * dividers at month starts, an optional highlighted day, and rounded bars. The constructor loads
 * data through setData and fixes the content width; onMeasure reports that width. onDraw derives
 * all vertical geometry from the measured height on each pass, mapping maxValue to the top grid
 * line and minValue to the bottom one. setSelectIndex redraws one bar in its own color.
 */
package running.tracker.gps.map.views.water;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.BitmapUtils;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.views.TypefaceManager;

import unnamed.ChartBase;

public class CycleChartView extends View {
    private Paint paint;
    private BaseActivity activity;

    /**
     * Keys are 1-based day numbers that use the same column formula as the labels; values are bar
     * heights in chart units.
     */
    private LinkedHashMap<Integer, Float> weightsByDay;

    private int dayCount;
    /**
     * Either the day number to highlight, or -1 or -2, which draw every label in one of the two
     * plain colors.
     */
    private int highlightDay;
    /**
     * Compared with the day keys of weightsByDay, not with list positions.
     */
    private int selectedIndex;

    private long startTime;
    private int extraCells;
    private int dayWidth;
    private int measuredHeight;

    private float minValue;
    private float maxValue;
    private float density;
    private float threshold;

    private float labelPadding;
    private float bottomPadding;
    private float markerOffset;
    private float valueStep;

    private int activeColor;
    private int inactiveColor;
    private int lineColor;
    private int dividerColor;

    private int periodColor;
    private int fertileColor;
    private int periodPreColor;
    private int fertilePreColor;
    private int mensesColor;

    private int faintColor;
    private Bitmap ovulationIcon;

    private Typeface textTypeface;
    private Typeface numberTypeface;
    private int contentWidth;

    public CycleChartView(BaseActivity activity, ChartBase chartData) {
        super(activity);

        this.paint = new Paint();
        this.selectedIndex = 0;
        this.activity = activity;

        // setData must run first, because contentWidth and the paddings below read dayCount,
        // extraCells, dayWidth and density.
        setData(chartData);
        // One column per day, plus extraCells, plus one. For example, 30 days, 4 extra cells and
        // 40 px columns give 35 × 40 = 1400 px.
        this.contentWidth = ((this.dayCount + this.extraCells) + 1) * this.dayWidth;

        this.labelPadding = 16.0f * this.density;
        this.bottomPadding = 24.0f * this.density;
        this.markerOffset = 11.0f * this.density;

        numberTypeface = TypefaceManager.getInstance().getSansSerifTypeface(activity);
        textTypeface = TypefaceManager.getInstance().getMediumTypeface();

        lineColor = Color.parseColor("#26FFFFFF");
        dividerColor = Color.parseColor("#0FFFFFFF");

        activeColor = chartData.getTargetMetColor();
        inactiveColor = chartData.getBelowTargetColor();

        periodColor = activity.getResources().getColor(R.color.weight_chart_period);
        fertileColor = activity.getResources().getColor(R.color.weight_chart_fertile);
        faintColor = Color.parseColor("#b2FFFFFF");

        mensesColor = activity.getResources().getColor(R.color.menses_color_p);

        periodPreColor = activity.getResources().getColor(R.color.weight_chart_period_pre);
        fertilePreColor = activity.getResources().getColor(R.color.weight_chart_fertile_pre);

        ovulationIcon = BitmapUtils.loadBitmap(activity, R.drawable.npc_ic_chart_ovulation);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        this.paint.setShader(null);

        // The integer division happens first. With extraCells 4, 5 / 2 = 2, minus 0.5 gives 1.5
        // cells, so with 40 px columns day 1 spans 60 to 100 px.
        float xStart = ((float) ((this.extraCells + 1) / 2)) - 0.5f;
        float dayStartX = ((float) this.dayWidth) * xStart;
        float dayOffsetX = 0.0f;

        paint.setTypeface(this.numberTypeface);
        paint.setTextSize(DensityUtils.dpToPx(activity, 10f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Label height is three quarters of the rounded-up font height. For example, a 13.4 px
        // ascent-to-descent span gives 14 × 0.75 = 10.5 px.
        float textHeight = (float) ((Math.ceil((double) (metrics.descent - metrics.ascent)) * 3.0d) / 4.0d);

        float dateTextHeight = (float) textHeight;
        float labelHeight = (((float) this.measuredHeight) - dateTextHeight) - this.bottomPadding;

        // The grid fills the height above the labels and the bottom padding, minus labelPadding,
        // split into seven equal bands.
        float lineHeight = (labelHeight - this.labelPadding) / 7.0f;
        float lineMargin = dateTextHeight / 2.0f;

        float value_lines_drawOffsetY0 = (lineMargin + this.labelPadding) + (0.0f * lineHeight);
        float value_lines_drawOffsetY = (lineMargin + this.labelPadding) + (7.0f * lineHeight);

        // Pixels per chart unit, found by dividing the grid span by the value range. maxValue must
        // exceed minValue, or every y becomes infinite or NaN.
        float bgValueStep = (value_lines_drawOffsetY - value_lines_drawOffsetY0) / (this.maxValue - minValue);

        // valueStep is a seventh of the range, so line k lands at the top + k × lineHeight. This
        // gives evenly spaced lines: the outer two in lineColor and the inner six in dividerColor.
        float value_lines8_drawOffsetY = value_lines_drawOffsetY0 + (this.valueStep * 1.0f * bgValueStep);
        float value_lines7_drawOffsetY = value_lines_drawOffsetY0 + (this.valueStep * 2.0f * bgValueStep);
        float value_lines6_drawOffsetY = value_lines_drawOffsetY0 + (this.valueStep * 3.0f * bgValueStep);
        float value_lines5_drawOffsetY = value_lines_drawOffsetY0 + (this.valueStep * 4.0f * bgValueStep);
        float value_lines4_drawOffsetY = value_lines_drawOffsetY0 + (this.valueStep * 5.0f * bgValueStep);
        float value_lines3_drawOffsetY = value_lines_drawOffsetY0 + (this.valueStep * 6.0f * bgValueStep);


        //draw background lines
        paint.setColor(lineColor);
        paint.setStrokeWidth(1.0f * this.density);

        canvas.drawLine(dayOffsetX, value_lines_drawOffsetY0, (float) this.contentWidth, value_lines_drawOffsetY0, paint);
        paint.setColor(dividerColor);
        canvas.drawLine(dayOffsetX, value_lines8_drawOffsetY, (float) this.contentWidth, value_lines8_drawOffsetY, paint);
        canvas.drawLine(dayOffsetX, value_lines7_drawOffsetY, (float) this.contentWidth, value_lines7_drawOffsetY, paint);
        canvas.drawLine(dayOffsetX, value_lines6_drawOffsetY, (float) this.contentWidth, value_lines6_drawOffsetY, paint);
        canvas.drawLine(dayOffsetX, value_lines5_drawOffsetY, (float) this.contentWidth, value_lines5_drawOffsetY, paint);
        canvas.drawLine(dayOffsetX, value_lines4_drawOffsetY, (float) this.contentWidth, value_lines4_drawOffsetY, paint);
        canvas.drawLine(dayOffsetX, value_lines3_drawOffsetY, (float) this.contentWidth, value_lines3_drawOffsetY, paint);
        paint.setColor(lineColor);
        canvas.drawLine(dayOffsetX, value_lines_drawOffsetY, (float) this.contentWidth, value_lines_drawOffsetY, paint);


        //draw dashed threshold line
        if (threshold > 0.0f && threshold >= minValue && threshold <= maxValue) {
            // This uses the same mapping as the bars, y = top + (max − value) × pixels per unit,
            // so a threshold equal to maxValue sits on the top line.
            float move_target_offsetY = value_lines_drawOffsetY0 + (this.maxValue - threshold) * bgValueStep;
            paint.setColor(faintColor);
            paint.setStrokeWidth(this.density);
            // Dash and gap are both density truncated to whole pixels, at least one pixel.
            float lineLength = (float) Math.max(1, (int) ((1.0f * this.density)));

            int pos = (int) dayOffsetX;
            // The do-while always draws at least one dash, then moves on by a dash plus an equal
            // gap until it passes contentWidth. For example, density 2.75 gives 2 px dashes every
            // 4 px.
            do {
                canvas.drawLine((float) pos, move_target_offsetY, ((float) ((int) lineLength)) + ((float) pos), move_target_offsetY, paint);
                pos = (int) (((float) pos) + (2.0f * lineLength));
            } while (((float) pos) <= ((float) this.contentWidth));
        }


        //draw labels
        Date today = new Date();
        for (int day = 1; day <= this.dayCount; day++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.startTime);
            // Calendar field 6 is DAY_OF_YEAR, so this steps day − 1 days from startTime, rolling
            // over month and year ends; field 5 below is DAY_OF_MONTH.
            calendar.add(6, day - 1);

            today.setTime(calendar.getTimeInMillis());

            String label = String.valueOf(calendar.get(5));
            // The size is reset on each pass because the month-start branch switches it to 12 dp.
            paint.setTextSize(DensityUtils.dpToPx(activity, 10f));
            // This is the column centre. For example, day 3 with 40 px columns and a 60 px start
            // gives 2.5 × 40 + 60 = 160.
            float drawOffsetX = ((float) (day - 0.5f)) * ((float) this.dayWidth);
            float drawX = drawOffsetX + dayStartX;

            if (this.highlightDay == day) {

                //draw shade
                paint.setShader(null);
                LinearGradient linearGradient = new LinearGradient(drawX, value_lines_drawOffsetY0, drawX, value_lines_drawOffsetY, Color.parseColor("#196C2088"), Color.parseColor("#19FFFFFF"), Shader.TileMode.REPEAT);
                paint.setShader(linearGradient);
                canvas.drawRect(dayOffsetX + ((float) ((day - 1) * this.dayWidth)) + dayStartX, value_lines_drawOffsetY0, dayStartX + (((float) (this.dayWidth * day))), value_lines_drawOffsetY, paint);
                paint.setShader(null);

                paint.setColor(-553648129);
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                // rounded marker behind the highlighted day label
                Path path = new Path();
                // Builds a five-point marker: its tip sits 0.6 text heights above the label line,
                // and its body is 1.8 text heights wide and 1.4 tall, with corners softened by
                // CornerPathEffect.
                path.moveTo(drawX, (value_lines_drawOffsetY + markerOffset) - (((float) textHeight) * 0.6f));
                path.lineTo(drawX - (((float) textHeight) * 0.9f), value_lines_drawOffsetY + markerOffset);
                path.lineTo(drawX - (((float) textHeight) * 0.9f), (value_lines_drawOffsetY + markerOffset) + (((float) textHeight) * 1.4f));
                path.lineTo((((float) textHeight) * 0.9f) + drawX, (value_lines_drawOffsetY + markerOffset) + (((float) textHeight) * 1.4f));
                path.lineTo((((float) textHeight) * 0.9f) + drawX, value_lines_drawOffsetY + markerOffset);
                path.lineTo(drawX, (value_lines_drawOffsetY + markerOffset) - (((float) textHeight) * 0.6f));
                CornerPathEffect pathEffect = new CornerPathEffect(this.density * 1.0f);
                paint.setPathEffect(pathEffect);

                canvas.drawPath(path, paint);

                // The path effect is cleared so later lines are not rounded; the color set next is
                // for the label drawn over the marker.
                paint.setPathEffect(null);
                paint.setColor(-13688701);

            } else {
                paint.setTypeface(this.textTypeface);

                // Outside a real highlight, -1 and -2 pick one of the two colors for every label;
                // otherwise each day after the highlighted one gets the lower-alpha color.
                if (this.highlightDay == -1) {
                    paint.setColor(0x88FFFFFF);
                } else if (this.highlightDay == -2) {
                    paint.setColor(0x2EFFFFFF);
                } else if (day > this.highlightDay) {
                    paint.setColor(0x2EFFFFFF);
                } else {
                    paint.setColor(0x88FFFFFF);
                }
            }

            // Only odd days and the highlighted day get a number, for example days 1, 3, 5 … plus
            // day 12 when it is highlighted.
            if (day % 2 != 0 || this.highlightDay == day) {
                canvas.drawText(label, drawX - (paint.measureText(label) / 2.0f), (value_lines_drawOffsetY + markerOffset) + ((float) textHeight), paint);
            }

            // On the first of a month, a formatted date is drawn above the top grid line and a
            // divider runs through that column's centre.
            if (calendar.get(5) == 1) {
                String dateText = DateTimeUtils.formatTimestamp(activity, calendar.getTimeInMillis());
                paint.setTextSize(DensityUtils.dpToPx(activity, 12f));
                paint.setTypeface(this.textTypeface);
                paint.setColor(0x88FFFFFF);

                canvas.drawText(dateText, drawX - (paint.measureText(dateText) / 2.0f), value_lines_drawOffsetY0 - lineMargin, paint);

                paint.setColor(dividerColor);
                canvas.drawLine(drawX, value_lines_drawOffsetY0, drawX, value_lines_drawOffsetY, paint);
            }
        }

        ArrayList<Integer> dates = new ArrayList();
        for (Integer key : this.weightsByDay.keySet()) {
            dates.add(key);
        }

        //draw bars
        for (int pos = 0; pos < dates.size(); pos++) {
            int day = (Integer) dates.get(pos);
            float score = (Float) this.weightsByDay.get(day);
            // The selected day overrides the threshold colors; a score exactly at the threshold
            // counts as met.
            if (day == this.selectedIndex) {
                paint.setColor(-1);
            } else {
                if (score >= this.threshold) {
                    paint.setColor(this.activeColor);
                } else {
                    paint.setColor(this.inactiveColor);
                }
            }
            float pointX = ((float) day) - 0.5f;
            pointX = (pointX * ((float) this.dayWidth)) + dayStartX;
            float pointY = value_lines_drawOffsetY0 + ((this.maxValue - score) * bgValueStep);

            // Bars are two thirds of a column wide, with a corner radius of one twelfth; for
            // example, 36 px columns give 24 px bars with a 3 px radius.
            float intRadius = ((float) this.dayWidth) / 12.0f;
            float intHalfWidth = ((float) this.dayWidth) / 3.0f;

            float leftX = pointX - intHalfWidth;
            float rightX = pointX + intHalfWidth;
            float bottomY = (2.0f * intRadius) + pointY;
            // When the rounded cap would cross the baseline, as for scores near or below minValue,
            // only a stub 2 × radius tall is drawn, resting on the baseline. For example, baseline
            // 246.75, radius 3 and a top at 242 give a stub from 240.75.
            if (bottomY > value_lines_drawOffsetY) {
                canvas.drawRoundRect(new RectF(leftX + 0.4f, value_lines_drawOffsetY - 2.0f * intRadius, rightX - 0.4f, value_lines_drawOffsetY), intRadius, intRadius, paint);
            } else {
                // Otherwise the rounded cap sits at the value, and a square rectangle from the
                // cap's middle to the baseline covers the cap's lower corners. Scores above
                // maxValue are not clamped and rise past the top line.
                canvas.drawRoundRect(new RectF(leftX + 0.4f, pointY, rightX - 0.4f, bottomY), intRadius, intRadius, paint);

                canvas.drawRect(leftX, pointY + intRadius, rightX, value_lines_drawOffsetY, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores the width spec and is always contentWidth, so the chart can be wider
        // than its parent; the height follows the spec.
        this.measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(contentWidth, this.measuredHeight);
    }

    public void setData(ChartBase data) {
        this.weightsByDay = data.getValues();
        this.dayCount = data.getDayCount();
        this.startTime = data.getStartTime();
        this.maxValue = data.getMaxY();
        this.minValue = data.getMinY();
        this.threshold = data.getTarget();
        this.highlightDay = data.getTodayIndex();

        this.dayWidth = data.getColumnWidth();
        this.extraCells = data.getColumnCount();
        this.density = data.getDensity();

        // A seventh of the range, to match the seven grid bands in onDraw.
        this.valueStep = (this.maxValue - this.minValue) / 7.0f;
    }

    public void setSelectIndex(int selectIndex) {
        if (this.selectedIndex != selectIndex) {
            this.selectedIndex = selectIndex;
            // The chart is redrawn only when the index changes; postInvalidate may be called from
            // any thread.
            postInvalidate();
        }
    }
}
