/*
 * Draws one column of a vertical split chart: a gradient bar whose height follows a relative
 * speed, a value caption near the bottom, and optionally a background, a dot, a label and large
 * pace text above the bar. bind copies a SplitSegment into fields and requests a redraw.
 * onSizeChanged turns the shared static ratios into pixel positions, and onDraw reads both. The
 * ratios are percentages of maxScale, shared by all instances and set once when the class loads.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.SplitSegment;

public class VerticalChartItem extends View {
    /**
     * All values are parts of maxScale, so a ratio of 25 means a quarter of the view height.
     */
    public static class ScaleConfig {
        public static void initScale() {
            maxScale = 100f;
            topRatio = 2f;
            bottomRatio = 10f;
            labelRatio = 25f;
            barRatio = 63f;
            extentRatio = 65f;
        }
    }

    static {
        // Runs at class load, so the ratios are set before any instance is sized.
        ScaleConfig.initScale();
    }
    private int viewWidth = 0;
    private int viewHeight = 0;
    public float strokeOffset = 0f;
    public float topMargin = 0f;
    public float barTop = 0f;
    public float barExtent = 0f;
    private boolean highlighted = false;
    /**
     * Share of barHeight that the bar fills, taken from relativeSpeed; the default -1 keeps the
     * bar hidden until bind runs.
     */
    private float fraction = -1;
    private int index = -1;
    /**
     * The default -1 skips the bottom caption until bind sets a value.
     */
    private float value = -1f;
    private boolean secondsFormat = true;
    private float paddingPx = 0f;
    private int barInset = 0;
    private boolean showLabels = false;
    private int colorStyle = 0;
    private int displayMode = 0;
    private float cornerRadius = 0f;
    /**
     * Counts the font sizes fitTextSize has tried; fitValueText resets it before each fit.
     */
    private int shrinkSteps = 0;
    public static float maxScale;
    public static float topRatio;
    public static float bottomRatio;
    public static float labelRatio;
    public static float barRatio;
    public static float extentRatio;
    private Paint barPaint;
    private Paint dotPaint;
    private Paint backgroundPaint;
    private TextPaint topLabelPaint;
    private TextPaint valuePaint;
    private TextPaint unitPaint;
    private String labelText;
    private String valueText;
    private int rowOffset;

    public VerticalChartItem(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Text sizes, padding and corner radius are converted from dp to pixels here, so they follow
     * screen density.
     */
    private void initPaints() {
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setAntiAlias(true);
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(getContext().getResources().getColor(R.color.white));
        dotPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(308587761);
        backgroundPaint.setAntiAlias(true);
        topLabelPaint = new TextPaint();
        topLabelPaint.setColor(getContext().getResources().getColor(R.color.black_4a));
        topLabelPaint.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(getContext()));
        topLabelPaint.setTextSize(DensityUtils.dpToPx(getContext(), 12.0f));
        topLabelPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new TextPaint();
        valuePaint.setColor(getContext().getResources().getColor(R.color.black_4a));
        valuePaint.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getContext()));
        valuePaint.setTextSize(DensityUtils.dpToPx(getContext(), 40.0f));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);
        unitPaint = new TextPaint();
        unitPaint.setColor(getContext().getResources().getColor(R.color.black_4a));
        unitPaint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        unitPaint.setTextSize(DensityUtils.dpToPx(getContext(), 12.0f));
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setAntiAlias(true);
        paddingPx = DensityUtils.dpToPx(getContext(), 8.0f);
        cornerRadius = DensityUtils.dpToPx(getContext(), 4.0f);
    }

    // Shrinks the value text by one unit per step until it fits the view width, at most 30 steps.
    private void fitTextSize(String text, float size) {
        // Example: starting at 80 px, the sizes tried are 80, 79 and so on. The count rises before
        // the test, so at most 30 sizes are set and the smallest is 51 px. While viewWidth is
        // still 0 before layout, all 30 steps run; onSizeChanged refits once the real width is
        // known.
        valuePaint.setTextSize(size);
        shrinkSteps++;
        if (!(valuePaint.measureText(text) <= viewWidth || shrinkSteps >= 30)) {
            fitTextSize(text, size - 1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLabels && getContext() != null) {
            // The background runs from the top of the view down to the bar's bottom edge (barTop +
            // barExtent), inset by barInset on both sides.
            RectF bg = new RectF(barInset, 0, viewWidth - barInset, (int) (barTop + barExtent));
            canvas.drawRect(bg, backgroundPaint);
        }

        if (fraction >= 0) {
            // colorStyle 1 and 2 pick other gradient pairs; any other value keeps this default
            // pair.
            int startColor = Color.parseColor("#786DFF");
            int endColor = Color.parseColor("#688FFF");
            if (colorStyle == 1) {
                startColor = 0xFF43C698;
                endColor = 0xFFB4EC51;
            } else if (colorStyle == 2) {
                startColor = 0xFFFC9643;
                endColor = 0xFFFF2278;
            }
            // The bar's top rises with fraction while its bottom stays fixed. With height 400,
            // barTop is 100 and barHeight 252, so a fraction of 0.5 puts the top at 100 + 252 ×
            // 0.5 = 226 and the bottom at 360.
            Point start = new Point(barInset, (int) (barTop + barHeight * (1f - fraction)));
            Point end = new Point(viewWidth - barInset, (int) (barTop + barExtent));
            Shader shader = new LinearGradient(start.x, start.y, end.x, end.y, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
            barPaint.setShader(shader);
            RectF bar = new RectF(start.x, start.y, end.x, end.y);
            canvas.drawRoundRect(bar, cornerRadius, cornerRadius, barPaint);
        }

        int px1 = DensityUtils.dpToPx(getContext(), 1);
        if (value >= 0) {
            String valueStr = "";
            // Modes 0 and 2 show the value with one decimal; other modes pass a converted count to
            // formatMinSec.
            if (displayMode == 0 || displayMode == 2) {
                valueStr = WorkoutUtils.formatFloatOneDecimal(value);
            } else {
                long div;
                // With secondsFormat the value is multiplied by 1000. Otherwise it is truncated to
                // a whole number first, then multiplied by 1000 and divided by 60, so 90.7 gives
                // 90 × 1000 / 60 = 1500.
                if (secondsFormat) {
                    div = (long) (value * 1000f);
                } else {
                    div = ((long) value * 1000) / 60;
                }
                String tmp = WorkoutUtils.formatMinSec(div);
                valueStr = tmp;
            }
            // Ascent is negative, so this sum is minus the text height. Subtracting half of it
            // moves the baseline down, centering the text near 95% of the height (100 minus half
            // of bottomRatio 10, over 100), which is y = 380 for a height of 400.
            float fontHeight = topLabelPaint.getFontMetrics().ascent + -topLabelPaint.getFontMetrics().descent;
            canvas.drawText(valueStr, viewWidth / 2, (viewHeight * ((maxScale - (bottomRatio / 2f)) / maxScale)) - (fontHeight / 2f), topLabelPaint);

        }
        if (showLabels && getContext() != null) {
            int px4 = DensityUtils.dpToPx(getContext(), 4);
            int px5 = DensityUtils.dpToPx(getContext(), 5);
            // The dot's center sits 9 dp (4 + 5) below the bar's top edge and has a 5 dp radius,
            // so it lies inside the bar.
            PointF pos = new PointF(viewWidth / 2, barTop + (barHeight * (1f - fraction)) + px4 + px5);
            canvas.drawCircle(pos.x, pos.y, px5, dotPaint);
            // Moving up 4 + 5 + 5 = 14 dp lands 5 dp above the bar's top; the label and then the
            // value text are stacked upward from there.
            pos.y -= px4;
            pos.y -= px5;
            pos.y -= px5;
            float labelBase = pos.y;
            pos.y -= unitPaint.getFontMetrics().bottom;
            pos.y -= px1;
            canvas.drawText(labelText, pos.x, pos.y, unitPaint);
            // The value baseline sits one unit-text height above labelBase, less 3 dp so the two
            // lines overlap slightly. It is then raised further by the value font's bottom metric.
            pos.y = labelBase - (unitPaint.getFontMetrics().descent - unitPaint.getFontMetrics().ascent - px1 * 3);
            pos.y -= valuePaint.getFontMetrics().bottom;
            canvas.drawText(valueText, pos.x, pos.y, valuePaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Each vertical position is a share of the new height over maxScale. A height of 400 gives
        // barHeight 252, strokeOffset 8, topMargin 40, barTop 100 and barExtent 260, so the bar's
        // bottom is at 360.
        viewWidth = width;
        viewHeight = height;
        barHeight = (viewHeight * barRatio) / maxScale;
        strokeOffset = (viewHeight * topRatio) / maxScale;
        topMargin = (viewHeight * bottomRatio) / maxScale;
        barTop = (viewHeight * labelRatio) / maxScale;
        barExtent = (viewHeight * extentRatio) / maxScale;
        // The allowed width has changed, so the large value text is refitted, starting from 40 dp
        // as bind does.
        if (valueText != null) {
            fitValueText(valueText, DensityUtils.dpToPx(getContext(), 40));
        }
        invalidate();
    }

    private void highlight() {
        // Sets the bar and caption colors and the highlighted flag; bind calls this for every
        // non-null segment.
        barPaint.setColor(Color.parseColor("#ffffff"));
        topLabelPaint.setColor(Color.parseColor("#4a4a4a"));
        highlighted = true;
    }

    public VerticalChartItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public void bind(String rowLabel, int mode, boolean secondsFlag, SplitSegment segment, int marginPx, int viewIndex, boolean showLabel) {
        // A null segment leaves every field as it was, so the view keeps its previous content.
        if (segment != null) {
            index = viewIndex;
            value = segment.endDistance;
            showLabels = showLabel;
            displayMode = mode;
            rowOffset = marginPx;
            secondsFormat = secondsFlag;
            labelText = rowLabel;
            // pace is multiplied by 60 and truncated to an int before formatting, so 5.5 becomes
            // 330.
            valueText = WorkoutUtils.formatTime((int) (segment.pace * 60f), false);
            fitValueText(valueText, DensityUtils.dpToPx(getContext(), 40));
            colorStyle = segment.marker;
            // relativeSpeed becomes the share of the bar that is filled; marginPx serves as both
            // barInset and rowOffset.
            fraction = segment.relativeSpeed;
            barInset = marginPx;
            highlight();
            invalidate();
        }
    }

    public VerticalChartItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    public void fitValueText(String text, float maxWidth) {
        // Resetting the counter lets each fit try up to 30 sizes; the second argument is the
        // starting text size in pixels.
        shrinkSteps = 0;
        fitTextSize(text, maxWidth);
    }
    /**
     * onSizeChanged sets this to 63% of the height, and onDraw uses it to place the bar's top and
     * the dot.
     */
    public float barHeight ;
}
