/*
 * Immutable description of a shape element: its name, animated position, copies holder, and
 * reversed and hidden flags. createLayer turns it into a ShapeLayer, handing over this spec along
 * with the drawable and layer params.
 */
package unnamed;

import android.graphics.PointF;

public class ShapeContentSpec implements LayerAnimationFactory {
    private final String name;
    private final KeyframeAnimatable<PointF, PointF> position;
    private final ShapeDataHolder copies;
    private final boolean reversed;
    private final boolean hidden;

    public ShapeContentSpec(String name, KeyframeAnimatable<PointF, PointF> position, ShapeDataHolder copies, boolean reversed, boolean hidden) {
        this.name = name;
        this.position = position;
        this.copies = copies;
        this.reversed = reversed;
        this.hidden = hidden;
    }

    /**
     * Builds a new ShapeLayer on every call; the layer gets this spec.
     */
    @Override
    public LayerAnimation createLayer(com.airbnb.lottie.E lottieDrawable, LayerParams layerParams) {
        return new ShapeLayer(lottieDrawable, layerParams, this);
    }
    public KeyframeAnimatable<PointF, PointF> getPosition() {
        return this.position;
    }

    public ShapeDataHolder getCopies() {
        return this.copies;
    }

    public boolean isReversed() {
        return this.reversed;
    }
    public boolean isHidden() {
        return this.hidden;
    }

    public String getName() {
        return this.name;
    }
}
