/*
 * Property for reading and animating a Drawable's alpha. On API 19 and later it reads the drawable
 * directly, because Drawable.getAlpha exists only from that level. Below that, each value set
 * through this property is remembered in a weak map and read back from there.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {
    public static final Property<Drawable, Integer> DRAWABLE_ALPHA = new DrawableAlphaProperty();
    /**
     * Weak keys let cached drawables be garbage-collected once nothing else references them.
     */
    private final WeakHashMap<Drawable, Integer> alphaCache = new WeakHashMap();

    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Integer get(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 19) {
            return Integer.valueOf(drawable.getAlpha());
        }
        if (this.alphaCache.containsKey(drawable)) {
            return (Integer) this.alphaCache.get(drawable);
        }
        // On older APIs, drawables never set through this property report fully opaque, 255.
        return Integer.valueOf(255);
    }

    @Override
    public void set(Drawable drawable, Integer value) {
        if (Build.VERSION.SDK_INT < 19) {
            this.alphaCache.put(drawable, value);
        }
        drawable.setAlpha(value.intValue());
    }
}
