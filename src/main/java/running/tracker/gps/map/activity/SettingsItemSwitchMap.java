package running.tracker.gps.map.activity;

import running.tracker.gps.map.vo.SettingItemType;

/**
 * Maps each SettingItemType ordinal to a fixed case number from 1 to 8. Ordinals not listed stay
 * 0.
 */
class SettingsItemSwitchMap {
    /**
     * Sized from the enum's length at class load, so every ordinal is a valid index.
     */
    static final int[] $SwitchMap$running$tracker$gps$map$vo$SettingItemType = new int[SettingItemType.values().length];

    static {
        // Each entry sits in its own try block. If a constant is missing at runtime,
        // NoSuchFieldError skips only that entry and the class still loads.
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingItemType.FEEDBACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingItemType.PRIVACY_POLICY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingItemType.LANGUAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingItemType.REMINDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingItemType.PROFILE_INFORMATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingItemType.VERSION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingItemType.TTS_SETTINGS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingItemType.FIX_ISSUE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
