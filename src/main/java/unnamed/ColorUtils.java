/*
 * Color helpers: compositeColors lays a foreground ARGB color over a background using source-over
 * alpha blending, and setAlpha replaces a color's alpha byte.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {
    private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();

    public static int compositeColors(int foreground, int background) {
        int backgroundAlpha = Color.alpha(background);
        int foregroundAlpha = Color.alpha(foreground);
        // The combined alpha is 255 minus the product of both transparencies. For example, 128
        // over 128 gives 255 - 127*127/255 = 255 - 63 = 192.
        int alpha = blendAlpha(foregroundAlpha, backgroundAlpha);
        return Color.argb(alpha,
                compositeComponent(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, alpha),
                compositeComponent(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, alpha),
                compositeComponent(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, alpha));
    }

    public static int setAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the RGB bytes and replaces the top byte, so 0xFF112233 with alpha 128 becomes
        // 0x80112233.
        return color & 0xffffff | alpha << 24;
    }

    private static int blendAlpha(int foregroundAlpha, int backgroundAlpha) {
        return 255 - (255 - backgroundAlpha) * (255 - foregroundAlpha) / 255;
    }

    private static int compositeComponent(int foreground, int foregroundAlpha, int background, int backgroundAlpha, int alpha) {
        // When both alphas are 0 the result is 0, which avoids dividing by zero.
        return alpha == 0 ? 0 : (foreground * 255 * foregroundAlpha + background * backgroundAlpha * (255 - foregroundAlpha)) / (alpha * 255);
    }
}
