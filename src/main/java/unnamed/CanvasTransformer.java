/*
 * Layer animation that can draw onto a canvas through a matrix and map its bounds by one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface CanvasTransformer extends LayerAnimation {
    void drawWithMatrix(Canvas canvas, Matrix matrix, int i);

    void transformBounds(RectF rectF, Matrix matrix, boolean z);
}
