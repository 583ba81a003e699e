/*
 * Finds the likely script of a locale through the platform's ICU class by reflection. A static
 * block resolves the methods once: on API 21 and up the Locale-based addLikelySubtags, and below
 * that the String-based addLikelySubtags and getScript. getScript2 picks the same branch by API
 * level. On newer versions it falls back to the locale's own script. On older ones it returns null
 * when the lookup is unavailable.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class ICUCompat {
    private static Method addLikelySubtagsMethod = null;
    private static Method getScriptMethod = null;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                addLikelySubtagsMethod = Class.forName("libcore.icu.ICU").getMethod("addLikelySubtags", Locale.class);
            } catch (Exception e) {
                // On API 21 and up a missing method makes class initialization fail, so any first
                // use of this class throws.
                throw new IllegalStateException(e);
            }
        } else {
            try {
                Class<?> icuClass = Class.forName("libcore.icu.ICU");
                if (icuClass != null) {
                    getScriptMethod = icuClass.getMethod("getScript", String.class);
                    addLikelySubtagsMethod = icuClass.getMethod("addLikelySubtags", String.class);
                }
            } catch (Exception e) {
                // On older versions failure is tolerated: both methods stay null and the public
                // call degrades to returning null.
                getScriptMethod = null;
                addLikelySubtagsMethod = null;
                Log.w("ICUCompat", e);
            }
        }
    }

    public static String getScript2(Locale locale) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Adding likely subtags first fills in a script the locale may not state itself,
                // before getScript reads it.
                return ((Locale) addLikelySubtagsMethod.invoke(null, locale)).getScript();
            } catch (InvocationTargetException e) {
                Log.w("ICUCompat", e);
            } catch (IllegalAccessException e) {
                Log.w("ICUCompat", e);
            }
            // Reached only after a caught failure; the locale's own script is used, which may be
            // empty.
            return locale.getScript();
        }

        // addLikelySubtags always returns non-null, falling back to locale.toString(), so the null
        // check below does not trigger from it.
        String likelySubtags = addLikelySubtags(locale);
        if (likelySubtags != null) {
            return getScriptFromString(likelySubtags);
        }
        return null;
    }

    private static String addLikelySubtags(Locale locale) {
        String localeString = locale.toString();

        try {
            if (addLikelySubtagsMethod != null) {
                return (String) addLikelySubtagsMethod.invoke(null, localeString);
            }
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
        } catch (InvocationTargetException e) {
            Log.w("ICUCompat", e);
        }

        // Returned both when the method is unresolved and after a failed call, so the script
        // lookup still gets the original string.
        return localeString;
    }

    private static String getScriptFromString(String str) {
        try {
            if (getScriptMethod != null) {
                return (String) getScriptMethod.invoke(null, str);
            }
            // Null here means getScript could not be resolved at startup.
            return null;
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
        } catch (InvocationTargetException e) {
            Log.w("ICUCompat", e);
        }
        return null;
    }
}
