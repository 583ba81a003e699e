/*
 * Turns raw workout numbers into display strings, keeps the user's unit type, height, step stride,
 * weight, gender and volume in shared preferences, and builds the notifications, dialogs and
 * location-settings check used during a run. Preference getters fall back to defaults for missing
 * keys, and getUnitType detects a unit type from the system country when none is stored. Writes
 * that change the unit type go through saveConvertedValues and clampValue, which convert the
 * stored weight, height and stride and put the new type in the same editor, so one apply commits
 * them together. Most formatters round with BigDecimal HALF_UP and keep no state.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.gses.paobujilu.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.plan.activity.PlanWorkoutActivity;

import unnamed.CustomDialog;
import unnamed.PlanData;
import unnamed.PlanInfo;
import unnamed.UnitConverter;
import unnamed.UnitPrefs;

/**
 * Has no fields and only static methods; persistent values are read and written through
 * PrefsHelper, UnitPrefs, WeightStore or a SharedPreferences editor.
 */
public class WorkoutUtils {

    // ---------------------------------------------------------------
    // 格式化方法
    // ---------------------------------------------------------------

    /**
     * 格式化距离，根据数值大小选择小数位数
     */
    public static String formatDistance(float distance) {
        try {
            // Three bands choose the precision: 1234.5 rounds to "1235", 150.25 to "150.3", and
            // anything under 100, negatives included, keeps two decimals. new BigDecimal(float)
            // takes the exact binary value of the float, and the decimal texts use the default
            // locale's separator.
            if (distance >= 1000.0f) {
                return String.valueOf(new BigDecimal(distance).setScale(0, RoundingMode.HALF_UP).intValue());
            }
            if (distance >= 100.0f) {
                return String.format(Locale.getDefault(), "%.1f", new BigDecimal(distance).setScale(1, RoundingMode.HALF_UP).floatValue());
            }
            return String.format(Locale.getDefault(), "%.2f", new BigDecimal(distance).setScale(2, RoundingMode.HALF_UP).floatValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "0.0";
        }
    }

    /**
     * 格式化数值：小于10保留1位小数，否则取整
     */
    public static String formatOneDecimalOrInt(float value) {
        // 9.75 gives "9.8" and 12.5 gives "13"; only the one-decimal text depends on the default
        // locale's decimal separator.
        return value < 10.0f
                ? String.format(Locale.getDefault(), "%.1f", new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).floatValue())
                : String.valueOf(new BigDecimal(value).setScale(0, RoundingMode.HALF_UP).intValue());
    }

    /**
     * 格式化时长（毫秒→ '00:00' 或 '00:00:00'）
     */
    public static String formatDuration(long durationMs) {
        // The cast binds before the division, so durationMs is narrowed to int and then divided
        // into whole seconds. 125,000 ms gives "02:05"; 3,725,000 ms reaches the hour branch and
        // gives "01:02:05".
        int totalSeconds = (int) durationMs / 1000;
        if (isLessThanHour(durationMs)) {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    totalSeconds / 60, totalSeconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60);
    }

