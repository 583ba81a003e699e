/*
 * Process-wide cache of typefaces. getInstance lazily creates the one shared manager, and each
 * getter builds its typeface on its first call and returns the same object afterwards. Two getters
 * fall back to Typeface.DEFAULT when creation throws. The asset-based getters use their Context
 * only on that first call.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceManager {
    private static TypefaceManager instance;
    private Typeface bebasTypeface;
    private Typeface dinBlackTypeface;
    private Typeface engschriftTypeface;
    private Typeface mediumTypeface;
    private Typeface sansSerifTypeface;

    private TypefaceManager() {
    }

    /**
     * Only this method takes a lock; the typeface getters do not.
     */
    public static synchronized TypefaceManager getInstance() {
        TypefaceManager typefaceManager;
        synchronized (TypefaceManager.class) {
            if (instance == null) {
                instance = new TypefaceManager();
            }
            typefaceManager = instance;
        }
        return typefaceManager;
    }

    public Typeface getMediumTypeface() {
        if (this.mediumTypeface == null) {
            try {
                // Style 0 is Typeface.NORMAL; the family is looked up by name among the system
                // fonts.
                this.mediumTypeface = Typeface.create("sans-serif-medium", 0);
            } catch (Exception e) {
                e.printStackTrace();
                this.mediumTypeface = Typeface.DEFAULT;
            }
        }
        return this.mediumTypeface;
    }

    public Typeface getDinBlackTypeface(Context context) {
        if (this.dinBlackTypeface == null) {
            // An asset that fails to load throws here and leaves the field null, so the next call
            // tries again.
            this.dinBlackTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Black.otf");
        }
        return this.dinBlackTypeface;
    }

    public Typeface getSansSerifTypeface(Context context) {
        if (this.sansSerifTypeface == null) {
            this.sansSerifTypeface = Typeface.SANS_SERIF;
        }
        return this.sansSerifTypeface;
    }

    public Typeface getBebasTypeface(Context context) {
        if (this.bebasTypeface == null) {
            try {
                this.bebasTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueCyrillic.ttf");
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the default typeface is cached, so the asset is not tried again.
                this.bebasTypeface = Typeface.DEFAULT;
            }
        }
        return this.bebasTypeface;
    }

    public Typeface getEngschriftTypeface(Context context) {
        if (this.engschriftTypeface == null) {
            this.engschriftTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINEngschriftStd.ttf");
        }
        return this.engschriftTypeface;
    }
}
