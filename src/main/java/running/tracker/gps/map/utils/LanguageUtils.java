/*
 * Maps a stored language choice, an index into a fixed 19-entry table, to a Locale, applies it to
 * an Android Context, and builds locale-specific date patterns and unit strings. saveLanguageIndex
 * persists the index through PrefsHelper under one key, and loadLanguageIndex reads it back, with
 * -1 meaning nothing was saved. getLanguageIndex falls back to detectLanguageIndex, which reads
 * the system locale. On Android O and later, applyLanguage's locale takes effect only through the
 * context it returns. The date-format factories choose a SimpleDateFormat pattern from the
 * locale's language code, and for Portuguese also from the country, while resolveLocale keeps the
 * last locale in a weak static cache that getCurrentLocale reads back.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.gses.paobujilu.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * All members are static, and the only mutable state is the weak locale cache, so the class is
 * used without instances.
 */
public class LanguageUtils {

    /**
     * Holds the last locale that passed through resolveLocale. It is held weakly so it can be
     * garbage collected, in which case get() returns null and resolveLocale treats the cache as
     * empty.
     */
    private static WeakReference<Locale> cachedLocale;

    /**
     * Each position is the language index stored in preferences. The switch in applyLanguage,
     * detectLanguageIndex and getLanguageNames use the same numbering, so an entry must be added
     * or moved in all of them together. The array length of 19 is the upper bound that
     * getLanguageIndex and getLanguageCode check.
     */
    public static final String[] languageCodes = {
            "en",     // English (default)
            "de",     // Deutsch
            "es",     // Español
            "fr",     // Français
            "it",     // Italiano
            "ja",     // 日本語
            "ko",     // 한국어
            "pt_BR",  // Português (Brasil)
            "ru",     // Русский
            "zh_CN",  // 简体中文
            "zh_TW",  // 繁體中文
            "hi",     // हिंदी
            "in",     // Indonesia
            "uk",     // Український
            "ar",     // العربية
            "my",     // Melayu
            "ur",     // اردو
            "es_MX",  // Español (México)
            "tr"      // Türkçe
    };

    /**
     * Turns the saved index into a Locale and writes it into the context's configuration. It reads
     * the raw index, so when nothing is saved (-1) or the value lies outside 0..18, the default
     * branch uses Locale.getDefault() rather than the index detectLanguageIndex would choose.
     */
    public static Context applyLanguage(Context context) {
        int languageIndex = loadLanguageIndex(context);
        Locale locale;

        switch (languageIndex) {
            // Index 1 uses Locale.GERMANY, which carries the country DE, while most other entries
            // build language-only locales.
            case 0: locale = Locale.ENGLISH; break;
            case 1: locale = Locale.GERMANY; break;
            case 2: locale = new Locale("es"); break;                    // Español
            case 3: locale = new Locale("fr"); break;                    // Français
            case 4: locale = new Locale("it"); break;                    // Italiano
            case 5: locale = new Locale("ja"); break;                    // 日本語
            case 6: locale = new Locale("ko"); break;                    // 한국어
            case 7: locale = new Locale("pt", "BR"); break;              // Português (Brasil)
            case 8: locale = new Locale("ru"); break;                    // Русский
            case 9: locale = Locale.SIMPLIFIED_CHINESE; break;           // 简体中文
            case 10: locale = Locale.TAIWAN; break;                      // 繁體中文
            case 11: locale = new Locale("hi"); break;  // हिंदी
            case 12: locale = new Locale("in"); break; // Indonesia
            case 13: locale = new Locale("uk"); break; // Український
            case 14: locale = new Locale("ar"); break; // العربية
            case 15: locale = new Locale("ms"); break; // Melayu
            case 16: locale = new Locale("ur"); break; // اردو
            case 17: locale = new Locale("es", "MX"); break;     // Español (México)
            case 18: locale = new Locale("tr"); break; // Türkçe
            default:
                locale = Locale.getDefault();
                break;
        }

        // Records the chosen locale in the weak cache so a later getCurrentLocale(null) can return
        // it; the return value is not needed here.
        resolveLocale(locale);

        Configuration config = context.getResources().getConfiguration();

        // Configuration.setLocale exists only from API 17, so older releases assign the public
        // locale field directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.locale = locale;
        } else {
            config.setLocale(locale);
        }

