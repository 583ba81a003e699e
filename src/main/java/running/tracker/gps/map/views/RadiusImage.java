/*
 * Image view that clips its drawing to a rounded rectangle whose corner radii setRadus sets.
 * onDraw renders the image into an offscreen layer, paints a mask with a Porter-Duff mode and then
 * restores the layer. On API 28 and above it erases the area outside the rounded rectangle with
 * DST_OUT; on older versions it keeps only the inside with DST_IN.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 提供圆角ImageView
 */
public class RadiusImage extends AppCompatImageView {

    private Path diffPath;
    private Path clipPath;
    private Paint paint;
    private Xfermode xfermode;
    /**
     * Eight values, an x and a y radius for each of the four corners; all zero gives square
     * corners.
     */
    private float[] radii = {0, 0, 0, 0, 0, 0, 0, 0};

    public RadiusImage(Context context) {
        super(context);
        initPaths();
    }

    public RadiusImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaths();
    }

    private void initPaths() {
        clipPath = new Path();
        paint = new Paint();
        if (Build.VERSION.SDK_INT > 27) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            diffPath = new Path();
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }
    }

    public RadiusImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaths();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF srcRect = new RectF();
        srcRect.set(0, 0, getWidth(), getHeight());
        // The separate layer keeps the mask from erasing whatever lies beneath the view.
        canvas.saveLayer(srcRect, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        paint.reset();
        clipPath.reset();
        clipPath.addRoundRect(srcRect, radii, Path.Direction.CCW);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        if (Build.VERSION.SDK_INT > 27) {
            diffPath.addRect(srcRect, Path.Direction.CCW);
            // The full rectangle minus the rounded one leaves only the four corner pieces, which
            // DST_OUT then clears.
            diffPath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(diffPath, paint);
        } else {
            canvas.drawPath(clipPath, paint);
        }
        paint.setXfermode(null);
        canvas.restore();
    }

    public void setRadus(float radus) {
        // All eight values get the same radius, so every corner is circular with that size.
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radus;
        }
        invalidate();
    }
}
