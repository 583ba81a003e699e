/*
 * Immutable description of a fill: a name, an enabled flag, a path fill type, color and opacity
 * animations, and a hidden flag. createLayer turns it into a ShapeFillContent for a given drawable
 * and layer, passing itself along. The getters expose every value except the enabled flag.
 */
package unnamed;

import android.graphics.Path;

public class ShapeFill implements LayerAnimationFactory {
    private final boolean fillEnabled;
    private final String name;

    private final Path.FillType fillType;
    private final IntegerKeyframeAnimation color;

    private final IntegerKeyframeAnimation2 opacity;
    private final boolean hidden;

    public ShapeFill(String name, boolean enabled, Path.FillType fillType, IntegerKeyframeAnimation color, IntegerKeyframeAnimation2 opacity, boolean hidden) {
        this.name = name;
        this.fillEnabled = enabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.hidden = hidden;
    }

    public IntegerKeyframeAnimation getColor() {
        return color;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    public String getName() {
        return name;
    }

    public IntegerKeyframeAnimation2 getOpacity() {
        return opacity;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        // Only fillEnabled is printed with a value.
        return "ShapeFill{" +
                "color=, fillEnabled=" + fillEnabled +
                '}';
    }

    @Override
    public LayerAnimation createLayer(com.airbnb.lottie.E drawable, LayerParams layer) {
        // A new content object is built on each call, so no two layers share one.
        return new ShapeFillContent(drawable, layer, this);
    }
}
