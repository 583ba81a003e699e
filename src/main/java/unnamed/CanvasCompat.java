/*
 * Saves an alpha layer on a canvas, passing ALL_SAVE_FLAG only on API 21 and below; returns the
 * save count for restoreToCount.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;

public class CanvasCompat {

    public static int saveLayerAlphaCompat(
            Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        }

        return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
    }

}
