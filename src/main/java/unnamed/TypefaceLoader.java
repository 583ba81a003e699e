/*
 * When called, loads a typeface for the font query and weight through FontLoader.loadFont and
 * returns the full result. A non-null typeface is first stored in FontLoader.typefaceCache under
 * the given key; results with a null typeface are returned without being cached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.Callable;

final class TypefaceLoader implements Callable<FontLoader.TypefaceResult> {
    final String cacheKey;
    final Context context;
    final FontQuery request;
    final int weight;

    TypefaceLoader(Context context2, FontQuery fontQuery, int i, String str) {
        this.context = context2;
        this.request = fontQuery;
        this.weight = i;
        this.cacheKey = str;
    }

    @Override
    public FontLoader.TypefaceResult call() throws Exception {
        FontLoader.TypefaceResult result = FontLoader.loadFont(this.context, this.request, this.weight);
        Typeface typeface = result.typeface;
        if (typeface != null) {
            FontLoader.typefaceCache.put(this.cacheKey, typeface);
        }
        return result;
    }
}
