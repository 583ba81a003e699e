/*
 * Draws a filled green speech bubble sized to the whole view: a rounded rectangle with a small
 * downward arrow at its bottom center.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.DensityUtils;

public class WeightPopubWindowView extends View {
    private int arrowSize;
    private int cornerRadius;
    private Paint paint;

    public WeightPopubWindowView(Context context) {
        super(context);
        initDrawing();
    }

    public WeightPopubWindowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDrawing();
    }

    public WeightPopubWindowView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initDrawing();
    }

    private void initDrawing() {
        // The arrow is 10 dp and the corners are 4 dp, converted to pixels once at construction.
        this.arrowSize = DensityUtils.dpToPx(getContext(),10.0f);
        this.cornerRadius = DensityUtils.dpToPx(getContext(),4.0f);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(getResources().getColor(R.color.green));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Rounded body above, with a small arrow pointing down at the bottom center
        RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) (getHeight() - (this.arrowSize / 2)));
        int i = this.cornerRadius;
        canvas.drawRoundRect(rectF, (float) i, (float) i, this.paint);
        Path path = new Path();
        // Example: a 200 by 100 view with a 30 pixel arrow gives a body from 0 to 85 and a
        // triangle from (85, 84) to the tip (100, 99) to (115, 84).
        path.moveTo((float) ((getWidth() / 2) - (this.arrowSize / 2)), (float) ((getHeight() - (this.arrowSize / 2)) - 1));
        // The tip sits on the last pixel row, at height - 1. The base lies one pixel above the
        // body's bottom edge and overlaps it, so no seam shows.
        path.lineTo((float) (getWidth() / 2), (float) (getHeight() - 1));
        path.lineTo((float) ((getWidth() / 2) + (this.arrowSize / 2)), (float) ((getHeight() - (this.arrowSize / 2)) - 1));
        path.lineTo((float) ((getWidth() / 2) - (this.arrowSize / 2)), (float) ((getHeight() - (this.arrowSize / 2)) - 1));
        canvas.drawPath(path, this.paint);
    }
}
