/*
 * Image view that works as a press-and-hold button: holding it grows a ring arc around the view,
 * and a click fires only if the finger lifts once the arc reaches 360 degrees. The view is itself
 * the Runnable that drives the animation: touch events set animDirection and repost it, and each
 * run draws the current angle, adds the step and reposts until an end is reached. Lifting early,
 * cancelling or sliding out shrinks the arc back to 0. Optionally the view scales up while
 * pressed.
 */
package running.tracker.gps.map.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class PressImageView extends AppCompatImageView implements Runnable {

    private float density;
    private int ringColor;
    private float ringWidth;
    private Paint ringPaint = new Paint();
    /**
     * Arc angle in degrees, kept between 0 and 360 once a loop stops; between runs it already
     * holds the value the next run will draw.
     */
    private int sweepAngle = 0;
    /**
     * Degrees added per step: positive grows the arc, negative shrinks it, and 0 means the loop is
     * idle.
     */
    private int animDirection = 0;
    RectF arcRect = new RectF();

    private boolean animateScale = false;

    public void setAnimatorScale(boolean animator) {
        this.animateScale = animator;
    }

    public void setRingColorResId(int colorResId) {
        ringColor = ContextCompat.getColor(getContext(), colorResId);
    }

    public void setRingWidth(float width) {
        this.ringWidth = width;
    }

    private void setSweepAngle(int angle) {
        this.sweepAngle = angle;
        invalidate();
    }

    public PressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density turns ringWidth from dp into pixels in onDraw; for example, width 5 at density 3
        // gives a 15 px stroke.
        this.density = context.getResources().getDisplayMetrics().density;

        ringColor = Color.WHITE;
        ringWidth = 5f;
    }

    public PressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes a pending step so the loop does not keep running after the view leaves the
        // window.
        removeCallbacks(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float width = ringWidth * density;

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(width);
        ringPaint.setPathEffect(null);
        ringPaint.setColor(ringColor);

        // The rect is inset by half the stroke so the stroke, which is centred on the path, stays
        // inside the view; -90 starts the arc at the top and it sweeps clockwise.
        arcRect.set(width * 0.5f, width * 0.5f, w - width * 0.5f, h - width * 0.5f);
        canvas.drawArc(arcRect, -90f, sweepAngle, false, ringPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Grows 10 degrees per 30 ms step, so a full ring takes 36 steps, about 1.08 s.
                animDirection = 10;
                // Removing before posting keeps only one animation loop running at a time.
                removeCallbacks(this);
                post(this);
                if (animateScale) {
                    animatePress(this, 1.4f);
                }
                break;

            case MotionEvent.ACTION_UP:
                // sweepAngle reaches 360 right after the 350 step is drawn, so a release from then
                // on counts as a completed hold.
                if (sweepAngle == 360) {
                    this.performClick();
                    setSweepAngle(0);
                } else {
                    // Released early: the arc shrinks twice as fast as it grew.
                    animDirection = -20;
                    removeCallbacks(this);
                    post(this);
                }
                if (animateScale) {
                    animatePress(this, 1f);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                animDirection = -10;
                removeCallbacks(this);
                post(this);
                break;

            case MotionEvent.ACTION_MOVE:
                // Only while growing: moving outside the view bounds starts the shrink, so a hold
                // cannot complete off the view.
                if (animDirection > 0 && (event.getX() < 0 || event.getX() > getWidth() ||
                        event.getY() < 0 || event.getY() > getHeight())) {
                    animDirection = -20;
                    removeCallbacks(this);
                    post(this);
                }
                break;
        }

        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        sweepAngle = 0;
    }

    @Override
    public void run() {
        if (animDirection != 0) {
            // It keeps stepping while strictly inside 0 to 360, or while at an end and moving
            // inward; otherwise it clamps any overshoot and stops.
            if ((sweepAngle > 0 && sweepAngle < 360) || (sweepAngle == 0 && animDirection > 0)
                    || (sweepAngle == 360 && animDirection < 0)) {

                postDelayed(this, 30);
            } else {
                // For example, shrinking by 20 from 10 gives -10, which this run clamps to 0
                // before stopping.
                if (sweepAngle < 0) {
                    sweepAngle = 0;
                } else if (sweepAngle > 360) {
                    sweepAngle = 360;
                }
                animDirection = 0;
            }
            // The current angle is drawn before the step is added, so the step shows on the next
            // run.
            setSweepAngle(sweepAngle);
            sweepAngle += animDirection;
        }
    }

    private void animatePress(View view, float... scales) {
        // A single target value animates both axes from their current scale to that target over
        // 200 ms: 1.4 on press and 1 on release.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", scales);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", scales);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnim, scaleYAnim);
        set.setDuration(200);
        set.start();
    }
}