    /**
     * 格式化时长，不足1小时显示分:秒，否则显示时:分
     */
    public static String formatDurationFormatted(long durationMs) {
        int totalSeconds = (int) durationMs / 1000;
        if (isLessThanHour(durationMs)) {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    totalSeconds / 60, totalSeconds % 60);
        }
        // Past one hour the seconds are dropped and the same two-field shape holds hours and
        // minutes, so 3,725,000 ms gives "01:02", the same text that 62,000 ms gives below an
        // hour.
        return String.format(Locale.getDefault(), "%02d:%02d",
                totalSeconds / 3600, (totalSeconds % 3600) / 60);
    }

    /**
     * 格式化时分秒 -> HH:MM:SS
     */
    public static String formatHms(long seconds) {
        // The argument is divided by 1000 like the millisecond formatters, and hours do not wrap
        // at 24: 90,000,000 gives "25:00:00".
        int total = (int) seconds / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                total / 3600, (total % 3600) / 60, total % 60);
    }

    /**
     * 格式化分秒 -> MM:SS
     */
    public static String formatMinSec(long millis) {
        int total = (int) millis / 1000;
        // Minutes are not capped at 60, so 3,725,000 ms gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", total / 60, total % 60);
    }


    /**
     * 格式化浮点数，四舍五入保留1位小数
     */
    public static String formatFloatOneDecimal(float value){


        // String.valueOf ignores the locale, so the decimal is always a dot; 2.25 rounds half up
        // to "2.3", and values of ten million or more print in E notation.
        return String.valueOf(new BigDecimal(value).setScale(1,RoundingMode.HALF_UP).floatValue());
    }


    /**
     * 格式化时间
     *
     * @param value      秒数
     * @param separator  为 true 时分钟补零
     */
    public static String formatTime(int value, boolean separator) {
        // With separator true both fields are zero-padded, 125 giving "02:05"; with false the
        // minutes print unpadded as "2:05". Minutes are not capped, so 3725 gives "62:05".
        String format = String.format(Locale.getDefault(),separator?"%02d:%02d":"%s:%02d", value/60, value % 60);
        return format;
    }


    public static String formatTrimmed(float value) {
        // Values under 0.05, every negative value included, keep two decimals so an amount such as
        // 0.03 does not round to 0; all others keep one.
        int scale = value < 0.05f ? 2 : 1;
        float rounded = new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
        int intPart = (int) rounded;
        // A whole rounded value drops its ".0": 3.04 rounds to 3.0 and prints "3", while 2.5
        // prints "2.5"; the dot does not depend on the locale.
        return (rounded == intPart) ? String.valueOf(intPart) : String.valueOf(rounded);
    }

    /**
     * 计算配速（每公里/每英里），为0时返回0
     */
    public static float calculatePace(float distanceKm, int unitSystem) {
        // Zero distance gives 0 instead of infinity. In unit 0 a distance of 4 gives 250. Other
        // unit systems scale the numerator by UnitConverter.milesToKm(1.0f).
        if (unitSystem == 0) {
            return distanceKm != 0.0f ? 1000.0f / distanceKm : 0.0f;
        }
        return distanceKm != 0.0f ? (UnitConverter.milesToKm(1.0f) * 1000.0f) / distanceKm : 0.0f;
    }

    /**
     * 返回配速（若>=6000返回0）
     */
    public static float paceOrZero(float distanceKm, int unitSystem) {
        // A pace of 6000 or more is reported as 0; in unit 0 this catches distances up to about
        // 0.167, so 0.1 gives 10000 and thus 0.
        float pace = calculatePace(distanceKm, unitSystem);
        return pace >= 6000.0f ? 0.0f : pace;
    }

    public static boolean isLessThanHour(long durationMs) {
        // Whole seconds are compared, so 3,599,999 ms counts as under an hour and 3,600,000 ms
        // does not.
        return durationMs / 1000L < 3600L;
    }

    // ---------------------------------------------------------------
    // 小数部分
    // ---------------------------------------------------------------

    public static double fractionalPart(double value) {
        // Returns what lies past the second decimal place: 12.345 scales to about 1234.5 and gives
        // about 0.5. The int cast truncates toward zero, so -1.234 gives about -0.4.
        double scaled = value * 100.0;
        return scaled - (int) scaled;
    }

    // ---------------------------------------------------------------
    // 单位/偏好 getter（存储在 prefs helper 中的 int）
    // ---------------------------------------------------------------

    public static int getCurrentUnitType(Context context) {
        return getUnitType(context);
    }

    public static int getUnitType(Context context) {
        // -1 marks a unit type that was never stored; any stored negative value takes the same
        // detection path.
        int saved = PrefsHelper.getInt(context, "key_unit_type", -1);
        if (saved < 0) {
            String country = LanguageUtils.getSystemLocale(context).getCountry();
            int detected = detectUnitType(country);
            // saveUnitType compares against the stored type read with default 0, so with nothing
            // stored a detected 0 writes nothing, while a detected 1 also converts the stored
            // weight, height and stride.
            saveUnitType(context, detected, false);
            return detected;
        }
        return saved;
    }

    // 使用英制单位的国家返回1，其余返回0
    private static int detectUnitType(String country) {
        // The country code is lower-cased before matching; an empty or unlisted code falls to 0.
        switch (country.toLowerCase()) {
            case "us":
            case "gb":
            case "ca":
            case "au":
            case "nz":
            case "ie":
            case "in":
            case "my":
            case "lk":
            case "hk":
                return 1;
            default:
                return 0;
        }
    }

    public static float getHeight(Context context) {
        float heightCm = PrefsHelper.getFloat(context, "key_height", -1.0f);
        // A negative stored height, including the -1 default for a missing key, is replaced by 170
        // cm, converted to inches when the unit type is not 0.
        if (heightCm < 0.0f) {
            heightCm = getUnitType(context) == 0 ? 170.0f : UnitConverter.cmToInches(170.0f);
        }
        // Math.round returns a whole number in the current unit, so a stored 175.6 reads back as
        // 176.
        return Math.round(heightCm);
    }

    public static float getStepStride(Context context) {
        float strideCm = PrefsHelper.getFloat(context, "key_step_stride", -1.0f);
        // Same fallback as getHeight with a 68 cm default stride, converted to inches outside unit
        // 0, then rounded to a whole number.
        if (strideCm < 0.0f) {
            int unitType = getCurrentUnitType(context);
            strideCm = unitType == 0 ? 68.0f : UnitConverter.cmToInches(68.0f);
        }
        return Math.round(strideCm);
    }

    public static int getGenderCode(Context context) {
        // A missing key reads as 1, and any stored value other than 1 reads as 0.
        return PrefsHelper.getInt(context, "key_gender", 1) == 1 ? 1 : 0;
    }

    public static boolean isTreadmillWorkout(Context context) {
        return PrefsHelper.getBoolean(context, "workout_treadmill", false);
    }

    public static int getWorkoutVolume(Context context) {
        // The volume is clamped to 0..100 on read as well as on write, and a missing key gives
        // 100.
        int vol = PrefsHelper.getInt(context, "workout_volume", 100);
        return clamp100(vol);
    }

    public static int getUnitSystem(Context context) {
        return getUnitType(context);
    }

    public static int getGoalUnit(Context context) {
        return PrefsHelper.getInt(context, "user_goal_unit", 0);
    }

    public static int getPlanLastComeIn(Context context) {
        return PrefsHelper.getInt(context, "plan_last_come_in", -1);
    }

    public static Locale getLocale(Context context) {
        Locale locale = LanguageUtils.getCurrentLocale(context);
        // A locale whose language is "my" is replaced by English; all others are returned
        // unchanged.
        if ("my".equals(locale.getLanguage().toLowerCase())) {
            return Locale.ENGLISH;
        }
        return locale;
    }

    public static Locale getDefaultLocale() {
        return getLocale(null);
    }

    public static String getHeightText(Context context) {
        // The height comes from UnitPrefs.getHeight, not from getHeight here, and formatHeightText
        // reads it as centimetres or total inches depending on the unit type.
        float heightInCurrentUnit = UnitPrefs.getHeight(context);
        int unitType = getCurrentUnitType(context);
        return formatHeightText(context, heightInCurrentUnit, unitType);
    }

    public static String getWeightText(Context context) {
        float weightKg = WeightStore.getCurrentWeight(context);
        int unitType = getUnitSystem(context);
        boolean isMetric = unitType == 0;

        // The weight is printed as returned with one decimal under Locale.ENGLISH, so the
        // separator is a dot; only the label switches between kg and lbs, and no conversion
        // happens here.
        if (isMetric) {
            return String.format(Locale.ENGLISH, "%.1f %s",
                    weightKg, context.getString(R.string.unit_kg));
        } else {
            return String.format(Locale.ENGLISH, "%.1f %s",
                    weightKg, context.getString(R.string.unit_lbs));
        }
    }

    // ---------------------------------------------------------------
    // 设置器
    // ---------------------------------------------------------------

    public static void setGoalUnit(Context context, int unit) {
        PrefsHelper.putInt(context, "user_goal_unit", unit);
        // The current time goes under the matching "_lmt" key, the same pattern setGender and the
        // height, stride and unit writers follow.
        PrefsHelper.putLong(context, "user_goal_unit_lmt", Long.valueOf(System.currentTimeMillis()));
    }

    public static void resetHomeProgressAnimation(Context context) {
        // Storing 0 clears the time recorded by shouldShowHomeProgressAnimation, so its next call
        // finds no same-day match and returns true.
        PrefsHelper.putLong(context, "home_progress_animator_save", Long.valueOf(0L));
    }

    public static void setPauseWhenCall(Context context, boolean pause) {
        PrefsHelper.putBoolean(context, "workout_pause_when_call", pause);
    }

    public static void setPlanLastComeIn(Context context, int val) {
        PrefsHelper.putInt(context, "plan_last_come_in", val);
    }

    public static void setTreadmillWorkout(Context context, boolean value) {
        PrefsHelper.putBoolean(context, "workout_treadmill", value);
    }

    public static void resetPlanAnimationFlag(Context context) {
        PrefsHelper.putBoolean(context, "showed_complete_week_plan_animation", false);
    }

    public static void resetDistanceAnimationFlag(Context context) {
        PrefsHelper.putBoolean(context, "showed_complete_week_plan_distance_animation", false);
    }

    public static void setWorkoutVolume(Context context, int vol) {
        SharedPreferences prefs = PrefsHelper.getPreferences(context);
        vol = clamp100(vol);
        // The value is clamped first, so setting 150 stores 100, and the write is skipped when the
        // stored value already matches.
        if (prefs.getInt("workout_volume", 100) != vol) {
            prefs.edit().putInt("workout_volume", vol).apply();
        }
    }

    // ---------------------------------------------------------------
    // 偏好保存
    // ---------------------------------------------------------------

    public static void setGender(Context context, int gender) {
        // Any nonzero gender is stored as 1; only 0 stays 0.
        int normalizedGender = gender != 0 ? 1 : 0;
        PrefsHelper.putInt(context, "key_gender", normalizedGender);
        PrefsHelper.putLong(context, "key_gender_lmt", Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * heightCm must already be in unitType: the height is stored as given, while a unit change
     * converts only the stored weight and stride.
     */
    public static void saveHeightAndUnit(Context context, float heightCm, int unitType, boolean forceApply) {
        SharedPreferences prefs = PrefsHelper.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        boolean dirty = false;

        float oldHeight = prefs.getFloat("key_height", -1.0f);
        // An unchanged height writes nothing, not even its timestamp.
        if (heightCm != oldHeight) {
            editor.putFloat("key_height", heightCm);
            editor.putLong("key_height_lmt", System.currentTimeMillis());
            dirty = true;
        }

        // The stored unit is read with default 0, so a missing key counts as unit 0 here.
        int storedUnit = PrefsHelper.getInt(context, "key_unit_type", 0);
        if (unitType != storedUnit) {
            // With isHeight false this converts the stored weight and puts the new unit type and
            // its timestamp into this editor, leaving the height just written above untouched.
            saveConvertedValues(context, prefs, editor, unitType, false, true);
            float storedStride = prefs.getFloat("key_step_stride", -1.0f);
            if (storedStride >= 0.0f) {
                // The old unit is the opposite of unitType, so switching to 1 passes 0 and
                // clampValue converts the stored stride from centimetres to inches, clamped to the
                // 10..100 cm range expressed in inches. A stride never stored (-1) stays unset.
                editor.putFloat("key_step_stride", clampValue(storedStride, unitType == 1 ? 0 : 1, true, 10, 100));
            }
            dirty = true;
        }

        // Nothing is applied when neither the height nor the unit changed.
        if (dirty) {
            editor.apply();
        }
    }

    public static void saveStrideAndUnit(Context context, float strideCm, int unitType) {
        SharedPreferences prefs = PrefsHelper.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        boolean dirty = false;

        float oldStride = prefs.getFloat("key_step_stride", -1.0f);
        if (strideCm != oldStride) {
            editor.putFloat("key_step_stride", strideCm);
            editor.putLong("key_step_stride_lmt", System.currentTimeMillis());
            dirty = true;
        }

        int storedUnit = prefs.getInt("key_unit_type", 0);
        if (unitType != storedUnit) {
            // Same rule as saveHeightAndUnit: strideCm must already be in unitType, because only
            // the stored weight and height are converted here.
            saveConvertedValues(context, prefs, editor, unitType, false, true);
            float storedHeight = prefs.getFloat("key_height", -1.0f);
            if (storedHeight >= 0.0f) {
                // The stored height moves to the new unit the same way the stride does in
                // saveHeightAndUnit, clamped to 25..250 cm expressed in that unit.
                editor.putFloat("key_height", clampValue(storedHeight, unitType == 1 ? 0 : 1, true, 25, 250));
            }
            dirty = true;
        }

        if (dirty) {
            editor.apply();
            prefs.getBoolean("key_stride_from_height", true);
        }
    }

    public static void saveUnitType(Context context, int unitType, boolean force) {
        SharedPreferences prefs = PrefsHelper.getPreferences(context);
        int oldUnit = prefs.getInt("key_unit_type", 0);
        // Values are converted only on a real change; converting with the unit already stored
        // would convert figures that are already in that unit.
        if (oldUnit != unitType) {
            SharedPreferences.Editor editor = prefs.edit();
            // The first call converts height and stride, the second the weight; both write the new
            // unit type into the same editor, and the single apply commits everything together.
            saveConvertedValues(context, prefs, editor, unitType, true, false);
            saveConvertedValues(context, prefs, editor, unitType, false, false);
            editor.apply();
        }
    }

    // isHeight 为 true 时换算身高和步幅，否则换算体重；同时写入新的单位类型
    public static void saveConvertedValues(Context context, SharedPreferences prefs,
                                             SharedPreferences.Editor editor, int newUnit,
                                             boolean isHeight, boolean saveStride) {
        // Only the group chosen by isHeight gets real values; the zeros given to the others are
        // never written, because the final block puts only the matching keys.
        float heightValue;
        float strideValue;
        float weightValue;

        // newUnit 1 converts to imperial; any other value is treated as a switch to unit 0.
        if (newUnit == 1) {
            if (!isHeight) {
                // A missing weight defaults to 70, read in this branch as kilograms before
                // conversion.
                float weightKg = prefs.getFloat("key_weight", 70.0f);
                float weightLb = UnitConverter.kgToPounds(weightKg);
                // The pound limits are the 15 kg and 300.9 kg limits of the other branch,
                // converted and rounded to one decimal, so the weight stays within the same span
                // in either unit.
                float minWeightLb = UnitConverter.roundOneDecimal(UnitConverter.kgToPounds(15.0f));
                float maxWeightLb = UnitConverter.roundOneDecimal(UnitConverter.kgToPounds(300.9f));
                weightValue = Math.min(Math.max(weightLb, minWeightLb), maxWeightLb);
                strideValue = 0.0f;
                heightValue = 0.0f;
            } else {
                // Passing 0 tells clampValue the stored figure is in centimetres, so it converts
                // to whole inches and clamps to 25..250 cm for height or 10..100 cm for stride,
                // both in inches; missing keys use 170 and 68.
                heightValue = clampValue(
                        prefs.getFloat("key_height", 170.0f),
                        0, true, 25, 250);
                strideValue = clampValue(
                        prefs.getFloat("key_step_stride", 68.0f),
                        0, true, 10, 100);
                weightValue = 0.0f;
            }
        } else {
            if (!isHeight) {
                // Here the stored weight is read as pounds, with the same default 70 for a missing
                // key, and after conversion it is clamped to 15..300.9 kg.
                float weightLb = prefs.getFloat("key_weight", 70.0f);
                weightValue = UnitConverter.poundsToKg(weightLb);
                float minKg = 15.0f;
                float maxKg = 300.9f;
                weightValue = Math.min(Math.max(weightValue, minKg), maxKg);
                strideValue = 0.0f;
                heightValue = 0.0f;
            } else {
                // Passing 1 makes clampValue read the stored figure as inches and return whole
                // centimetres within the same ranges.
                heightValue = clampValue(
                        prefs.getFloat("key_height", 170.0f),
                        1, true, 25, 250);
                strideValue = clampValue(
                        prefs.getFloat("key_step_stride", 68.0f),
                        1, true, 10, 100);
                weightValue = 0.0f;
            }
        }

        if (isHeight) {
            editor.putFloat("key_height", heightValue);
            editor.putFloat("key_step_stride", strideValue);
        } else {
            editor.putFloat("key_weight", weightValue);
        }
        // Every call records the new unit type and the current time, whichever value group it
        // converted.
        editor.putInt("key_unit_type", newUnit);
        editor.putLong("key_unit_type_lmt", System.currentTimeMillis());
    }

    // ---------------------------------------------------------------
    // 单位转换辅助方法
    // ---------------------------------------------------------------

    // 需要时把数值从 unitType 换算到另一单位，取整后限制在以厘米给出的范围内
    public static float clampValue(float value, int unitType, boolean convert, int minBound, int maxBound) {
        // With convert true, unitType names the value's current unit and is flipped to the target
        // before converting; with convert false it names the unit the value is already in. The
        // bounds are always given in centimetres.
        float converted = value;
        if (convert) {
            if (unitType == 0) {
                unitType = 1;
                converted = UnitConverter.cmToInches(converted);
            } else {
                unitType = 0;
                converted = UnitConverter.inchesToCm(converted);
            }
        }

        // Without conversion in unit 0, 120.4 rounds to 120 and is cut to the upper bound, so
        // clampValue(120.4f, 0, false, 10, 100) returns 100.
        float rounded = Math.round(converted);
        if (unitType == 0) {
            return Math.max(Math.min(rounded, maxBound), minBound);
        } else {
            // For inches the centimetre bounds are converted and rounded too, so the limits are
            // whole inches.
            int roundedMax = Math.round(UnitConverter.cmToInches(maxBound));
            int roundedMin = Math.round(UnitConverter.cmToInches(minBound));
            return Math.max(Math.min(rounded, roundedMax), roundedMin);
        }
    }

    // ---------------------------------------------------------------
    // 每日动画标志
    // ---------------------------------------------------------------

    public static boolean shouldShowHomeProgressAnimation(Context context) {
        Long saved = PrefsHelper.getLong(context, "home_progress_animator_save", Long.valueOf(0L));

        // Calling this has a side effect: the first call on a new day stores the current time and
        // returns true, and later calls on the same day return false.
        if (UiUtils.isSameDay(System.currentTimeMillis(), saved.longValue())) {
            return false;
        }

        PrefsHelper.putLong(context, "home_progress_animator_save", Long.valueOf(System.currentTimeMillis()));
        return true;
    }

    // ---------------------------------------------------------------
    // 通知
    // ---------------------------------------------------------------

    public static NotificationChannel ensureNotificationChannel(Context context, NotificationChannel channel, String channelId) {
        // A channel is created only on API 26 and later and only when the caller passes null;
        // passing back the returned channel skips the system call next time. Below API 26 the
        // given value is returned as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel == null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // The channel is named after the app and uses low importance, so its notifications
                // make no sound.
                channel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }
        return channel;
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    public static void cancelAllNotifications(Context context) {
        try {
            NotificationManager manager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A null manager or any other exception is caught and printed rather than thrown to
            // the caller.
            manager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelWorkoutNotification(Context context) {
        // Only notification id 10 is cancelled; other notifications stay.
        cancelNotification(context, 10);
    }

    public static Notification buildWorkoutNotification(Context context, String channelId,
                                                         String timeText, String distanceText,
                                                         String timeLabel, String distanceLabel,
                                                         boolean isRunning, boolean hidePauseButton) {
        try {
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, channelId);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_notification);
            remoteViews.setTextViewText(R.id.tv_time, timeText);
            remoteViews.setTextViewText(R.id.tv_dis, distanceText);
            remoteViews.setTextViewText(R.id.tv_dis_label, distanceLabel);
            remoteViews.setTextViewText(R.id.tv_time_label, timeLabel);
            // 8 and 0 are View.GONE and View.VISIBLE, so the pause/resume button disappears when
            // hidePauseButton is set.
            remoteViews.setViewVisibility(R.id.iv_pause_resume, hidePauseButton ? 8 : 0);

            // Tapping the pause/resume button sends this action as a broadcast limited to the
            // app's own package, with request code 11; FLAG_UPDATE_CURRENT reuses a matching
            // PendingIntent and replaces its extras.
            Intent broadcastIntent = new Intent("running.tracker.gps.map.ACTION_BROADCAST_NOTIFY_WORKOUT");
            broadcastIntent.setPackage(context.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 11, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_pause_resume, pendingIntent);

            // The icon shows what a tap does: pause while running, resume while paused.
            if (isRunning) {
                remoteViews.setImageViewResource(R.id.iv_pause_resume, R.drawable.notification_pause);
            } else {
                remoteViews.setImageViewResource(R.id.iv_pause_resume, R.drawable.notification_resume);
            }

            int icon = getNotificationIcon();
            Intent launchIntent = new Intent(context, WorkoutActivity.class);
            broadcastIntent.setPackage(context.getPackageName());
            // Tapping the notification body opens WorkoutActivity.
            PendingIntent launchPending = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setSmallIcon(icon);
            builder.setContentIntent(launchPending);
            builder.setAutoCancel(false);
            // 2 is NotificationCompat.PRIORITY_MAX, which matters below API 26 where channels do
            // not set importance; with ongoing set and auto-cancel off, the notification stays
            // until cancelled.
            builder.setPriority(2);
            builder.setOngoing(true);
            builder.setContent(remoteViews);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building yields null, so callers must check before posting.
            return null;
        }
    }

    public static Notification buildPlanNotification(Context context, String channelId,
                                                      String planType, String timerText,
                                                      String distanceText, String distanceLabel,
                                                      float progress, PlanData planData,
                                                      PlanInfo planInfo) {
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, channelId);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_notification_plan_new);
        remoteViews.setTextViewText(R.id.tv_timer, timerText);
        remoteViews.setTextViewText(R.id.tv_dis, distanceText);
        remoteViews.setTextViewText(R.id.tv_dis_label, distanceLabel);
        remoteViews.setTextViewText(R.id.tv_type, planType);
        // progress is a fraction from 0 to 1, scaled to the bar's 0..100 range and truncated, so
        // 0.375 shows 37.
        remoteViews.setProgressBar(R.id.pb_progress, 100, (int) (progress * 100.0f), false);

        // The gradient background is optional: a missing style or colour array leaves the layout's
        // own background, and a drawing failure is printed while the notification is still built.
        // Unlike buildWorkoutNotification, other exceptions here reach the caller.
        if (planInfo != null && planInfo.getGradientColors() != null) {
            try {
                GradientDrawable gradient = createGradient(planInfo.getGradientColors());
                // The gradient is rendered into a 100 x 100 bitmap and handed to the image view's
                // setImageBitmap through RemoteViews.
                Bitmap bitmap = drawableToBitmap(gradient, 100, 100);
                remoteViews.setBitmap(R.id.bg_iv, "setImageBitmap", bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int icon = getNotificationIcon();
        Intent launchIntent = new Intent(context, PlanWorkoutActivity.class);
        // The plan and its style travel as extras under "key_data" and "key_style", so
        // PlanWorkoutActivity receives them when opened from the notification.
        launchIntent.putExtra("key_data", planData);
        launchIntent.putExtra("key_style", planInfo);
        // Request code 0 matches the workout notification's launch intent, but the target
        // activities differ, so the two PendingIntents stay separate; FLAG_UPDATE_CURRENT makes
        // each rebuild carry the latest plan data.
        PendingIntent launchPending = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setSmallIcon(icon);
        builder.setContentIntent(launchPending);
        builder.setAutoCancel(false);
        builder.setPriority(2);
        builder.setOngoing(true);
        builder.setContent(remoteViews);
        // setOnlyAlertOnce lets the notification be rebuilt with new timer and progress values
        // without alerting again each time.
        builder.setOnlyAlertOnce(true);
        return builder.build();
    }

    public static int getNotificationIcon() {
        // API 21 and later use a separate small icon resource.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? R.drawable.ic_notification_v21
                : R.drawable.ic_notification;
    }

    // ---------------------------------------------------------------
    // 对话框
    // ---------------------------------------------------------------

    public static void showSkipWorkoutDialog(FragmentActivity activity, int positiveBtnId, int skipPosition,
                                              PlanInfo planInfo, List<PlanData> planList, int selectedDay,
                                              int[] gradientColors) {
        // No dialog is shown for a missing or destroyed activity.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        WeakReference<Context> ref = new WeakReference<>(activity.getApplicationContext());
        // gradientColors follows createGradient's layout and needs at least three entries; the
        // result becomes a rectangle with 21 dp corners behind the white positive button text.
        GradientDrawable posBg = createGradient(gradientColors);
        posBg.setShape(GradientDrawable.RECTANGLE);
        posBg.setCornerRadius(DensityUtils.dp2px(activity, 21.0f));

        // The positive listener gets skipPosition and the negative one selectedDay; both share the
        // weak application context, list, activity, positiveBtnId and planInfo.
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(R.string.skip_workout_title);
        builder.setMessage(R.string.skip_workout_description);
        // Positive button
        builder.setStyledPositiveButton(R.string.skip_workout_positive_button_text, R.color.white, posBg,
                new PlanTrainingDialogClickListenerAlt(ref, planList, skipPosition, activity, positiveBtnId, planInfo));
        // Negative button
        builder.setNegativeButton(R.string.btn_continue,
                new PlanTrainingDialogClickListener(ref, planList, selectedDay, activity, positiveBtnId, planInfo));
        builder.show(activity);
    }

    public static CustomDialog buildGpsOffDialog(FragmentActivity activity,
                                        DialogInterface.OnClickListener continueClickListener,
                                        DialogInterface.OnCancelListener cancelListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.gps_is_off));
        builder.setMessage(activity.getString(R.string.active_gps_content));
        // Activate button
        builder.setPositiveButton(activity.getString(R.string.btn_activate),
                new GpsSettingsClickListener());
        // Continue button
        builder.setNegativeButton(activity.getString(R.string.btn_continue), continueClickListener);
        // Cancel handler
        builder.setOnCancelListener(cancelListener);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        return builder.show(activity);
    }

    // ---------------------------------------------------------------
    // 工具方法
    // ---------------------------------------------------------------

    public static void requestLocationEnable(Activity activity, boolean skipResolution, ErrorCallback callback) {
        WeakReference<Activity> ref = new WeakReference<>(activity);
        // The request describes the location needed for the settings check: one fix, 1-second
        // intervals, 5 m minimum displacement, expiring after 5 seconds.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setSmallestDisplacement(5.0f);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setNumUpdates(1);
        locationRequest.setExpirationDuration(5000L);
        // 100 is LocationRequest.PRIORITY_HIGH_ACCURACY, so the check asks for the high-accuracy
        // location mode.
        locationRequest.setPriority(100);

        LocationSettingsRequest.Builder settingsRequest = new LocationSettingsRequest.Builder();
        settingsRequest.addLocationRequest(locationRequest);

        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when Play services
        // can be used; otherwise error runs, if a callback was given, and no settings check
        // starts.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != 0) {
            if (callback != null) {
                callback.error();
            }
            return;
        }

        // LocationSettingsCallback holds the activity only through the weak reference, so a
        // pending settings task does not keep a finished activity alive; skipResolution and
        // callback are passed on unchanged.
        com.google.android.gms.location.LocationServices.getSettingsClient(activity)
                .checkLocationSettings(settingsRequest.build())
                .addOnCompleteListener(new LocationSettingsCallback(ref, skipResolution, callback));
    }

    /**
     * requestLocationEnable runs error when Play services are unavailable; its callback argument
     * may be null.
     */
    public interface ErrorCallback {
        void error();
    }

    // ---------------------------------------------------------------
    // Bitmap 工具方法
    // ---------------------------------------------------------------

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // The bitmap is ARGB_8888 at the requested size; a width or height of 0 makes
        // Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the passed drawable's own bounds, which keep the bitmap size
        // afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---------------------------------------------------------------
    // 高度文本格式化
    // ---------------------------------------------------------------

    public static String formatHeightText(Context context, float heightCm, int unitType) {
        boolean isMetric = unitType == 0;
        // Metric heights print rounded to whole centimetres by "%.0f".
        if (isMetric) {
            return String.format(Locale.ENGLISH, "%.0f %s",
                    heightCm, context.getString(R.string.unit_cm));
        } else {
            // In imperial mode the value holds total inches and is truncated: 70.9 becomes 70 and
            // prints as 5 feet 10 inches.
            int totalInches = (int) heightCm;
            int feet = totalInches / 12;
            int inches = totalInches % 12;
            return String.format(Locale.ENGLISH, "%d %s %d %s",
                    feet, context.getString(R.string.unit_feet),
                    inches, context.getString(R.string.unit_inch));
        }
    }

    // ---------------------------------------------------------------
    // 毫秒转小时
    // ---------------------------------------------------------------

    public static float millisToHours(long ms, boolean shortForm) {
        // The division happens in float before widening to double; 5,400,000 ms gives 1.5.
        double hours = ms / 3600000.0f;
        int scale;
        // shortForm drops decimals as hours grow: above 1000 none, above 100 one, else two, so
        // 450,000,000 ms (125 h) rounds to one decimal; exactly 100 hours keeps two.
        if (shortForm) {
            if (hours > 1000.0) {
                scale = 0;
            } else if (hours > 100.0) {
                scale = 1;
            } else {
                scale = 2;
            }
        } else {
            scale = 2;
        }
        return new BigDecimal(hours).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    // ---------------------------------------------------------------
    // 活动结果解析
    // ---------------------------------------------------------------

    public static int parseActivityResult(int requestCode, int resultCode, Intent data) {
        int result;
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED: for request 12289, OK maps to 1,
        // cancel to -1, and any other result code or request code gives 0.
        if (requestCode == 12289) {
            if (resultCode == -1) {
                result = 1;
            } else if (resultCode == 0) {
                result = -1;
            } else {
                result = 0;
            }
        } else {
            result = 0;
        }
        return result;
    }

    // ---------------------------------------------------------------
    // 构建日志
    // ---------------------------------------------------------------

    public static StringBuilder buildLogEntry(String logPrefix) {
        // The builder is returned so callers can keep appending; it starts with "LOG_AT:", the
        // current epoch milliseconds and a newline before the prefix.
        StringBuilder sb = new StringBuilder(1024);
        sb.append("LOG_AT:");
        sb.append(System.currentTimeMillis());
        sb.append("\n");
        sb.append(logPrefix);
        return sb;
    }

    // ---------------------------------------------------------------
    // 私有辅助：把数值限制在0~100
    // ---------------------------------------------------------------

    private static int clamp100(int val) {
        // 150 becomes 100 and -3 becomes 0; values already in 0..100 pass through.
        if (val > 100) {
            return 100;
        }
        return val < 0 ? 0 : val;
    }

    // ---------------------------------------------------------------
    // 渐变辅助
    // ---------------------------------------------------------------

    // colors[0] 为方向（1 为上下，其余为左右），colors[1]、colors[2] 为起止颜色
    public static GradientDrawable createGradient(int[] colors) {
        GradientDrawable.Orientation orientation;
        // Only 1 selects top-to-bottom; 0 and every other value give left-to-right. An array
        // shorter than three entries makes the indexing throw ArrayIndexOutOfBoundsException.
        switch (colors[0]) {
            case 0:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 1:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            default:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }
        // Entries after index 2 are ignored, so the gradient always has exactly two colour stops.
        int[] gradientColors = {colors[1], colors[2]};
        return new GradientDrawable(orientation, gradientColors);
    }
}
