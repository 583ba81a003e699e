/*
 * Draws its own background shape under its children: a filled dark path with rounded top corners
 * and a V-shaped notch at the top centre, sized by free_run_button_size. The shape is drawn in
 * dispatchDraw before super, so child views paint over it, and every constructor calls init to set
 * up the paint and sizes.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.DensityUtils;

public class MainTabLinearLayout extends LinearLayout {
    private int strokeWidth;
    private Paint paint;
    private int cornerRadius;
    //中间按钮的大小
    private int buttonSize;

    public MainTabLinearLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        strokeWidth = DensityUtils.dpToPx(getContext(),1);
        cornerRadius = DensityUtils.dpToPx(getContext(),8);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xff222938);

        buttonSize = (int) getResources().getDimension(R.dimen.free_run_button_size);
    }

    //圆角
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path starts bottom-left, runs up the left edge, curves into the top edge at
        // paddingTop, dips to a tip buttonSize/2 below it at the centre, and mirrors this on the
        // right. Example: width 1080 and buttonSize 160 put the notch from 460 to 620, tip at x
        // 540, 80 px down.
        Path path = new Path();
        path.moveTo(0, getHeight());
        path.lineTo(0,cornerRadius + getPaddingTop());
        path.quadTo(0, getPaddingTop(),cornerRadius, getPaddingTop());
        path.lineTo(getWidth()/2 - buttonSize/2, getPaddingTop());
        path.lineTo(getWidth()/2, buttonSize/2 + getPaddingTop());
        path.lineTo(getWidth()/2 + buttonSize/2, getPaddingTop());
        path.lineTo(getWidth()-cornerRadius, getPaddingTop());
        path.quadTo(getWidth(), getPaddingTop(),getWidth(),cornerRadius+getPaddingTop());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        canvas.drawPath(path, paint);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public MainTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTabLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
