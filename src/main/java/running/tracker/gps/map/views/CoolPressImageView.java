/*
 * Turns an image into a press-and-hold button: holding it grows a ring arc clockwise from the top,
 * and only a release after the arc reaches 360 degrees calls performClick. onTouchEvent sets
 * spinSpeed and posts this view as a Runnable; run then adds spinSpeed to sweepAngle every 30 ms
 * until the sweep stops at 0 or 360, invalidating at each step. onDraw paints a faint circle
 * behind the image and the arc over it. When the sweep turns from zero to nonzero or back, it
 * animates the linked TextView up or down. With animateScale set, the view also scales to 1.8
 * while pressed.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import running.tracker.gps.map.utils.DensityUtils;

public class CoolPressImageView extends AppCompatImageView implements Runnable {
    private Paint ringPaint;
    private Paint backgroundPaint;
    /**
     * Current arc length in degrees, kept within 0..360 by run; 360 means the hold is complete.
     */
    private int sweepAngle;
    /**
     * Degrees added per 30 ms step: 10 while pressing, -20 while rewinding, 0 when idle.
     */
    private int spinSpeed;
    private int ringColor;
    private float ringWidth;
    private float density;
    RectF ringBounds;
    private boolean animateScale;
    private TextView linkedTextView;
    /**
     * Whether the last draw had a nonzero sweep, so the label animation runs only on a change.
     */
    private boolean ringFilled;
    float strokeScale;

    public void setRingColorResId(int res) {
        ringColor = ContextCompat.getColor(getContext(), res);
        this.ringPaint.setColor(ringColor);
    }

    public CoolPressImageView(Context context) {
        this(context, null);
    }

    public CoolPressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoolPressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ringPaint = new Paint();
        this.backgroundPaint = new Paint();
        this.sweepAngle = 0;
        this.spinSpeed = 0;
        this.ringBounds = new RectF();
        this.animateScale = false;
        this.ringFilled = false;
        this.strokeScale = 1.0f;
        this.density = context.getResources().getDisplayMetrics().density;
        this.ringColor = -1;
        this.ringWidth = 5.0f;
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setStyle(Style.STROKE);
        this.ringPaint.setStrokeCap(Cap.ROUND);
        this.ringPaint.setPathEffect( null);
        this.ringPaint.setColor(-16722523);
        this.ringPaint.setAntiAlias(true);
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Style.FILL_AND_STROKE);
        this.backgroundPaint.setColor(0x1AD8D8D8);
        this.ringFilled = false;
    }

    public void reset() {
        this.spinSpeed = 0;
        this.sweepAngle = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending step so the loop stops once the view leaves the window.
        removeCallbacks(this);
    }

    private void setSweep(int sweep) {
        this.sweepAngle = sweep;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // ringWidth is in dp, and the bounds are inset by half the stroke so the whole ring stays
        // inside the canvas. With a 100 px width and a 15 px stroke, right is 92.5 and the
        // background circle radius is 46.25.
        float strokeWidth = this.ringWidth * this.density;
        this.ringBounds.set(strokeWidth / 2.0f, strokeWidth / 2.0f, ((float) width) - (strokeWidth / 2.0f), ((float) height) - (strokeWidth / 2.0f));
        canvas.drawCircle(((float) width) / 2.0f, ((float) height) / 2.0f, this.ringBounds.right / 2.0f, this.backgroundPaint);
        super.onDraw(canvas);
        this.ringPaint.setStrokeWidth(strokeWidth / this.strokeScale);
        canvas.drawArc(this.ringBounds, -90.0f, (float) this.sweepAngle, false, this.ringPaint);
        // ringFilled detects edges: the first nonzero sweep raises the label, and the first zero
        // sweep after that lowers it.
        if (this.sweepAngle > 0) {
            if (!this.ringFilled) {
                animateLabel(true);
            }
            this.ringFilled = true;
            return;
        }
        if (this.ringFilled) {
            animateLabel(false);
        }
        this.ringFilled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // 0 is ACTION_DOWN; removing before posting keeps a single stepping loop running.
            case 0:
                this.spinSpeed = 10;
                removeCallbacks(this);
                post(this);
                if (this.animateScale) {
                    animateRing(this, 1.8f);
                    break;
                }
                break;
            // 1 and 3 are ACTION_UP and ACTION_CANCEL; a release before the sweep hits 360 rewinds
            // twice as fast as it grew.
            case 1:
            case 3:
                if (this.sweepAngle == 360) {
                    performClick();
                } else {
                    this.spinSpeed = -20;
                    removeCallbacks(this);
                    post(this);
                }
                if (this.animateScale) {
                    animateRing(this, 1.0f);
                    break;
                }
                break;
            // 2 is ACTION_MOVE; the spinSpeed > 0 check means moving outside during a rewind or
            // after completion changes nothing.
            case 2:
                // Leaving the view while pressing rewinds the ring
                if (this.spinSpeed > 0 && (ev.getX() < 0.0f || ev.getX() > ((float) getWidth()) || ev.getY() < 0.0f || ev.getY() > ((float) getHeight()))) {
                    this.spinSpeed = -20;
                    removeCallbacks(this);
                    post(this);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resets the sweep without invalidating, so the change shows on the next draw.
        this.sweepAngle = 0;
    }

    @Override
    public void run() {
        // Trace while pressing: at 350 the step posts again, draws 350 and sets 360; the next run
        // sees 360 with a positive speed, sets spinSpeed to 0 and draws 360. A rewind from 350
        // ends at -10, which the else branch clamps to 0. setSweep draws the value before the
        // increment, so the screen trails sweepAngle by one step.
        if (this.spinSpeed != 0) {
            // Keep stepping the sweep until it stops at 0 or 360
            if ((this.sweepAngle > 0 && this.sweepAngle < 360) || ((this.sweepAngle == 0 && this.spinSpeed > 0) || (this.sweepAngle == 360 && this.spinSpeed < 0))) {
                postDelayed(this, 30);
            } else {
                if (this.sweepAngle < 0) {
                    this.sweepAngle = 0;
                } else if (this.sweepAngle > 360) {
                    this.sweepAngle = 360;
                }
                this.spinSpeed = 0;
            }
            setSweep(this.sweepAngle);
            this.sweepAngle += this.spinSpeed;
        }
    }

    public void setRingWidth(float dp) {
        this.ringWidth = dp;
    }

    public void setAnimatorScale(boolean animatorScale) {
        this.animateScale = animatorScale;
    }

    private void animateRing(View target, float... scale) {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(target, "scaleX", scale);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(target, "scaleY", scale);
        yAnimator.addUpdateListener(new CoolPressUpdateListener(this));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnimator, yAnimator);
        set.setDuration(200);
        set.start();
    }

    private void animateLabel(boolean up) {
        if (getContext() != null && this.linkedTextView != null) {
            // The linked text rises 12 dp to full opacity in 200 ms when the ring starts, and
            // drops back to 0.6 opacity in 50 ms when it empties.
            float translation = -DensityUtils.dpToPx(getContext(), 12.0f);
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this.linkedTextView, "translationY", new float[]{up ? translation : 0.0f});
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.linkedTextView, "alpha", new float[]{up ? 1.0f : 0.6f});
            AnimatorSet set = new AnimatorSet();
            set.playTogether(new Animator[]{translationAnimator, alphaAnimator});
            set.setDuration(up ? 200 : 50);
            set.start();
        }
    }

    public void setLinkageTextView(TextView linkageTextView) {
        this.linkedTextView = linkageTextView;
    }
}
