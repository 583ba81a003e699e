/*
 * Holds a lookup table from SettingType ordinal to a case number, so code can branch on the TTS
 * setting item types by int index; it is filled once, when the class first loads.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.vo.SettingType;

/**
 * Maps the TTS SettingType ordinals to case numbers 1 to 6. Every other ordinal stays 0.
 */
class TtsItemSwitchMap {
    /**
     * Sized from SettingType.values(), so every ordinal has a slot. For example,
     * TTS_VOICE.ordinal() indexes a slot set to 4, while any other constant reads 0, which matches
     * none of cases 1 to 6.
     */
    static final int[] $SwitchMap$running$tracker$gps$map$vo$SettingItemType = new int[SettingType.values().length];

    static {
        // Each entry has its own try, so a NoSuchFieldError for one constant leaves only that slot
        // at 0.
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.TTS_TEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.TTS_ENGINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.TTS_DOWNLOAD_ENGINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.TTS_VOICE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.TTS_DOWNLOAD_VOICE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$SettingItemType[SettingType.TTS_GO_SYS_SETTING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
