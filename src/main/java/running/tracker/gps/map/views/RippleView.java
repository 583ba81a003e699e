/*
 * Draws one filled circle centred in the view, with a radius driven by animators. setAnimator
 * grows the radius from 0 to a quarter of maxRadius over 400 ms and counts started animations in
 * animatorCount. animateBgAlpha animates bgAlpha between two values over 200 ms, and both pass the
 * view to their listeners through weak references. Detaching from the window clears the count,
 * maxRadius and pendingTask, and wrap-content measurement falls back to the screen width and a 50
 * dp height.
 */
package running.tracker.gps.map.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

public class RippleView extends View {

    /**
     * Static, so one value is shared by every instance.
     */
    static boolean rippling;
    private float radius;//半径

    private int viewWidth;
    private int viewHeight;

    private Paint paint;
    private int bgColor = Color.parseColor("#CED1D7");
    private int rippleColor =  Color.parseColor("#193668");
    private int maxRadius;
    private int bgAlpha;
    int animatorCount;
    RippleTask pendingTask;
    private boolean attached = false;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(bgColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        animatorCount = 0;
        maxRadius = 0;
        pendingTask = null;
    }
    static class RippleTask implements Runnable{
        @Override
        public void run() {
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Integer halving puts the centre at 50 for a 101 px width; the sizes are cached by
        // onSizeChanged.
        canvas.drawCircle(viewWidth / 2 , viewHeight / 2, radius, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        //保存测量宽度和测量高度
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Keep
    public float getRadius() {
        return radius;
    }

    @Keep
    public void setRadius(float radius) {
        this.radius = radius;
    }
    private int measureWidth(int measureSpec){
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        //wrap_content
        if (specMode == MeasureSpec.AT_MOST) {
            // AT_MOST covers wrap_content; the screen width replaces the offered size even when it
            // is larger.
            specSize = getResources().getDisplayMetrics().widthPixels;
        }
        return specSize;
    }
    private int measureHeight(int measureSpec){
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        //wrap_content
        if (specMode == MeasureSpec.AT_MOST) {
            // 50 dp converted with the display density, e.g. 150 px at density 3.
            specSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        }

        return specSize;
    }

    /**
     * Found by name through the bgAlpha property that animateBgAlpha animates.
     */
    @Keep
    public int getBgAlpha() {
        return bgAlpha;
    }

    @Keep
    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    private static void setAnimator(final RippleView rippleView) {
        // The listeners hold the view only weakly, so they do not keep a discarded view reachable.
        final WeakReference<RippleView> reference = new WeakReference<>(rippleView);
        rippleView.animatorCount ++;
        // maxRadius / 4 is integer division, so 10 gives 2, and 0 gives an animation that leaves
        // the radius at 0.
        final ObjectAnimator animator = ObjectAnimator
                .ofFloat(rippleView, "radius", 0, rippleView.maxRadius/4)
                .setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new RippleRedrawListener(reference));
        animator.addListener(new RippleAnimatorListener(reference));
        animator.start();
    }
    public static void animateBgAlpha(final RippleView rippleView, int start, int end) {
        final WeakReference<RippleView> reference = new WeakReference<>(rippleView);
        final ObjectAnimator colorAnimator = ObjectAnimator
                .ofInt(rippleView, "bgAlpha", start, end)
                .setDuration(200);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.addUpdateListener(new RippleColorListener(reference));
        colorAnimator.start();
    }
}
