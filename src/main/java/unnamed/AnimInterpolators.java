/*
 * Factory of shared TimeInterpolator curves; standard() builds a new PathInterpolator on every
 * call.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/**
 * Shared animation curves.
 */
public final class AnimInterpolators {

    /**
     * The standard ease curve: quick start, long gentle end (cubic bezier 0.4, 0, 0.2, 1).
     */
    public static TimeInterpolator standard() {
        // PathInterpolator exists from API 21 on.
        return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    }
}
