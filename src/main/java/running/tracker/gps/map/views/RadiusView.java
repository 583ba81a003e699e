/*
 * Translucent rounded background: onDraw fills its whole bounds with a white rounded rectangle at
 * alpha 34 of 255, about 13 percent, with 4 dp corners, then lets the base view draw on top.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import running.tracker.gps.map.utils.DensityUtils;

public class RadiusView extends View {

    private int radius;

    private Paint paint;

    public RadiusView(Context context) {
        super(context);
        init();
    }

    public RadiusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadiusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setAlpha(34);
        // Converted to pixels once in init using the current display density, e.g. 12 px at
        // density 3.
        radius = DensityUtils.dpToPx(getContext(), 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Called after the fill so the base drawing lands above the rectangle.
        super.onDraw(canvas);
    }
}
