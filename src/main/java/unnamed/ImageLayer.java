/*
 * A Lottie layer that draws one bitmap image asset, fetched from the drawable by the layer's
 * reference id on each bounds or draw call. Both the reported bounds and the drawn size are scaled
 * by DpScaleUtils.dpScale(), so they stay consistent. A COLOR_FILTER value callback installs a
 * fixed-value animation, and its current filter is applied to the paint on each draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageLayer extends LayerParams {
    private final Paint paint = new LayerPaint(3);
    /**
     * The source and destination rectangles are reused across draws instead of being allocated
     * each frame.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private BaseKeyframeAnimation2<ColorFilter, ColorFilter> colorFilterAnimation;

    ImageLayer(com.airbnb.lottie.LottieDrawable drawable, LayerModel layer) {
        super(drawable, layer);
    }

    private Bitmap loadBitmap() {
        String imagePath = layerModel.getRefId();
        return lottieDrawable.getImageAsset(imagePath);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        Bitmap bitmap = this.loadBitmap();
        // Without a bitmap, the bounds set by the superclass are kept.
        if (bitmap != null) {
            outBounds.set(0.0F, 0.0F, bitmap.getWidth() * DpScaleUtils.dpScale(), bitmap.getHeight() * DpScaleUtils.dpScale());
            this.boundsMatrix.mapRect(outBounds);
        }
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Bitmap bitmap = this.loadBitmap();
        // A missing or recycled bitmap is skipped, because drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            float density = DpScaleUtils.dpScale();
            this.paint.setAlpha(parentAlpha);
            if (this.colorFilterAnimation != null) {
                this.paint.setColorFilter(this.colorFilterAnimation.getCurrentValue());
            }

            // save and restore keep the parent matrix from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.concat(parentMatrix);
            this.srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Truncated to whole pixels: a bitmap 100 pixels wide at scale 2.625 is drawn 262
            // pixels wide.
            this.dstRect.set(0, 0, (int)(bitmap.getWidth() * density), (int)(bitmap.getHeight() * density));
            canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, this.paint);
            canvas.restore();
        }
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        if (property == com.airbnb.lottie.LottieProperty.COLOR_FILTER) {
            // A null callback removes the filter animation.
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new FixedValueAnimation<>(callback);
            }
        }

    }
}
