package running.tracker.gps.map.activity;

import running.tracker.gps.map.vo.ListItemType;

// Maps ListItemType ordinals to the case indexes used when switching on the item type.
class DataTypeSwitchMap {
    /**
     * Ordinals not set below stay 0, which matches no case.
     */
    static final int[] $SwitchMap$running$tracker$gps$map$vo$ListItemType = new int[ListItemType.values().length];

    static {
        // Each entry has its own try. If a constant is missing from ListItemType at run time, the
        // NoSuchFieldError is swallowed and the other entries are still filled.
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[ListItemType.GPS_SWITCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[ListItemType.VOLUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[ListItemType.MUSIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[ListItemType.UNIT_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[ListItemType.PAUSE_WHEN_CALL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[ListItemType.TYPE_RIGHT_IMAGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$running$tracker$gps$map$vo$ListItemType[ListItemType.SHOW_AUDIO_FEEDBACK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
