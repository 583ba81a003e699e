/*
 * Draws a circular progress ring behind a ConstraintLayout's children. The ring has an optional
 * faint full circle, an arc whose sweep is progress times 360 degrees from startAngle, and a dot
 * at the arc's leading end. Sizes are stored in dp and become pixels only in updateDimensionsPx,
 * which the constructor runs after any tag preset, so the preset sizes are the ones drawn.
 * setProgress clamps its input to 0..1 and asks for a redraw, and onMeasure caches the size that
 * onDraw lays out against.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import running.tracker.gps.map.utils.DensityUtils;

public class BgProgressView extends ConstraintLayout {

    int viewWidth;
    int viewHeight;

    private float dotRadius;
    private float dotRadiusDp = 12;

    private float progressStrokeWidth;

    private float progressStrokeWidthDp = 6;
    private int progressColor = Color.parseColor("#ffffff");

    private float dotStrokeWidth;
    private float dotStrokeWidthDp = 6.5f;

    private int dotStrokeColor = Color.parseColor("#ffffff");

    /**
     * Fill colour of the dot, shared by every instance because it is static.
     */
    private static final int dotColor = Color.parseColor("#FF5E62");

    private float backgroundStrokeWidth;
    private float backgroundStrokeWidthDp = 2f;
    private int backgroundColor = Color.parseColor("#1affffff");

    private Paint paint = new Paint();

    private RectF arcRect = new RectF();

    /**
     * Fraction of the ring completed, kept within 0..1 by setProgress.
     */
    private float progress = 0;
    /**
     * Degrees clockwise from the 3 o'clock position, as Canvas arcs measure them; 90 starts at the
     * bottom and -90 at the top.
     */
    private int startAngle = 90;

    public BgProgressView(Context context) {
        this(context, null);
    }

    private void updateDimensionsPx() {
        Context context = getContext();
        dotRadius = DensityUtils.dpToPx(context, dotRadiusDp);
        progressStrokeWidth = DensityUtils.dpToPx(context, progressStrokeWidthDp);
        backgroundStrokeWidth = DensityUtils.dpToPx(context, backgroundStrokeWidthDp);
        dotStrokeWidth = DensityUtils.dpToPx(context, dotStrokeWidthDp);
    }

    public BgProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // ViewGroups skip onDraw by default, so without this call the ring would never be painted.
        setWillNotDraw(false);

        // A view tagged "2" gets a slimmer style: no background circle, no dot stroke, and a white
        // 3dp arc that starts at the top. setDimensions also raises its dot radius from 0 to
        // 1.5dp.
        if ("2".equals(getTag())) {
            setColors(0, Color.WHITE, 0);
            setStartAngle(-90);
            setDimensions(0, 3f, 0, 0);
        }

        updateDimensionsPx();
    }

    public void setColors(int background, int progress, int dotStroke) {
        backgroundColor = background;
        progressColor = progress;
        dotStrokeColor = dotStroke;
    }

    public void setDimensions(float backgroundStroke, float progressStroke, float dotRadius, float dotStroke) {
        backgroundStrokeWidthDp = backgroundStroke;
        progressStrokeWidthDp = progressStroke;
        dotRadiusDp = dotRadius;
        dotStrokeWidthDp = dotStroke;

        // Keeps the dot at least as wide as the arc; for example, a 3dp stroke forces a radius of
        // at least 1.5dp.
        if (dotRadiusDp < progressStrokeWidthDp / 2f) {
            dotRadiusDp = progressStrokeWidthDp / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Falls back to the canvas size when onMeasure has not yet supplied one.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();
        }

        // Insets the ring by the dot radius plus 4px so the dot stays inside the view; a 200x300
        // view with a 36px dot gives 100 - 36 - 4 = 60px.
        int circleRadius = (int) (Math.min(viewWidth, viewHeight) / 2 - dotRadius - 4);
        int viewX = viewWidth / 2;
        int viewY = viewHeight / 2;

        // For example, progress 0.25 sweeps 90 degrees.
        float progressAngle = progress * 360;

        float startAngle = this.startAngle;
        float angle = startAngle + progressAngle;
        // The shared paint is reset to STROKE every frame because the dot step below leaves it on
        // FILL.
        paint.setStyle(Paint.Style.STROKE);

        // A zero colour or zero width switches a layer off, which is how the tag preset removes
        // the background circle and the dot.
        if (backgroundColor != 0
                && backgroundStrokeWidth != 0) {
            paint.setStrokeWidth(backgroundStrokeWidth);
            paint.setColor(backgroundColor);
            paint.setStrokeCap(Paint.Cap.ROUND);

            canvas.drawCircle(viewX, viewY, circleRadius, paint);
        }


        if (progressColor != 0
                && progressStrokeWidth != 0) {
            paint.setStrokeWidth(progressStrokeWidth);
            paint.setColor(progressColor);

            arcRect.set(viewX - circleRadius, viewY - circleRadius,
                    viewX + circleRadius,
                    viewY + circleRadius);

            canvas.drawArc(arcRect, startAngle, progressAngle, false, paint);
        }

        // The dot is not drawn once progress reaches 1.
        if (dotStrokeWidth != 0 && dotStrokeColor != 0 && progress < 1) {
            // Converts polar to screen coordinates; screen y grows downward, so angle 90 puts the
            // dot directly below the centre.
            double x = viewX + circleRadius * Math.cos(Math.toRadians(angle));
            double y = viewY + circleRadius * Math.sin(Math.toRadians(angle));

            paint.setAntiAlias(true);

            paint.setStrokeWidth(dotStrokeWidth);
            paint.setColor(dotStrokeColor);
            // This ring and the fill below share radius dotRadius - dotStrokeWidth, so the outer
            // half of the stroke extends the dot past the fill.
            canvas.drawCircle((int) x, (int) y, dotRadius - dotStrokeWidth, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dotColor);
            canvas.drawCircle((int) x, (int) y, dotRadius - dotStrokeWidth, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Values outside 0..1 are clamped, so 1.4 becomes 1; postInvalidate allows this to be called
     * off the UI thread.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }

        this.progress = progress;
        postInvalidate();
    }

    /**
     * No redraw is requested here, so the new angle shows on the next draw.
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }
}
