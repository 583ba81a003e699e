/*
 * Holds a lookup table from SettingType ordinal to a case number, so code can branch on the
 * settings screen's item types by int index; it is filled once, when the class first loads.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.vo.SettingType;

/**
 * Maps each SettingType ordinal to a fixed case number from 1 to 8. Ordinals not listed stay
 * 0.
 */
class SettingsItemSwitchMap {
    /**
     * Has one slot per SettingType constant. For example, LANGUAGE.ordinal() indexes a slot set to
     * 3, while any constant not listed below reads 0, which matches none of cases 1 to 8.
     */
    static final int[] $SwitchMap$running$tracker$gps$map$vo$SettingItemType = new int[SettingType.values().length];

    static {
        // Each entry has its own try: a constant missing at run time throws NoSuchFieldError,
        // which leaves only that slot at 0 and lets the remaining entries fill in.
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.FEEDBACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.PRIVACY_POLICY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.LANGUAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.REMINDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.PROFILE_INFORMATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.VERSION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.TTS_SETTINGS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.FIX_ISSUE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
