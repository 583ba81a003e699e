package running.tracker.gps.map.activity;

import running.tracker.gps.map.vo.SettingType;

// Maps SettingType ordinals to the case indexes used when switching on the item type.
class DataTypeSwitchMap {
    /**
     * Ordinals not set below stay 0, which matches no case.
     */
    static final int[] $SwitchMap$running$tracker$gps$map$vo$ListItemType = new int[SettingType.values().length];

    static {
        // Each entry has its own try. If a constant is missing from SettingType at run time, the
        // NoSuchFieldError is swallowed and the other entries are still filled.
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[SettingType.GPS_SWITCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[SettingType.VOLUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[SettingType.MUSIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[SettingType.UNIT_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[SettingType.PAUSE_WHEN_CALL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[SettingType.TYPE_RIGHT_IMAGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[SettingType.SHOW_AUDIO_FEEDBACK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
