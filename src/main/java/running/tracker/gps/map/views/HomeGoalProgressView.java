/*
 * Draws a seven-sided ring with rounded corners as a faint track, plus up to two gradient progress
 * strokes that trace the same outline from one shared starting point in opposite directions.
 * onSizeChanged builds the outline paths from the view size, and updatePaths then cuts each stroke
 * as the leading fraction progress/maxValue or innerProgress/innerMaxValue of its outline.
 * setColors supplies the gradients, the maximum values and whether the second stroke is shown;
 * setProgress either applies values at once or zeroes them and posts a delayed runnable, and
 * animateTo runs a 0-to-1 animator whose update listener receives the targets.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.utils.DensityUtils;

import unnamed.AnimationHelper;

public class HomeGoalProgressView extends View {
    /**
     * ringPath and innerRingPath are the full outlines, built once per size; the two progress
     * paths are pieces of them, rebuilt by updatePaths after every progress change.
     */
    private Path ringPath;
    private Path innerRingPath;
    private Path progressPath;
    private Path innerProgressPath;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint innerProgressPaint;
    private int strokeWidth;

    /**
     * Distance in pixels, 4dp, from each corner along the outline to where its rounding curve
     * starts and ends.
     */
    private int capOffset;

    private int[] progressColors;
    private int[] innerColors;
    private int maxValue;
    private int innerMaxValue;
    /**
     * The values currently drawn; updatePaths reads them, so whatever changes them must call
     * updatePaths and invalidate afterwards.
     */
    float progress;
    float innerProgress;

    private AnimationHelper.SimpleAnimatorListener animatorListener;
    private ProgressGoalView.AnimConfig animationConfig = ProgressGoalView.OvershootAnimConfig.create();

    public HomeGoalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public HomeGoalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HomeGoalProgressView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        capOffset = DensityUtils.dpToPx(getContext(), 4);
        strokeWidth = DensityUtils.dpToPx(getContext(), 7);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x1CE0E0E0);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        innerProgressPaint = new Paint();
        innerProgressPaint.setAntiAlias(true);
        innerProgressPaint.setStyle(Paint.Style.STROKE);
        innerProgressPaint.setStrokeWidth(strokeWidth);
        innerProgressPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * When false the second progress path is still computed but never drawn.
     */
    private boolean showInner = false;

    /**
     * Progress paths are recreated on every call, so before the first onSizeChanged, while
     * ringPath is null, they stay empty and onDraw draws nothing for them.
     */
    final void updatePaths() {
        progressPath = new Path();
        innerProgressPath = new Path();
        if (ringPath == null) return;
        PathMeasure pathMeasure = new PathMeasure(ringPath, true);
        // The stroke covers progress/maxValue of the outline length from its start: progress 30 of
        // maxValue 120 on an 800px outline gives a 200px segment, and getSegment pins the stop
        // distance to the length, so progress above maxValue draws the whole outline. maxValue is
        // the divisor, so setColors must run before progress is applied.
        pathMeasure.getSegment(0, progress / maxValue * pathMeasure.getLength(), progressPath, true);
        if (innerRingPath == null) return;
        pathMeasure.setPath(innerRingPath, true);
        // The same cut is made on the reversed outline with the second pair of values, so the two
        // strokes grow in opposite directions.
        pathMeasure.getSegment(0, (innerProgress) / innerMaxValue * pathMeasure.getLength(), innerProgressPath, true);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the forward outline is stroked as the track, since the reversed one covers the same
        // shape.
        if (ringPath != null) {
            canvas.drawPath(ringPath, trackPaint);
        }
        if (progressPath != null) {
            canvas.drawPath(progressPath, progressPaint);
        }
        if (innerProgressPath != null) {
            if (showInner) {
                canvas.drawPath(innerProgressPath, innerProgressPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rings depend on the view size, so they and the progress paths are rebuilt here. The
        // shaders are rebuilt too, so their centre follows the new size.
        initPaths();
        applyShaders();
    }

    public void setAnimatorListener(AnimationHelper.SimpleAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    public void setGoalAnimation(ProgressGoalView.AnimConfig goalAnimation) {
        this.animationConfig = goalAnimation;
    }

    /**
     * Each gradient spreads its colours evenly, since no positions are given, around the view
     * centre; while width and height are still 0 that centre is the origin.
     */
    private void applyShaders() {
        if (progressColors != null) {
            SweepGradient progressShader = new SweepGradient(getWidth() / 2, getHeight() / 2
                    , progressColors, null);
            progressPaint.setShader(progressShader);
        }
        if (innerColors != null) {
            SweepGradient innerShader = new SweepGradient(getWidth() / 2, getHeight() / 2
                    , innerColors, null);
            innerProgressPaint.setShader(innerShader);
        }
    }

    /**
     * Arrays and maxima are kept as passed; the shaders are applied now and rebuilt after any size
     * change.
     */
    public void setColors(boolean showInner, int[] progressColors, int[] innerColors, int maxValue, int innerMaxValue) {
        this.showInner = showInner;
        this.progressColors = progressColors;
        this.innerColors = innerColors;
        this.maxValue = maxValue;
        this.innerMaxValue = innerMaxValue;
        applyShaders();

    }

    private float ringScale = 1;

    private void initPaths() {
        // The outlines come from getWidth and getHeight, so they are only meaningful once the view
        // has a size, and the method ends by recutting the progress paths for the new outlines.
        ringPath = new Path();
        innerRingPath = new Path();
        buildPaths(ringPath, innerRingPath);
        ringScale = 1 - strokeWidth * 5f / getWidth();
        updatePaths();
    }

    // Each entry holds {before corner, corner, after corner}; corners are rounded with a quadratic curve.
    private void addSegments(Path path, List<float[]> points) {
        // The path starts at the first entry's before-corner point; every later entry is reached
        // by a straight line, which draws the edge between two corners, and each entry is then
        // curved through its corner to its after point, with the final lineTo closing the last
        // edge back to the start.
        for (int index = 0; index < points.size(); index++) {
            float[] point = points.get(index);
            if (index == 0) {
                path.moveTo(point[0], point[1]);
            } else {
                path.lineTo(point[0], point[1]);
            }
            path.quadTo(point[2], point[3], point[4], point[5]);
        }
        float[] firstPoint = points.get(0);
        path.lineTo(firstPoint[0], firstPoint[1]);
    }


    // Same as addSegments but walks the corners in the opposite direction.
    private void addReverseSegments(Path path, List<float[]> points) {
        // The first entry only sets the starting point; no curve is drawn around it inside the
        // loop.
        for (int i = 0; i < points.size(); i++) {
            float[] point = points.get(i);
            if (i == 0) {
                path.moveTo(point[0], point[1]);
            } else {
                // From the second entry on the walk runs backwards: a straight line to the
                // after-corner point, then a curve through the corner to the before point, which
                // starts the next edge in this direction.
                path.lineTo(point[4], point[5]);

                path.quadTo(point[2], point[3], point[0], point[1]);
            }
        }
        float[] firstPoint = points.get(0);
        // The last edge runs to the first entry's after-corner point, where this path ends.
        path.lineTo(firstPoint[4], firstPoint[5]);
    }

    // Builds a rounded heptagon inscribed in the view's circle, as two paths running in opposite directions.
    private void buildPaths(Path outPath, Path innerPath) {


        Path circle = new Path();
        // Radius is half the height minus half the stroke, so the stroke, centred on the outline,
        // stays inside the view's top and bottom edges.
        circle.addCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - strokeWidth / 2, Path.Direction.CW);

        PathMeasure pathMeasure = new PathMeasure(circle, true);

        float wholeLength = pathMeasure.getLength();

        List<float[]> points = new ArrayList<>();
        // Seven points are sampled a seventh of the circumference apart, starting at 3/28 of it,
        // which is three quarters of one step; the start offset only rotates the heptagon.
        float offset = wholeLength * 3 / 28;
        for (int i = 0; i < 7; i++) {
            float[] point0 = new float[2];
            pathMeasure.getPosTan(offset, point0, new float[2]);
            offset += wholeLength / 7;
            points.add(point0);
        }

        Path path = new Path();
        path.moveTo(points.get(0)[0], points.get(0)[1]);

        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i)[0], points.get(i)[1]);
            } else {
                path.lineTo(points.get(i)[0], points.get(i)[1]);
            }
        }
        path.lineTo(points.get(0)[0], points.get(0)[1]);
        // The straight-edged heptagon is measured as a closed path, so its length is the perimeter
        // and vertex i lies at i/7 of it.
        pathMeasure.setPath(path, true);

        float seg2Length = pathMeasure.getLength();
        List<float[]> segPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {

            float[] pos0 = new float[2];
            float[] pos1 = new float[2];
            float[] resultPoints = new float[6];
            if (i == 0) {

                // Corner 0 sits at distance 0, so its before point is taken capOffset short of the
                // full perimeter rather than at a negative distance.
                pathMeasure.getPosTan(seg2Length - capOffset, pos0, pos1);
                resultPoints[0] = pos0[0];
                resultPoints[1] = pos0[1];

                pathMeasure.getPosTan(0, pos0, pos1);
                resultPoints[2] = pos0[0];
                resultPoints[3] = pos0[1];

                pathMeasure.getPosTan(capOffset, pos0, pos1);
                resultPoints[4] = pos0[0];
                resultPoints[5] = pos0[1];
                segPoints.add(resultPoints);
            } else {
                // Vertices are evenly spaced along the regular heptagon: with a perimeter of 700,
                // corner 2 lies at 200 and its curve runs from 200 - capOffset to 200 + capOffset.
                float resultX = i * seg2Length / points.size();
                pathMeasure.getPosTan(resultX - capOffset, pos0, pos1);
                resultPoints[0] = pos0[0];
                resultPoints[1] = pos0[1];

                pathMeasure.getPosTan(resultX, pos0, pos1);
                resultPoints[2] = pos0[0];
                resultPoints[3] = pos0[1];

                pathMeasure.getPosTan(resultX + capOffset, pos0, pos1);
                resultPoints[4] = pos0[0];
                resultPoints[5] = pos0[1];
                segPoints.add(resultPoints);
            }
        }


        // Both outlines start at corner 5: the forward one visits 5, 6, 0, 1, 2, 3, 4 and the
        // reversed one 5, 4, 3, 2, 1, 0, 6, so their progress segments begin at the same place and
        // spread in opposite directions.
        List<float[]> leftSegPoints = new ArrayList<>();
        leftSegPoints.add(segPoints.get(5));
        leftSegPoints.add(segPoints.get(6));
        leftSegPoints.add(segPoints.get(0));
        leftSegPoints.add(segPoints.get(1));
        leftSegPoints.add(segPoints.get(2));
        leftSegPoints.add(segPoints.get(3));
        leftSegPoints.add(segPoints.get(4));
        addSegments(outPath, leftSegPoints);


        leftSegPoints.clear();
        leftSegPoints.add(segPoints.get(5));
        leftSegPoints.add(segPoints.get(4));
        leftSegPoints.add(segPoints.get(3));
        leftSegPoints.add(segPoints.get(2));
        leftSegPoints.add(segPoints.get(1));
        leftSegPoints.add(segPoints.get(0));
        leftSegPoints.add(segPoints.get(6));
        addReverseSegments(innerPath, leftSegPoints);

    }

    /**
     * With goalAnim the targets go to a runnable posted after startDelay; otherwise they are
     * stored, the paths are recut at once and postInvalidate schedules the redraw.
     */
    public void setProgress(int progress, int innerProgress, boolean goalAnim, long startDelay) {
        if (goalAnim) {
            // Only the stored values are zeroed here; the paths are not recut, so the current
            // drawing stays until the runnable acts.
            this.progress = 0;
            this.innerProgress = 0;
            postDelayed(new HomeGoalProgressRunnable(this, progress, innerProgress), startDelay);
        } else {
            this.progress = progress;
            this.innerProgress = innerProgress;
            updatePaths();
            postInvalidate();

        }
    }

    /**
     * Duration and interpolator are read from the current config, which defaults to
     * ProgressGoalView.OvershootAnimConfig.create(); the optional listener is added before start,
     * so it also receives the start event.
     */
    void animateTo(int progress, int innerProgress) {
        ValueAnimator pathAnim = ValueAnimator.ofFloat(0, 1);
        pathAnim.addUpdateListener(new HomeGoalProgressAnimatorListener(this, progress, innerProgress));
        pathAnim.setDuration(animationConfig.duration);
        pathAnim.setInterpolator(animationConfig.interpolator);
        if (animatorListener != null) {
            pathAnim.addListener(animatorListener);
        }
        pathAnim.start();
    }

}
