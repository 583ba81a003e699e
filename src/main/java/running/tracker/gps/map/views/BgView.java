/*
 * Shows one bitmap that fills its view and can be panned with one finger and pinch-zoomed with
 * two. draw and onTouch both call initMatrix, which builds the display matrix lazily: it takes a
 * matrix passed to setDrawMatrix, or else scales the image to cover the view and centres it.
 * Gestures rebuild that matrix from a copy saved when the gesture started. scaleMatrix and
 * translateMatrix then keep the zoom within limits and the image edges outside the view, using the
 * size stored by onMeasure.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class BgView extends View implements View.OnTouchListener {
    private final int MODE_NONE = 0;
    private final int MODE_POINTER_ONE = 1;
    private final int MODE_ZOOM = 2;
    private final int MODE_DRAG = 3;
    int viewWidth;
    int viewHeight;
    float midX;
    float midY;
    float downX;
    float downY;
    float scale;
    float initialScale;
    private int mode;
    private Bitmap image;
    /**
     * drawMatrix is what draw uses; pendingMatrix holds a matrix from setDrawMatrix until
     * initMatrix takes it; savedMatrix is the snapshot each gesture starts from.
     */
    Matrix drawMatrix;
    Matrix pendingMatrix;
    Matrix savedMatrix;
    float[] matrixValues;
    double pinchDistance;
    PaintFlagsDrawFilter drawFilter;
    Paint paint;

    /**
     * Returns a copy so callers cannot change the matrix being drawn; returns null before the
     * first draw or touch and after setImage or resetMatrix.
     */
    public Matrix getDrawMatrix() {
        if (drawMatrix != null) {
            return new Matrix(drawMatrix);
        } else {
            return null;
        }
    }

    /**
     * The matrix is taken only while drawMatrix is null, that is before the first draw or after
     * setImage or resetMatrix; otherwise it waits in pendingMatrix.
     */
    public void setDrawMatrix(Matrix matrix) {
        pendingMatrix = matrix;
        postInvalidate();
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        resetMatrix();
        invalidate();
    }

    public BgView(Context context) {
        this(context, null);
    }

    public BgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mode = 0;
        scale = 1.0f;
        initialScale = 1.0f;
        drawMatrix = null;
        pendingMatrix = null;
        savedMatrix = new Matrix();
        matrixValues = new float[9];
        drawFilter = null;
        drawFilter = new PaintFlagsDrawFilter(0, 3);
        paint = new Paint();

        setOnTouchListener(this);
    }

    /**
     * Coordinates are cut to whole pixels first, so pointers at (10.9, 0) and (40.2, 40.7) give a
     * 30 by 40 gap and a distance of 50.
     */
    private double spacing(MotionEvent event) {
        int x = (int) event.getX(0) - (int) event.getX(1);
        int y = (int) event.getY(0) - (int) event.getY(1);
        return Math.sqrt((double) x * x + (double) y * y);
    }

    private void initMatrix() {
        if (drawMatrix == null && pendingMatrix != null) {
            // A supplied matrix only has its translation clamped; its scale is used as given.
            translateMatrix(pendingMatrix, 0.0f, 0.0f);
            drawMatrix = pendingMatrix;
            pendingMatrix = null;
        }

        if (drawMatrix == null) {
            drawMatrix = new Matrix();
            drawMatrix.reset();

            // Cover fit: the larger ratio makes the image fill both dimensions, cropping the
            // overflow equally on each side; a 1000x800 image in a 1080x1920 view gets scale 2.4,
            // size 2400x1920, dx -660 and dy 0.
            if (image != null) {
                float wScale = viewWidth * 1.0f / image.getWidth();
                float hScale = viewHeight * 1.0f / image.getHeight();
                scale = Math.max(wScale, hScale);

                float dx = viewWidth - image.getWidth() * scale;
                dx /= 2;

                float dy = viewHeight - image.getHeight() * scale;
                dy /= 2;

                drawMatrix.postScale(scale, scale);
                drawMatrix.postTranslate(dx, dy);
            }
        }
    }

    public void resetMatrix() {
        drawMatrix = null;
    }

    private void translateMatrix(Matrix matrix, float translateX, float translateY) {
        if (image == null) {
            return;
        }

        matrix.postTranslate(translateX, translateY);

        matrix.getValues(matrixValues);

        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        float dx = matrixValues[Matrix.MTRANS_X];
        float dy = matrixValues[Matrix.MTRANS_Y];

        // Twice these halves is the view size minus the scaled image size, the most negative
        // offset that still keeps the image's far edge on the view's far edge.
        float rightDx = (viewWidth - image.getWidth() * scaleX) / 2;
        float topDy = (viewHeight - image.getHeight() * scaleY) / 2;

        // left
        dx = dx >= 0.0f ? 0.0f : dx;
        // Together with the line above, this keeps dx between viewWidth minus the scaled width and
        // 0, so a 2400-pixel-wide image in a 1080 view can shift from -1320 to 0 and no gap opens
        // at either side.
        dx = dx <= rightDx * 2 ? rightDx * 2 : dx;

        // top
        dy = dy >= 0.0f ? 0.0f : dy;
        dy = dy <= topDy * 2 ? topDy * 2 : dy;

        matrixValues[Matrix.MTRANS_X] = dx;
        matrixValues[Matrix.MTRANS_Y] = dy;

        matrix.setValues(matrixValues);
    }

    /**
     * Applies the gesture scale about (px, py), then limits it so the shorter image side spans at
     * most two view widths and the image still covers the view (initMatrix's cover scale, which
     * wins if the two cross), e.g. a 1000x800 image in a 1080x1920 view gets 2.4 to 2.7. Both
     * axes get the same factor, and translation is re-clamped afterwards.
     */
    private void scaleMatrix(Matrix matrix, float scale, float px, float py) {
        if (image == null) {
            return;
        }


        Log.d("share_log", "scale:" + scale);

        // The factor is relative to savedMatrix, because onTouch restores it before each call, so
        // the zoom does not compound across move events.
        matrix.postScale(scale, scale, px, py);
        matrix.getValues(matrixValues);

        float scaleX = matrixValues[Matrix.MSCALE_X];
        Log.d("share_log", "scaleX1:" + scaleX);

        float minWidth = Math.min(image.getWidth(), image.getHeight());

        if (minWidth * scaleX >= this.viewWidth * 2) {
            scaleX = this.viewWidth * 2 * 1f / minWidth;
        }
        float coverScale = Math.max(this.viewWidth * 1.0f / image.getWidth(),
                this.viewHeight * 1.0f / image.getHeight());
        if (scaleX <= coverScale) {
            scaleX = coverScale;
        }

        matrixValues[Matrix.MSCALE_X] = scaleX;
        matrixValues[Matrix.MSCALE_Y] = scaleX;

        Log.d("share_log", "scaleX2:" + scaleX);

        matrix.setValues(matrixValues);

        translateMatrix(matrix, 0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        initMatrix();
        Log.d("share_log", drawMatrix.toString());

        paint.reset();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        canvas.setDrawFilter(drawFilter);

        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, drawMatrix, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stored for initMatrix and the clamps; the matrix is not rebuilt on a size change until
        // resetMatrix or setImage is called.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (image == null) {
            return true;
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        initMatrix();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from a snapshot; each move applies the total offset from
                // downX and downY to that snapshot instead of adding up per-event deltas.
                savedMatrix.set(drawMatrix);
                downX = event.getX();
                downY = event.getY();
                mode = MODE_DRAG;
                Log.d("share_log", "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                savedMatrix.set(drawMatrix);
                pinchDistance = spacing(event);
                // midX and midY are the midpoint between the two pointers, used as the zoom
                // pivot.
                midX = (event.getX(0) + event.getX(1)) / 2f;
                midY = (event.getY(0) + event.getY(1)) / 2f;
                mode = MODE_ZOOM;
                Log.d("share_log", "ACTION_POINTER_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    Log.d("share_log", "ACTION_MOVE-T");
                    drawMatrix.set(savedMatrix);
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    translateMatrix(drawMatrix, dx, dy);
                } else if (mode == MODE_ZOOM) {
                    Log.d("share_log", "ACTION_MOVE-S");
                    drawMatrix.set(savedMatrix);
                    double newDistance = spacing(event);
                    // The ratio of the current pinch distance to the starting one; for example 200
                    // to 300 pixels gives 1.5, applied about the starting midpoint.
                    float scale = (float) (newDistance / pinchDistance);
                    scaleMatrix(drawMatrix, scale, midX, midY);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lifting either finger of a pinch ends the gesture; the other finger does nothing
            // until a new ACTION_DOWN starts a drag.
            case MotionEvent.ACTION_POINTER_UP:
                savedMatrix.set(drawMatrix);
                downX = 0.0f;
                downY = 0.0f;
                mode = MODE_NONE;

                Log.d("share_log", "ACTION_UP");
                break;
        }

        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
