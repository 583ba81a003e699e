package unnamed;

import android.graphics.Path;
import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Simple factory for easy creation of cubic bezier and path-based interpolators.
 *
 * <p>The returned interpolator is the platform variant when the device supports it,
 * otherwise a backwards compatible one.
 */
public final class InterpolatorFactory {

    /**
     * Creates an interpolator from the path.
     *
     * @param path The Path to make the interpolator from.
     */
    public static Interpolator createInterpolator(Path path) {
        // PathInterpolator needs API 21; older devices get LegacyInterpolator built from the same
        // input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new PathInterpolator(path);
        } else {
            return new LegacyInterpolator(path);
        }
    }

    /**
     * Creates an interpolator from the two control points of a cubic bezier curve,
     * in the form of x1, y1, x2, y2.
     */
    public static Interpolator createInterpolator(float x1, float y1, float x2, float y2) {
        // Same API 21 split as the path overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new PathInterpolator(x1, y1, x2, y2);
        } else {
            return new LegacyInterpolator(x1, y1, x2, y2);
        }
    }
}