        // Pins text scaling at 1.0 so the system font-size setting does not enlarge text in
        // contexts built from this configuration.
        config.fontScale = 1.0f;

        // Before Android O the resources are updated in place and the same context is returned. A
        // ClassCastException from updateConfiguration is only printed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                context.getResources().updateConfiguration(config, null);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return context;
        } else {
            try {
                // From O on, a new context carrying the configuration is created, and on any
                // exception the original context comes back, so the caller always receives a
                // context to use.
                return context.createConfigurationContext(config);
            } catch (Exception e) {
                e.printStackTrace();
                return context;
            }
        }
    }

    /**
     * With a context, returns that context's primary locale and stores it in the cache. With null,
     * returns the last cached locale while it is still reachable, otherwise Locale.getDefault().
     * Example: after applyLanguage chose Locale.TAIWAN, getCurrentLocale(null) yields zh_TW as
     * long as the weak reference holds it.
     */
    public static Locale getCurrentLocale(Context context) {
        return resolveLocale(context != null ? getSystemLocale(context) : null);
    }

    /**
     * Writes synchronously under the same key loadLanguageIndex reads. The value is not
     * range-checked here; getLanguageIndex later treats anything outside 0..18 as unset.
     */
    public static void saveLanguageIndex(Context context, int index) {
        PrefsHelper.putIntSync(context, "langage_index", index);
    }

    public static int getLanguageIndex(Context context) {
        // Example: with nothing saved, the read gives -1 and the system locale decides; a saved 19
        // is also out of range and triggers detection.
        int saved = loadLanguageIndex(context);
        if (saved < 0 || saved >= languageCodes.length) {
            // No valid language saved — fall back to system locale
            return detectLanguageIndex(context);
        }
        return saved;
    }

    public static Locale getSystemLocale(Context context) {
        // From Android N the configuration holds a locale list whose first entry is the primary
        // one; older releases expose a single locale field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Maps the system locale to a table index by checking the language code, and for es, pt and zh
     * also the lowercased country. Unsupported languages or variants fall back to 0: pt-PT, zh-HK
     * and nl all give English. The result therefore always lies within 0..18.
     */
    public static int detectLanguageIndex(Context context) {
        Locale systemLocale = getSystemLocale(context);
        String langCode = systemLocale.getLanguage().toLowerCase(); // Android may return "in" for Indonesian
        String country = systemLocale.getCountry().toLowerCase();

        // For most entries only the language counts, so en-GB maps to 0 and de-AT maps to 1.
        if ("en".equals(langCode)) return 0;
        if ("de".equals(langCode)) return 1;
        // es-MX gives 17; any other Spanish country, or none, gives 2.
        if ("es".equals(langCode)) return country.equals("mx") ? 17 : 2;
        if ("fr".equals(langCode)) return 3;
        if ("it".equals(langCode)) return 4;
        if ("ja".equals(langCode)) return 5;
        if ("ko".equals(langCode)) return 6;
        if ("pt".equals(langCode)) return country.equals("br") ? 7 : 0;
        if ("ru".equals(langCode)) return 8;
        // Chinese needs a country to pick the script. A bare zh locale or another region falls
        // back to English rather than to 9 or 10.
        if ("zh".equals(langCode)) {
            if (country.equals("cn")) return 9;
            if (country.equals("tw")) return 10;
            return 0;
        }
        if ("hi".equals(langCode)) return 11;
        if ("in".equals(langCode)) return 12;
        if ("uk".equals(langCode)) return 13;
        if ("ar".equals(langCode)) return 14;
        if ("ms".equals(langCode)) return 15;
        if ("ur".equals(langCode)) return 16;
        if ("tr".equals(langCode)) return 18;

        return 0; // Default to English
    }

    public static int loadLanguageIndex(Context context) {
        // -1 marks "not saved"; callers compare against the table bounds rather than against -1
        // itself.
        return PrefsHelper.readInt(context, "langage_index", -1);
    }


    public static boolean isEnglish(Context context) {
        // Reads the configuration's locale field, so the result follows the locale held by this
        // context, for example one set through applyLanguage, not the saved index.
        String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        return language.equals("en");
    }

    public static boolean isSpanish(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        return language.equals("es");
    }

    public static boolean isRightToLeft(Context context) {
        // Uses the configuration's primary locale. iw is the legacy code Java reports for Hebrew,
        // so it is checked alongside ar, fa and ur.
        String language = getSystemLocale(context).getLanguage().toLowerCase();
        return language.equals("ar") || language.equals("iw") || language.equals("fa") || language.equals("ur");
    }

    public static String getLanguageCode(Context context) {
        // Returns the table string for the effective index; for example, a saved 9 gives zh_CN.
        // getLanguageIndex already stays within bounds, so the fallback to the first entry acts
        // only as a guard.
        int index = getLanguageIndex(context);
        if (index >= 0 && index < languageCodes.length) return languageCodes[index];
        return languageCodes[0];
    }
    /**
     * Chooses a day-and-month pattern by language, then formats with the given locale so MMM
     * yields that locale's abbreviated month name. Only ASCII letters are pattern letters, so
     * characters such as 월 or 日 pass through as literals. Latin words must be quoted, as in 'de',
     * or the d would print the day. Unlisted languages get the English-style month-then-day
     * pattern.
     */
    public static SimpleDateFormat getMonthDayFormat(Context context, Locale locale) {
        String language = locale.getLanguage();
        String pattern;
        if (language.equals("en")) pattern = "MMM d";          // Jan 15
        else if (language.equals("fr")) pattern = "d MMM";     // 15 janv.
        else if (language.equals("it")) pattern = "d MMM";     // 15 gen
        else if (language.equals("de")) pattern = "d. MMM";    // 15. Jan.
        else if (language.equals("es")) pattern = "d MMM";     // 15 ene.
        else if (language.equals("ko")) pattern = "M월 d일";   // 1월 15일
        else if (language.equals("ja")) pattern = "M月d日";     // 1月15日
        else if (language.equals("th")) pattern = "d MMM";     // 15 ม.ค.
        else if (language.equals("zh")) pattern = "M月d日";     // 1月15日
        else if (language.equals("ar")) pattern = "d MMM";     // 15 يناير
        else if (language.equals("ru")) pattern = "d MMM";     // 15 янв.
        else if (language.equals("in")) pattern = "d MMM"; // 15 Jan
        else if (language.equals("tr")) pattern = "d MMM";     // 15 Oca
        else if (language.equals("pt")) {
            // Only Portugal gets the numeric day/month form; Brazil and any other or empty country
            // use the quoted de form.
            if (("" + locale.getCountry()).equals("PT")) pattern = "d/MM"; // 15/01
            else pattern = "d 'de' MMM"; // 15 de jan.
        }
        else if (language.equals("el")) pattern = "d MMM";     // 15 Ιαν
        else if (language.equals("sr")) pattern = "d. MMM";    // 15. јан.
        else if (language.equals("bg")) pattern = "d.MM";      // 15.01
        else if (language.equals("uk")) pattern = "d MMM";     // 15 січ.
        else if (language.equals("fa")) pattern = "d MMM";     // 15 ژانويه
        else if (language.equals("nl")) pattern = "d MMM";     // 15 jan
        else if (language.equals("pl")) pattern = "d.MM";      // 15.01
        else if (language.equals("sk")) pattern = "d. M";      // 15. 1
        else if (language.equals("da")) pattern = "d. MMM";    // 15. jan.
        else if (language.equals("hu")) pattern = "MMM d.";    // jan. 15.
        else if (language.equals("ro")) pattern = "d MMM";     // 15 ian.
        else if (language.equals("my") || language.equals("ms")) pattern = "d MMM";     // 15 Jan
        else if (language.equals("sq")) pattern = "d MMM";     // 15 Jan
        else if (language.equals("vi")) pattern = "d MMM";     // 15 Th 01
        else if (language.equals("mk")) pattern = "d MMM";     // 15 јан.
        else if (language.equals("hr")) pattern = "d. MMM";    // 15. sij.
        else if (language.equals("hi")) pattern = "d MMM";     // 15 जन॰
        else if (language.equals("iw")) pattern = "d MMM";     // 15 ינו׳
        else if (language.equals("ur")) pattern = "d MMM";     // 15 جنوری
        else if (language.equals("sv")) pattern = "d MMM";     // 15 jan.
        else if (language.equals("cs")) pattern = "d. M.";     // 15. 1.
        else if (language.equals("nb")) pattern = "d. MMM";    // 15. jan.
        else if (language.equals("fi")) pattern = "d. MMM";    // 15. tammi
        else pattern = "MMM d"; // default
        // A new formatter is built on every call, since SimpleDateFormat instances are not
        // thread-safe and sharing one across threads could garble output.
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * Uses the same language dispatch as getMonthDayFormat with a four-digit year added. ru, bg
     * and mk append a quoted г. literal after the year, and ar and ur place the Arabic comma
     * before the year as a plain literal.
     */
    public static SimpleDateFormat getFullDateFormat(Context context, Locale locale) {
        String language = locale.getLanguage();
        String pattern;
        if (language.equals("en")) pattern = "MMM d, yyyy";
        else if (language.equals("fr")) pattern = "d MMM yyyy";
        else if (language.equals("it")) pattern = "d MMM yyyy";
        else if (language.equals("de")) pattern = "d. MMM yyyy";
        else if (language.equals("es")) pattern = "d MMM yyyy";
        else if (language.equals("ko")) pattern = "yyyy년 M월 d일";
        else if (language.equals("ja")) pattern = "yyyy年M月d日";
        else if (language.equals("th")) pattern = "d MMM yyyy";
        else if (language.equals("zh")) pattern = "yyyy年M月d日";
        else if (language.equals("ar")) pattern = "d MMM، yyyy";
        else if (language.equals("ru")) pattern = "d MMM yyyy 'г.'";
        else if (language.equals("in")) pattern = "d MMM yyyy";
        else if (language.equals("tr")) pattern = "dd MMM yyyy";
        else if (language.equals("pt")) {
            // Portugal uses day/month/year digits; other Portuguese locales spell the date out
            // with two quoted de literals.
            if (("" + locale.getCountry()).equals("PT")) pattern = "d/MM/yyyy";
            else pattern = "d 'de' MMM 'de' yyyy";
        }
        else if (language.equals("el")) pattern = "d MMM yyyy";
        else if (language.equals("sr")) pattern = "d. MMM yyyy.";
        else if (language.equals("bg")) pattern = "d.MM.yyyy 'г.'";
        else if (language.equals("uk")) pattern = "d MMM yyyy";
        else if (language.equals("fa")) pattern = "d MMM yyyy";
        else if (language.equals("nl")) pattern = "d MMM yyyy";
        else if (language.equals("pl")) pattern = "d.MM.yyyy";
        else if (language.equals("sk")) pattern = "d. M. yyyy";
        else if (language.equals("da")) pattern = "d. MMM yyyy";
        else if (language.equals("hu")) pattern = "yyyy. MMM d.";
        else if (language.equals("ro")) pattern = "d MMM yyyy";
        else if (language.equals("my") || language.equals("ms")) pattern = "d MMM yyyy";
        else if (language.equals("sq")) pattern = "d MMM yyyy";
        else if (language.equals("vi")) pattern = "dd MMM, yyyy";
        else if (language.equals("mk")) pattern = "d MMM yyyy 'г.'";
        else if (language.equals("hr")) pattern = "d. MMM yyyy.";
        else if (language.equals("hi")) pattern = "d MMM yyyy";
        else if (language.equals("iw")) pattern = "d MMM yyyy";
        else if (language.equals("ur")) pattern = "d MMM، yyyy";
        else if (language.equals("sv")) pattern = "d MMM yyyy";
        else if (language.equals("cs")) pattern = "d. M. yyyy";
        else if (language.equals("nb")) pattern = "d. MMM yyyy";
        else if (language.equals("fi")) pattern = "d. MMM yyyy";
        else pattern = "MMM d, yyyy";
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * Most languages get the abbreviated month name and the year. ru, pl, bg, uk, cs, fi and pt-PT
     * use numeric months, while ko, ja, zh and hu put the year first. A ms locale is not listed
     * and reaches the final else, which produces the same MMM yyyy as my.
     */
    public static SimpleDateFormat getMonthYearFormat(Context context, Locale locale) {
        String language = locale.getLanguage();
        String pattern;
        if (language.equals("en")) pattern = "MMM yyyy";
        else if (language.equals("fr")) pattern = "MMM yyyy";
        else if (language.equals("it")) pattern = "MMM yyyy";
        else if (language.equals("de")) pattern = "MMM yyyy";
        else if (language.equals("es")) pattern = "MMM yyyy";
        else if (language.equals("ko")) pattern = "yyyy년 M월";
        else if (language.equals("ja")) pattern = "yyyy年M月";
        else if (language.equals("th")) pattern = "MMM yyyy";
        else if (language.equals("zh")) pattern = "yyyy年M月";
        else if (language.equals("ar")) pattern = "MMM yyyy";
        else if (language.equals("ru")) pattern = "MM.yyyy";
        else if (language.equals("in")) pattern = "MMM yyyy";
        else if (language.equals("tr")) pattern = "MMM yyyy";
        else if (language.equals("pt")) {
            if (("" + locale.getCountry()).equals("PT")) pattern = "MM/yyyy";
            else pattern = "MMM 'de' yyyy";
        }
        else if (language.equals("el")) pattern = "MMM yyyy";
        else if (language.equals("sr")) pattern = "MMM yyyy.";
        else if (language.equals("bg")) pattern = "MM.yyyy 'г.'";
        else if (language.equals("uk")) pattern = "MM yyyy";
        else if (language.equals("fa")) pattern = "MMM yyyy";
        else if (language.equals("nl")) pattern = "MMM yyyy";
        else if (language.equals("pl")) pattern = "MM.yyyy";
        else if (language.equals("sk")) pattern = "MMM yyyy";
        else if (language.equals("da")) pattern = "MMM yyyy";
        else if (language.equals("hu")) pattern = "yyyy. MMM";
        else if (language.equals("ro")) pattern = "MMM yyyy";
        else if (language.equals("my")) pattern = "MMM yyyy";
        else if (language.equals("sq")) pattern = "MMM yyyy";
        else if (language.equals("vi")) pattern = "MMM yyyy";
        else if (language.equals("mk")) pattern = "MMM yyyy 'г.'";
        else if (language.equals("hr")) pattern = "MMM yyyy.";
        else if (language.equals("hi")) pattern = "MMM yyyy";
        else if (language.equals("iw")) pattern = "MMM yyyy";
        else if (language.equals("ur")) pattern = "MMM yyyy";
        else if (language.equals("sv")) pattern = "MMM yyyy";
        else if (language.equals("cs")) pattern = "M. yyyy";
        else if (language.equals("nb")) pattern = "MMM yyyy";
        else if (language.equals("fi")) pattern = "M. yyyy";
        else pattern = "MMM yyyy";
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * Decides which locale to return and keeps the cache in step with it. A non-null argument that
     * is not the same object as the cached one replaces the cache and is returned. A null argument
     * returns the cached locale, or, if the cache is empty or cleared, Locale.getDefault(), which
     * is then cached. The comparison is by reference, so an equal but separate Locale still
     * overwrites the cache, with no change in the result.
     */
    private static Locale resolveLocale(Locale locale) {
        Locale targetLocale = cachedLocale != null ? cachedLocale.get() : null;
        Locale resolvedLocale = targetLocale;

        if (resolvedLocale != locale && locale != null) {
            cachedLocale = new WeakReference<>(locale);
            resolvedLocale = locale;
        }

        if (resolvedLocale == null) {
            resolvedLocale = Locale.getDefault();
            cachedLocale = new WeakReference<>(resolvedLocale);
        }

        return resolvedLocale;
    }

    /**
     * Returns an array of language names in their native languages.
     */
    public static String[] getLanguageNames() {
        // Names come in index order, matching languageCodes and the switch in applyLanguage, so a
        // picker position can be passed straight to saveLanguageIndex. Each call returns a fresh
        // array, so a caller may change it without affecting others.
        return new String[]{
                "English",              // 0 - en
                "Deutsch",              // 1 - de
                "Español",              // 2 - es
                "Français",             // 3 - fr
                "Italiano",             // 4 - it
                "日本語",                   // 5 - ja
                "한국어",                   // 6 - ko
                "Português (Brasil)",   // 7 - pt_BR
                "Русский",              // 8 - ru
                "简体中文",                  // 9 - zh_CN
                "繁體中文",                  // 10 - zh_TW
                "हिंदी",                 // 11 - hi
                "Indonesia",            // 12 - in
                "Український",          // 13 - uk
                "العربية",              // 14 - ar
                "Melayu",               // 15 - my
                "اردو",                 // 16 - ur
                "Español (México)",     // 17 - es_MX
                "Türkçe"                // 18 - tr
        };
    }

    /**
     * Most languages get MMM. ko, ja and zh append their month character to a plain number, pt-PT,
     * bg and pl use two-digit months, sk uses a bare number and cs a number followed by a dot.
     */
    public static SimpleDateFormat getMonthFormat(Context context, Locale locale) {
        String language = locale.getLanguage();
        String pattern;
        if (language.equals("en")) pattern = "MMM";           // Jan
        else if (language.equals("fr")) pattern = "MMM";      // janv.
        else if (language.equals("it")) pattern = "MMM";      // gen
        else if (language.equals("de")) pattern = "MMM";      // Jan.
        else if (language.equals("es")) pattern = "MMM";      // ene.
        else if (language.equals("ko")) pattern = "M월";      // 1월
        else if (language.equals("ja")) pattern = "M月";       // 1月
        else if (language.equals("th")) pattern = "MMM";      // ม.ค.
        else if (language.equals("zh")) pattern = "M月";       // 1月
        else if (language.equals("ar")) pattern = "MMM";      // يناير
        else if (language.equals("ru")) pattern = "MMM";      // янв.
        else if (language.equals("in")) pattern = "MMM";      // Jan
        else if (language.equals("tr")) pattern = "MMM";      // Oca
        else if (language.equals("pt")) {
            if (("" + locale.getCountry()).equals("PT")) pattern = "MM"; // 01
            else pattern = "MMM"; // jan.
        }
        else if (language.equals("el")) pattern = "MMM";      // Ιαν
        else if (language.equals("sr")) pattern = "MMM";      // јан.
        else if (language.equals("bg")) pattern = "MM";       // 01
        else if (language.equals("uk")) pattern = "MMM";      // січ.
        else if (language.equals("fa")) pattern = "MMM";      // ژانويه
        else if (language.equals("nl")) pattern = "MMM";      // jan
        else if (language.equals("pl")) pattern = "MM";       // 01
        else if (language.equals("sk")) pattern = "M";        // 1
        else if (language.equals("da")) pattern = "MMM";      // jan.
        else if (language.equals("hu")) pattern = "MMM";      // jan.
        else if (language.equals("ro")) pattern = "MMM";      // ian.
        else if (language.equals("my")) pattern = "MMM";      // Jan
        else if (language.equals("sq")) pattern = "MMM";      // Jan
        else if (language.equals("vi")) pattern = "MMM";      // Thg 1
        else if (language.equals("mk")) pattern = "MMM";      // јан.
        else if (language.equals("hr")) pattern = "MMM";      // sij.
        else if (language.equals("hi")) pattern = "MMM";      // जन॰
        else if (language.equals("iw")) pattern = "MMM";      // ינו׳
        else if (language.equals("ur")) pattern = "MMM";      // جنوری
        else if (language.equals("sv")) pattern = "MMM";      // jan.
        else if (language.equals("cs")) pattern = "M.";       // 1.
        else if (language.equals("nb")) pattern = "MMM";      // jan.
        else if (language.equals("fi")) pattern = "MMM";      // tammi
        else pattern = "MMM"; // default
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * Formats milliliters value with localized "ml" unit
     */
    public static String formatMilliliters(Context context, int ml) {
        // Joins the number and the unit with a plain space and no digit grouping, so 1500 is
        // printed as 1500 followed by the localized unit string.
        return ml + " " + context.getString(R.string.unit_ml);
    }

    /**
     * Formats fluid ounces value with localized "fl oz" unit
     */
    public static String formatFlOz(Context context, int oz) {
        // Follows the same layout as formatMilliliters but uses the fluid-ounce unit resource.
        return oz + " " + context.getString(R.string.unit_floz);
    }

    /**
     * Formats the "every x hours" interval text, using the singular text for exactly one hour
     */
    public static String formatEveryXHours(Context context, float hours) {
        String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();

        // Exactly 1.0 selects the singular string, which takes no argument. Every other value,
        // including 0 or 0.5, fills the plural string: 2.0f prints as 2.0 and is passed as 2,
        // while 1.5f stays 1.5.
        if (hours == 1) {
            return context.getString(R.string.every_x_hour);
        }

        // Remove .0 from whole numbers
        return context.getString(R.string.every_x_hours, String.valueOf(hours).replace(".0", ""));
    }
}
