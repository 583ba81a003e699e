/*
 * Lists the kinds of settings rows, with MAX closing the list, and maps an int ordinal back to a
 * constant.
 */
package running.tracker.gps.map.vo;

public enum SettingType {
    DEFAULT, GOAL, GENDER, SPEED, STEP_LENGTH, WEIGHT, SENSITIVITY, BATTERY_SAVE, AUTOMATIC, NOTIFICATION, REMINDER,
    WEEK_FIRST_DAY, FITBIT, FIX_ISSUE, UNIT_TYPE, BACKUP_RESTORE, FEEDBACK, INSTRUCTIONS, PRIVACY_POLICY,
    SUBTITLE_HELP, DEBUG_ITEM, LANGUAGE, REMOVE_AD, BACKUP_GOOGLE_DRIVE, VERSION, STEP_INFO, ACHIEVEMENT,
    PREMIUM, PROFILE_INFORMATION, PEDOMETER_SETTINGS, TRAINING, LEVEL, GPS_SWITCH,
    VOLUME, MUSIC, AF_DISTANCE, AF_CALORIE, AF_TIME, AF_PACE, TTS_SETTINGS, TTS_TEST, TTS_ENGINE, TTS_DOWNLOAD_ENGINE,
    TTS_VOICE, TTS_DOWNLOAD_VOICE, TTS_GO_SYS_SETTING, PAUSE_WHEN_CALL, TIME_INTERVAL, DISTANCE_INTERVAL,
    SHARE_HEADER, SHARE_SUMMARY, SHARE_DETAIL_ALL, SHARE_DETAIL_FAST, SHARE_DETAIL_SLOW, SHARE_FOOTER, SHARE_ADD_NOTE,
    SHARE_DETAIL_TITLE, TYPE_RIGHT_IMAGE, SHOW_AUDIO_FEEDBACK,
    // 请把任何新增的Item添加到MAX顺位之上位置
    MAX;

    private static SettingType[] cachedValues = null;

    /**
     * values() builds a new array on every call, so the first call caches it. Any value below 0,
     * or at or above MAX's ordinal (MAX included), returns DEFAULT; 1 returns GOAL. Inserting or
     * reordering constants changes which int maps to which constant.
     */
    public static SettingType fromOrdinal(int value) {
        if (cachedValues == null) {
            cachedValues = values();
        }
        if (value >= MAX.ordinal() || value < DEFAULT.ordinal()) {
            return DEFAULT;
        }
        return cachedValues[value];
    }
}
