/*
 * Creates typefaces from assets/fonts/<name> and caches each by name in one static map shared by
 * all callers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * <p/>
 * 从assets加载字体并缓存
 * <p/>
 */
public class FontLoader {

    private static final SimpleArrayMap<String, Typeface> fontCache = new SimpleArrayMap<>();

    /**
     * 加载字体
     */
    public static Typeface loadFont(Context context, String fontAssetName) {
        // Every lookup and insert holds the map's lock, since SimpleArrayMap is not thread-safe.
        synchronized (fontCache) {
            if (!fontCache.containsKey(fontAssetName)) {
                // A failed load, e.g. a missing file, returns null and caches nothing, so later
                // calls try again.
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fontAssetName));
                    fontCache.put(fontAssetName, typeface);
                    return typeface;
                } catch (RuntimeException e) {
                    return null;
                }
            }

            return fontCache.get(fontAssetName);
        }
    }
}
