/*
 * Converts between dp, sp and pixels and reports screen size and class, all from the given
 * Context's current DisplayMetrics and Configuration. Every call reads the metrics afresh, so
 * results follow that Context's configuration. dp2px and px2dp only forward to dpToPx and pxToDp.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Conversions between dp, sp and pixels, and screen measures.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.625 is 26.25 + 0.5 = 26.75, which casts to 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // Same rounding in reverse: 27 px at density 2.625 is 10.29 + 0.5 = 10.79, which casts to
        // 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int pxToSp(Context context, float px) {
        // scaledDensity includes the user's font scale, so with larger system text the same pixel
        // count gives fewer sp.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Size in pixels of a dimension resource.
     */
    public static int dimenToPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Screens at most 480 dp tall count as small.
     */
    public static boolean isSmallScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Divides height in pixels by density to get dp. 800 px at density 2 is 400 dp and counts
        // as small, while 1280 px at density 2 is 640 dp and does not. Because heightPixels
        // follows orientation, a rotation can change the answer.
        return dm.heightPixels / dm.density <= 480.0f;
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, so both LARGE and XLARGE pass the
        // check.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
