/*
 * Draws a rectangular progress border around a FrameLayout's children: a faint outline rectangle
 * and a thick progress path. The path starts just left of the top centre and runs clockwise right,
 * down, left, up and back right. progressPercent, a fraction from 0 to 1, is spread over these
 * five segments in proportion to their lengths, and a CornerPathEffect rounds the corners of both
 * paths.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProgressRectFrameLayout extends FrameLayout {

    private int borderWidthDp = 13;
    private int outlineWidthDp = 3;
    private int progressColor;

    private int cornerRadiusDp = 6;
    private float progressPercent = 0;
    /**
     * Integer division, so 13 / 4 gives 3dp.
     */
    private int notchHalfDp = borderWidthDp / 4;

    private Path outlinePath = new Path();
    private Path progressPath = new Path();

    private Paint paint = new Paint();
    private int outlineColor;
    PathEffect pathEffect;
    private final float density;

    public ProgressRectFrameLayout(Context context) {
        this(context, null);
    }

    public ProgressRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        density = context.getResources().getDisplayMetrics().density;

        progressColor = Color.parseColor("#FFFFFF");
        outlineColor = Color.parseColor("#16ffffff");

         // The 6dp corner radius is converted to pixels once, here.
         pathEffect = new CornerPathEffect(cornerRadiusDp * density);
        setWillNotDraw(false);
    }

    /**
     * Each segment's share of the whole loop, refilled by onDraw on every frame.
     */
    float[] segmentLengths = new float[5];

    /**
     * Subtracts the shares of the earlier segments, then returns 1 for a full segment, the partial
     * share for a partly filled one, or 0; an out-of-range index also gives 0. With shares 0.1875,
     * 0.125, 0.375, 0.125 and 0.1875, a total of 0.25 gives 1 for segment 0, 0.5 for segment 1 and
     * 0 for segment 2.
     */
    private float segmentFraction(float totalPercent, int seg) {
        float fraction = 0;

        if (seg >= 0 && seg < segmentLengths.length) {
            float p = totalPercent;
            for (int j = 1; j < seg + 1; j++)
                p -= segmentLengths[j - 1];

            if (p > segmentLengths[seg])
                fraction = 1;
            else if (p > 0)
                fraction = p / segmentLengths[seg];
        }

        return fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Half the perimeter; the five shares below add up to exactly 1. A 300x100 view, for
        // example, gives 0.1875, 0.125, 0.375, 0.125 and 0.1875.
        float perimeter = width + height;

        segmentLengths[0] = width * 0.25f / perimeter;
        segmentLengths[1] = height * 0.5f / perimeter;
        segmentLengths[2] = segmentLengths[0] * 2;
        segmentLengths[3] = segmentLengths[1];
        segmentLengths[4] = segmentLengths[0];

        float strokeWidth = borderWidthDp * density;
        float extraNotch = notchHalfDp * density;

        outlinePath.reset();
        progressPath.reset();

        // the outline path
        outlinePath.moveTo(strokeWidth / 2f, strokeWidth / 2f);

        outlinePath.rLineTo(width - strokeWidth, 0);
        outlinePath.rLineTo(0, height - strokeWidth);
        outlinePath.rLineTo(strokeWidth - width, 0);

        outlinePath.close();

        // the measure path
        progressPath.moveTo(width / 2 - extraNotch, strokeWidth / 2f);

        float seg0 = segmentFraction(progressPercent, 0);

        // A full first segment ends at the width minus half the stroke, which is the right side of
        // the outline.
        progressPath.rLineTo(((width / 2 + extraNotch) - strokeWidth / 2f) * seg0, 0);

        float seg1 = segmentFraction(progressPercent, 1);

        progressPath.rLineTo(0, (height - strokeWidth) * seg1);

        float seg2 = segmentFraction(progressPercent, 2);

        progressPath.rLineTo((strokeWidth - width) * seg2, 0);

        float seg3 = segmentFraction(progressPercent, 3);

        progressPath.rLineTo(0, (strokeWidth - height) * seg3);

        float seg4 = segmentFraction(progressPercent, 4);

        progressPath.rLineTo(((width / 2 + extraNotch) - strokeWidth) * seg4, 0);

        // The shared paint is fully configured here on every frame.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setPathEffect(pathEffect);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        // The thin outline is drawn first, so the progress band covers it where they overlap.
        paint.setStrokeWidth(outlineWidthDp * density);
        paint.setColor(outlineColor);
        canvas.drawPath(outlinePath, paint);

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        canvas.drawPath(progressPath, paint);
    }

    public void setProgressColor(int progressColor) {
        // A redraw happens only when the colour actually changes.
        if (progressColor != this.progressColor) {
            this.progressColor = progressColor;
            postInvalidate();
        }
    }

    public float getProgressPercent() {
        return progressPercent;
    }

    /**
     * 0.20, 0.3, etc
     */
    public void setProgressPercent(float progressPercent) {
        // No redraw is requested here, so the caller must invalidate for the new value to show.
        this.progressPercent = progressPercent;
    }
}
