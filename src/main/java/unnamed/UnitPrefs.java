/*
 * Static, stateless helpers: thin calls into WorkoutUtils for unit, height and stride, plus
 * reminder-time formatting and a typeface span for labels.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Unit, body-size and reminder-time helpers over the values WorkoutUtils keeps in preferences.
 */
public class UnitPrefs {

    /**
     * time is hour * 100 + minute, as reminders store it.
     */
    public static String formatTime(Context context, int time) {
        // Splits the packed value: 730 gives hour 7 and minute 30, and 1845 gives 18 and 45.
        return DateTimeUtils.formatTime(context, time / 100, time % 100);
    }

    /**
     * The whole text is drawn in the named font family.
     */
    public static CharSequence applyTypeface(String text, String fontFamily) {
        SpannableString spannable = new SpannableString(text);
        // The span runs from index 0 to the full length. The exclusive flags mean text inserted
        // later at either edge does not take the font.
        spannable.setSpan(new TypefaceSpan(fontFamily), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static void setUnit(Context context, int unitType) {
        WorkoutUtils.saveUnitType(context, unitType, true);
    }

    public static float getHeight(Context context) {
        return WorkoutUtils.getHeight(context);
    }

    public static float getStepLength(Context context) {
        return WorkoutUtils.getStepStride(context);
    }

    /**
     * Stride estimated from height (about 0.414 of it), in the height's unit, rounded and kept
     * within the same 10 to 100 cm bounds the stored stride uses.
     */
    public static float calculateStepLength(Context context, float height) {
        // Example: a height of 170 gives 70.38 before clampValue applies the unit, the rounding
        // and the bounds.
        return WorkoutUtils.clampValue(height * 0.414f, WorkoutUtils.getUnitType(context), false, 10, 100);
    }

    /**
     * day is a Calendar.DAY_OF_WEEK value (1 Sunday to 7 Saturday; 8 wraps to Sunday) and repeat
     * holds one flag per weekday, Sunday first.
     */
    public static boolean isDayRepeated(Context context, int day, boolean[] repeat) {
        // Null or empty means no day repeats. This check also keeps the modulo below from dividing
        // by zero.
        if (repeat == null || repeat.length == 0) {
            return false;
        }
        // With seven flags, day 1 reads index 0 and day 7 reads index 6, while day 8 wraps to 0.
        // day must be at least 1.
        return repeat[(day - 1) % repeat.length];
    }
}
