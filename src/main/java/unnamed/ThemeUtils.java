/*
 * Reads colors, dimensions, drawables, booleans, strings and gravity from the current theme and
 * resources, and derives colors from them. It also has small helpers for dialogs, view backgrounds
 * and array lookup. Most theme lookups obtain a one-entry TypedArray, read index 0 with a fallback
 * and recycle the array in finally, so it is released even when the read throws. getDividerColor
 * and createColorStateList both start from the theme's primary text color and pass it through
 * adjustAlpha.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class ThemeUtils {

    /**
     * Uses black when isLightColor is true for the primary text color, and white otherwise, at 30%
     * alpha. For black, 255 * 0.3 = 76.5 rounds to alpha 77, giving 0x4D000000.
     */
    @ColorInt
    public static int getDividerColor(@NonNull Context context) {
        @ColorInt final int primaryTextColor = getThemeColor(context, android.R.attr.textColorPrimary);
        return adjustAlpha(isLightColor(primaryTextColor) ? 0xFF000000 : 0xFFFFFFFF, 0.3f);
    }


    /**
     * Returns defaultValue when the theme does not define the attribute.
     */
    private static int getDimensionPixelAttr(@NonNull Context context, @AttrRes int resId, int defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{resId});
        try {
            return a.getDimensionPixelSize(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    @ColorInt
    public static int getColorRes(@NonNull Context context, @ColorRes int res) {
        return ContextCompat.getColor(context, res);
    }

    public static boolean getBooleanAttr(@NonNull Context context, @AttrRes int attr) {
        return getBooleanAttrValue(context, attr, false);
    }

    @ColorInt
    public static int getThemeColor(@NonNull Context context, @AttrRes int res) {
        return getColorAttr(context, res, 0);
    }

    /**
     * -1 marks an attribute the theme does not define.
     */
    public static int getDimensionAttr(@NonNull Context context, @AttrRes int resId) {
        return getDimensionPixelAttr(context, resId, -1);
    }

    public static Drawable getDrawable(@NonNull Context context, @AttrRes int resId) {
        return getDrawableAttr(context, resId, null);
    }

    /**
     * resolveAttribute with true follows references to the final value; the result is null when
     * that value is not a string.
     */
    public static String getStringAttr(@NonNull Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return (String) value.string;
    }

    @ColorInt
    public static int adjustAlpha(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float factor) {
        // Only alpha is scaled and rounded: alpha 255 with factor 0.4 gives 102, and red, green
        // and blue stay unchanged.
        final int alpha = Math.round(Color.alpha(color) * factor);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * The dialog must be a MaterialDialog or the cast throws. Nothing is posted when d() returns
     * null.
     */
    public static void postToDialog(@NonNull final DialogInterface dialog, @NonNull final MaterialDialog.Builder action) {
        final MaterialDialog materialDialog = (MaterialDialog) dialog;
        if (materialDialog.d() == null) return;
        materialDialog.d().post(new DialogViewRunnable(materialDialog, action));
    }

    /**
     * A color of 0 means the theme's primary text color is used instead, so fully transparent
     * black cannot be passed directly. The disabled state comes first because a ColorStateList
     * takes the first matching state set, and the empty set matches every state; disabled gets 40%
     * alpha.
     */
    public static ColorStateList createColorStateList(Context context, int color) {
        int mainColor = getThemeColor(context, android.R.attr.textColorPrimary);
        if (color != 0) {
            mainColor = color;
        }
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        adjustAlpha(mainColor, 0.4f),
                        mainColor
                }
        );
    }

    /**
     * fallBackColor is returned when the theme does not define attr.
     */
    @ColorInt
    public static int getColorAttr(@NonNull Context context, @AttrRes int attr,
                                   @ColorInt int fallBackColor) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallBackColor);
        } finally {
            a.recycle();
        }
    }

    @Nullable
    public static ColorStateList getColorStateListAttr(@NonNull Context context,
                                                @AttrRes int attr,
                                                @Nullable ColorStateList fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // peekValue gives null for an unset attribute, which returns the fallback without any
            // conversion.
            TypedValue tv = a.peekValue(0);
            if (tv == null) {
                return fallback;
            }
            // A plain color value becomes a state list; anything else is read as a ColorStateList.
            else if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                    tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return createColorStateList(context, tv.data);
            } else {
                // A value that cannot be read as a state list gives null here, so the fallback is
                // used.
                ColorStateList stateList = a.getColorStateList(0);
                if (stateList != null) return stateList;
                return fallback;
            }
        } finally {
            a.recycle();
        }
    }


    @Nullable
    public static ColorStateList getColorStateListRes(@NonNull Context context, int resId) {
        TypedValue tv = new TypedValue();
        context.getResources().getValue(resId, tv, true);
        // Plain colors go through createColorStateList, so they also get a disabled state at 40%
        // alpha. Other resources load as state lists, through Resources on API 22 and below and
        // through Context.getColorStateList, added in API 23, above that.
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return createColorStateList(context, tv.data);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.getResources().getColorStateList(resId);
        }
        return context.getColorStateList(resId);
    }

    /**
     * Inverse of the decoding in getGravityAttr: CENTER gives 1, END gives 2, and START or
     * anything else gives 0.
     */
    private static int gravityToInt(GravityEnum gravity) {
        switch (gravity) {
            default:
                return 0;
            case CENTER:
                return 1;
            case END:
                return 2;
        }
    }

    public static GravityEnum getGravityAttr(@NonNull Context context,
                                   @AttrRes int attr, GravityEnum fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The fallback is encoded with gravityToInt so that an unset attribute decodes back to
            // it; any integer other than 1 or 2 becomes START.
            int gravityInt = a.getInt(0, gravityToInt(fallback));
            switch (gravityInt) {
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
                default:
                    return GravityEnum.START;
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Returns fallback when the theme yields no drawable for attr.
     */
    private static Drawable getDrawableAttr(@NonNull Context context,
                                            @AttrRes int attr, @Nullable Drawable fallback) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable drawable = a.getDrawable(0);
            //noinspection ConstantConditions
            return drawable != null ? drawable : fallback;
        } finally {
            a.recycle();
        }
    }

    public static boolean getBooleanAttrValue(@NonNull Context context, @AttrRes int attr, boolean defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    public static boolean isLightColor(@ColorInt final int color) {
        // Weights red, green and blue by 0.299, 0.587 and 0.114 and returns true when the weighted
        // sum is at most half of 255. Black gives 1 - 0 = 1, so true; white gives 1 - 1 = 0, so
        // false.
        return 1 - ((0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255) >= 0.5;
    }

    public static void setBackgroundCompat(View view, Drawable d) {
        // setBackground does not exist below API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(d);
        } else {
            view.setBackground(d);
        }
    }

    // 隐藏键盘
    public static void hideKeyboard(final DialogInterface dialog, MaterialDialog.Builder action) {
        final MaterialDialog materialDialog = (MaterialDialog) dialog;
        if (materialDialog.d() == null) return;
        final InputMethodManager imm = (InputMethodManager) action.b().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            final View view = materialDialog.getCurrentFocus();
            // The focused view's window token is preferred, and f() on the dialog supplies one
            // when nothing has focus. A null token skips hiding.
            final IBinder windowToken = view != null ? view.getWindowToken() : materialDialog.f().getWindowToken();
            if (windowToken != null)
                imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Null or empty arrays give false. equals is called on each element, so elements must be
     * non-null; a null item matches no non-null element.
     */
    public static <T> boolean containsItem(T item, T[] arr) {
        if (arr == null || arr.length == 0) {
            return false;
        }
        for (T t : arr) {
            if (t.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
