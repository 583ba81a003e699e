// Stand-in for MPAndroidChart 2.x: converts chart values to pixels and back for one axis.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class Transformer {
    private final Matrix valueToPx = new Matrix();
    private final Matrix offset = new Matrix();
    private final ViewPortHandler viewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrix(float xChartMin, float deltaX, float yChartMin, float deltaY) {
        float scaleX = viewPortHandler.getContentRect().width() / deltaX;
        float scaleY = viewPortHandler.getContentRect().height() / deltaY;
        valueToPx.reset();
        valueToPx.postTranslate(-xChartMin, -yChartMin);
        valueToPx.postScale(scaleX, -scaleY);
        offset.reset();
        offset.postTranslate(viewPortHandler.offsetLeft(),
                viewPortHandler.getChartHeight() - viewPortHandler.offsetBottom());
    }

    /** Turns (x index, value) pairs into pixel positions in place. */
    public void pointValuesToPixel(float[] pts) {
        valueToPx.mapPoints(pts);
        viewPortHandler.getMatrixTouch().mapPoints(pts);
        offset.mapPoints(pts);
    }

    /** Turns pixel positions into (x index, value) pairs in place. */
    public void pixelsToValue(float[] pixels) {
        Matrix all = new Matrix(valueToPx);
        all.postConcat(viewPortHandler.getMatrixTouch());
        all.postConcat(offset);
        Matrix inverse = new Matrix();
        all.invert(inverse);
        inverse.mapPoints(pixels);
    }
}
