/*
 * Reads a text appearance style once in the constructor and applies its size, colors, shadow and
 * typeface to a TextPaint. The typeface is resolved lazily. getFont loads it synchronously, while
 * fetchFont asks TypefaceCompat.getFontAsync with a TypefaceCallbackWrapper. Both fall back to
 * applyFallbackTypeface when the font resource gives no typeface. The typeface and typefaceLoaded
 * fields are shared between these paths, and once typefaceLoaded is true the cached typeface is
 * reused with no new load.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import com.google.android.material.R;

public class TextAppearance {

    private static final String TAG = "TextAppearance";

    /**
     * Set once a load attempt has finished; from then on getFont and fetchFont use the cached
     * typeface.
     */
    boolean typefaceLoaded = false;

    public final String fontFamily;
    public final float textSize;

    public final ColorStateList textColor;
    public final ColorStateList textColorHint;
    public final ColorStateList textColorLink;
    public final int textStyle;
    public final int typefaceStyle;
    public final boolean allCaps;
    private final int fontFamilyResId;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList shadowColor;
    Typeface typeface;

    public TextAppearance(Context context, int id) {
        // Every attribute is read before a.recycle(), which must stay last because a recycled
        // TypedArray must not be read.
        TypedArray a = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        // Missing attributes default to size 0, NORMAL style, and typeface value 1, which
        // applyFallbackTypeface maps to SANS_SERIF.
        this.textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0);
        this.textColor =
                TextAppearanceUtils.getColorStateList(
                        context, a, R.styleable.TextAppearance_android_textColor);
        this.textColorHint =
                TextAppearanceUtils.getColorStateList(
                        context, a, R.styleable.TextAppearance_android_textColorHint);
        this.textColorLink =
                TextAppearanceUtils.getColorStateList(
                        context, a, R.styleable.TextAppearance_android_textColorLink);
        this.textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
        this.typefaceStyle = a.getInt(R.styleable.TextAppearance_android_typeface,
                1);
        // One index, chosen by TextAppearanceUtils from the two fontFamily attributes, supplies
        // both the resource ID used for loading and the family name used by the fallback.
        int indexFontFamily =
                TextAppearanceUtils.getFontFamilyIndex(
                        a,
                        R.styleable.TextAppearance_fontFamily,
                        R.styleable.TextAppearance_android_fontFamily);
        fontFamilyResId = a.getResourceId(indexFontFamily, 0);
        this.fontFamily = a.getString(indexFontFamily);
        this.allCaps = a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        shadowColor = TextAppearanceUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_shadowColor);
        shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
        shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
        shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);
        a.recycle();
    }

    public void updateDrawState(
            Context context,
            TextPaint tp,
            TypefaceCompat.FontResultCallback fontCallback) {
        updateMeasureState(context, tp, fontCallback);
        // Colors are resolved for the paint's drawableState. Without a textColor the text is
        // black, and without a shadowColor the shadow is transparent.
        tp.setColor(
                textColor != null
                        ? textColor.getColorForState(tp.drawableState, textColor.getDefaultColor())
                        : Color.BLACK);

        tp.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                shadowColor != null ? shadowColor.getColorForState(tp.drawableState, shadowColor.getDefaultColor()) : Color.TRANSPARENT);
    }

    public void updateMeasureState(
            Context context,
            TextPaint textPaint,
            TypefaceCompat.FontResultCallback fontCallback) {
        // When ApiCompat.isSupported() is true, the font is loaded synchronously. Otherwise
        // fetchFont starts an async load, and if the typeface is not yet marked loaded, the
        // current fallback typeface is applied in the meantime.
        if (ApiCompat.isSupported()) {
            applyTypefaceToPaint(textPaint, getFont(context));
        } else {
            fetchFont(context, textPaint, fontCallback);
            if (!typefaceLoaded) {
                applyTypefaceToPaint(textPaint, typeface);
            }
        }
    }

    public Typeface getFont(Context context) {
        // Once loaded, the same typeface is returned with no further work.
        if (typefaceLoaded) {
            return typeface;
        }
        // A restricted context skips the resource lookup and goes straight to the fallback.
        if (!context.isRestricted()) {
            try {
                typeface = TypefaceCompat.getFont(context, fontFamilyResId);
                if (typeface != null) {
                    // Re-created with textStyle so that bold or italic from the style carry over
                    // to the loaded font.
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e) {
                // Unsupported or missing font resources are ignored silently. Any other failure is
                // logged at debug level. Both cases continue to the fallback.
                Log.d(TAG, "Error loading font " + fontFamily, e);
            }
        }
        // Also runs after a successful load, where it changes nothing because typeface is already
        // non-null.
        applyFallbackTypeface();
        typefaceLoaded = true;
        return typeface;
    }

    public void fetchFont(
            Context context,
            TextPaint tp,
            TypefaceCompat.FontResultCallback callback) {
        // If a load has already finished, the cached typeface is applied at once and no request is
        // made.
        if (typefaceLoaded) {
            applyTypefaceToPaint(tp, typeface);
        } else {
            // The fallback is set before the async request, so the paint has a typeface until the
            // result arrives.
            applyFallbackTypeface();
            // For a restricted context the fallback becomes final: typefaceLoaded is set and no
            // request is made.
            if (context.isRestricted()) {
                typefaceLoaded = true;
                applyTypefaceToPaint(tp, typeface);
                return;
            }
            try {
                TypefaceCompat.getFontAsync(
                        context,
                        fontFamilyResId,
                        new TypefaceCallbackWrapper(this, tp, callback),
                        null);
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e) {
                Log.d(TAG, "Error loading font " + fontFamily, e);
            }
        }
    }

    /**
     * Tries the family name with textStyle first. Then it uses typefaceStyle: 1 gives sans serif,
     * 2 serif, 3 monospace, and any other value the default. That typeface is re-created with
     * textStyle.
     */
    final void applyFallbackTypeface() {
        if (typeface == null && fontFamily != null) {
            typeface = Typeface.create(fontFamily, textStyle);
        }
        if (typeface == null) {
            switch (typefaceStyle) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
            }

            if (typeface != null) {
                typeface = Typeface.create(typeface, textStyle);
            }
        }
    }

    public void applyTypefaceToPaint(TextPaint tp, Typeface typeface) {
        tp.setTypeface(typeface);
        // Style bits that are requested but missing from the typeface are simulated. For example,
        // BOLD_ITALIC (3) on a plain typeface (0) gives fake 3, which turns on fake bold and a
        // -0.25 skew. typeface must be non-null, since getStyle is called on it.
        int fake = textStyle & ~typeface.getStyle();
        tp.setFakeBoldText((fake & Typeface.BOLD) != 0);
        tp.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
        tp.setTextSize(textSize);
    }
}
