/*
 * Holds a lookup table from SettingType ordinal to a small case number, so code can branch on the
 * audio feedback setting types by int index; the table is filled once, when the class first loads.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.vo.SettingType;

/**
 * Maps the audio feedback SettingType ordinals to case numbers 1 to 6. Every other ordinal
 * stays 0.
 */
class AudioFeedbackSwitchMap {
    /**
     * Sized from SettingType.values(), so every ordinal has a slot. For example,
     * AF_CALORIE.ordinal() indexes a slot set to 2, while an unmapped constant reads 0 and matches
     * no case.
     */
    static final int[] $SwitchMap$running$tracker$gps$map$vo$SettingItemType = new int[SettingType.values().length];

    static {
        // Each assignment has its own try, so a constant that throws NoSuchFieldError at run time
        // only leaves its slot at 0 and the rest still load.
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.AF_DISTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.AF_CALORIE.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.AF_TIME.ordinal()] = 3;
        } catch (NoSuchFieldError e1) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.AF_PACE.ordinal()] = 4;
        } catch (NoSuchFieldError e1) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.TIME_INTERVAL.ordinal()] = 5;
        } catch (NoSuchFieldError e1) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.DISTANCE_INTERVAL.ordinal()] = 6;
        } catch (NoSuchFieldError e1) {}
    }
}
