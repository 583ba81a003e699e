// Stand-in for MPAndroidChart 2.x: the content area of a chart and its horizontal zoom/scroll matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final RectF content = new RectF();
    private final Matrix touch = new Matrix();
    private final float[] values = new float[9];
    private float chartWidth, chartHeight;
    private float minScaleX = 1f;

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        content.set(left, top, chartWidth - right, chartHeight - bottom);
    }

    public RectF getContentRect() { return content; }
    public float getChartHeight() { return chartHeight; }
    public float offsetLeft() { return content.left; }
    public float offsetTop() { return content.top; }
    public float offsetBottom() { return chartHeight - content.bottom; }
    public Matrix getMatrixTouch() { return touch; }

    public float getScaleX() {
        touch.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getTransX() {
        touch.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Zooms so that no less than 1/scale of the x range is visible (the chart shows that much). */
    public void setMinimumScaleX(float scale) {
        minScaleX = Math.max(1f, scale);
        limitTransAndScale(touch);
    }

    /** Moves the viewport so that the given pixel point comes to the top left of the content. */
    public void centerViewPort(float[] transformedPts, View view) {
        Matrix save = new Matrix(touch);
        // Only x moves here; the library also shifts y, so the point reaches the top edge.
        save.postTranslate(-(transformedPts[0] - offsetLeft()), 0f);
        refresh(save, view, true);
    }

    public void refresh(Matrix newMatrix, View chart, boolean invalidate) {
        touch.set(newMatrix);
        // Unlike the library, the matrix passed in is not set back to the limited one.
        limitTransAndScale(touch);
        if (invalidate) chart.invalidate();
    }

    private void limitTransAndScale(Matrix matrix) {
        matrix.getValues(values);
        float scaleX = Math.max(minScaleX, values[Matrix.MSCALE_X]);
        float maxTrans = -content.width() * (scaleX - 1f);
        values[Matrix.MSCALE_X] = scaleX;
        values[Matrix.MTRANS_X] = Math.min(Math.max(values[Matrix.MTRANS_X], maxTrans), 0f);
        // The y scale and translation are forced to 1 and 0, so there is no vertical zoom or
        // scroll, where MPAndroidChart limits y as it does x.
        values[Matrix.MSCALE_Y] = 1f;
        values[Matrix.MTRANS_Y] = 0f;
        matrix.setValues(values);
    }
}
