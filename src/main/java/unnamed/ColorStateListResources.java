/*
 * Resolves a ColorStateList for a resource id. On API 23 and up it defers to the framework. Below
 * that it checks a cache keyed first by Context and then by resource id, and each entry is valid
 * only while the configuration it was inflated under still matches. On a miss it inflates the XML
 * itself and caches the result. If that yields nothing, it falls back to ContextCompat. All cache
 * reads and writes hold cacheLock, because the map and its SparseArrays are not thread-safe.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class ColorStateListResources {

    /**
     * One TypedValue per thread, reused by isColorResource so each lookup avoids a new allocation
     * without threads sharing an instance.
     */
    private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal();
    /**
     * Keys are held weakly, so a context's cached lists become collectable once the context itself
     * is unreachable.
     */
    private static final WeakHashMap<Context, SparseArray<CachedColorStateList>> colorStateListCache = new WeakHashMap(0);
    private static final Object cacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }

        // A hit only counts when the stored configuration equals the current one, so changes such
        // as orientation or night mode force reinflation.
        ColorStateList cached = getCachedColorStateList(context, resId);
        if (cached != null) {
            return cached;
        }

        ColorStateList inflated = inflateColorStateList(context, resId);
        if (inflated != null) {
            // Only lists inflated here are cached; the ContextCompat fallback result below is not
            // stored.
            cacheColorStateList(context, resId, inflated);
            return inflated;
        }

        return androidx.core.content.ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray<CachedColorStateList> cacheEntry = colorStateListCache.get(context);
            if (cacheEntry != null && cacheEntry.size() > 0) {
                CachedColorStateList cached = cacheEntry.get(resId);
                if (cached != null) {
                    // A stale entry is removed before returning null, so the caller's fresh
                    // inflation replaces it instead of sitting beside it.
                    if (cached.configuration.equals(context.getResources().getConfiguration())) {
                        return cached.colorStateList;
                    }
                    cacheEntry.remove(resId);
                }
            }
            return null;
        }
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // Plain color values are not XML files, so this returns null and the caller falls through
        // to ContextCompat.
        if (isColorResource(context, resId)) {
            return null;
        }

        Resources resources = context.getResources();
        XmlResourceParser parser = resources.getXml(resId);

        try {
            // Inflating with the context's theme lets theme attributes inside the XML resolve
            // against the caller's theme.
            return androidx.core.content.res.ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    private static boolean isColorResource(Context context, int resId) {
        Resources resources = context.getResources();
        TypedValue value = getTypedValue();
        // Passing true resolves references, so an id that points to another resource reports the
        // final value's type.
        resources.getValue(resId, value, true);
        // value types 28..31 are inline color values, not XML files
        return value.type >= 28 && value.type <= 31;
    }

    private static void cacheColorStateList(Context context, int resId, ColorStateList colorStateList) {
        synchronized (cacheLock) {
            SparseArray<CachedColorStateList> cacheEntry = colorStateListCache.get(context);
            if (cacheEntry == null) {
                cacheEntry = new SparseArray<>();
                colorStateListCache.put(context, cacheEntry);
            }
            // The entry is stamped with the configuration current at store time, and
            // getCachedColorStateList compares against that later.
            cacheEntry.append(resId, new CachedColorStateList(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static TypedValue getTypedValue() {
        TypedValue value = typedValueHolder.get();
        if (value == null) {
            value = new TypedValue();
            typedValueHolder.set(value);
        }
        return value;
    }

    /**
     * Pairs an inflated list with the configuration it was built under, so later lookups can tell
     * whether it is still valid.
     */
    private static class CachedColorStateList {
        final ColorStateList colorStateList;
        final Configuration configuration;

        CachedColorStateList(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
