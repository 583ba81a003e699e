/*
 * Keeps voice-announcement settings in SharedPreferences and mirrors every read or write into
 * static fields of VoiceSettings, which announceProgress then uses to decide, from elapsed time
 * and distance, when to speak one combined progress sentence. TipProvider supplies the localized
 * sentence templates from a per-language JSON asset, choosing an entry by a conditional search
 * from a random start or by per-type rotation. All state is static and shared by every caller. The
 * last-announced markers carry over from one session to the next until resetAnnounceState is
 * called.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.gses.paobujilu.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppState;
import unnamed.UnitConverter;

// 语音播报辅助类
public class VoiceHelper {
    
    // 音频反馈类型常量
    public static final int FEEDBACK_DISTANCE = 0;   
    /**
     * The feedback constants are also appended to the preference key "workout_audio_feedback", and
     * values up to FEEDBACK_TIME default to enabled, so renumbering them changes both the stored
     * setting that is read and its default.
     */
    public static final int FEEDBACK_CALORIE = 3;   
    public static final int FEEDBACK_TIME = 2;      
    public static final int FEEDBACK_PACE = 1;      
    
    // 从SharedPreferences加载语音时间间隔
    private static int loadVoiceTimeInterval(SharedPreferences prefs) {
        // Stored values outside 0..30 fall back to 10 minutes; 0 is kept and turns the time
        // trigger off in announceProgress.
        int interval = prefs.getInt("workout_voice_time_interval", 10);
        if (interval < 0 || interval > 30) {
            interval = 10;
        }
        // Every read also refreshes the static cache, so a getter call updates what
        // announceProgress uses even after loadSettings has run.
        VoiceSettings.timeIntervalMinutes = interval;
        return interval;
    }
    
    // 获取语音时间间隔
    public static int getVoiceTimeInterval(Context context) {
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        return loadVoiceTimeInterval(prefs);
    }
    
    // 设置语音时间间隔
    public static void setVoiceTimeInterval(Context context, int minutes) {
        // Out-of-range input is replaced by the default rather than capped, so 45 is stored as 10,
        // not 30.
        if (minutes < 0 || minutes > 30) {
            minutes = 10;
        }
        VoiceSettings.timeIntervalMinutes = minutes;
        PrefsHelper.putInt2(context, "workout_voice_time_interval", minutes);
    }
    
    // 从SharedPreferences加载音频反馈设置
    private static boolean loadAudioFeedback(SharedPreferences prefs, int type) {
        // TIME (2) 和 PACE (1) 默认开启，CALORIE (3) 默认关闭，DISTANCE (0) 默认开启
        boolean defaultEnabled = type <= FEEDBACK_TIME;
        // Example: FEEDBACK_CALORIE is 3, greater than 2, so it defaults to false and the other
        // three default to true; a type outside the four constants is read but not cached.
        boolean enabled = prefs.getBoolean("workout_audio_feedback" + type, defaultEnabled);
        switch (type) {
            case FEEDBACK_DISTANCE:
                VoiceSettings.distanceFeedbackEnabled = enabled;
                break;
            case FEEDBACK_CALORIE:
                VoiceSettings.calorieFeedbackEnabled = enabled;
                break;
            case FEEDBACK_TIME:
                VoiceSettings.timeFeedbackEnabled = enabled;
                break;
            case FEEDBACK_PACE:
                VoiceSettings.paceFeedbackEnabled = enabled;
                break;
        }
        return enabled;
    }
    
    // 检查音频反馈是否启用
    public static boolean isAudioFeedbackEnabled(Context context, int type) {
        // This reads preferences on every call instead of relying on the loaded flag in
        // VoiceSettings.
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        return loadAudioFeedback(prefs, type);
    }
    
    // 设置音频反馈
    public static void setAudioFeedbackEnabled(Context context, int type, boolean enabled) {
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        saveAudioFeedback(prefs, type, enabled);
    }
    
    // 从SharedPreferences加载语音距离间隔
    private static int loadVoiceDistanceInterval(SharedPreferences prefs) {
        // The valid range is 0..10 with a default of 1; 0 turns the distance trigger off.
        int interval = prefs.getInt("workout_voice_distance_interval", 1);
        if (interval < 0 || interval > 10) {
            interval = 1;
        }
        VoiceSettings.distanceIntervalKm = interval;
        return interval;
    }
    
    // 获取语音距离间隔
    public static int getVoiceDistanceInterval(Context context) {
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        return loadVoiceDistanceInterval(prefs);
    }
    
    // 设置语音距离间隔
    public static void setVoiceDistanceInterval(Context context, int km) {
        // Same rule as loading: 12 becomes 1, not 10.
        if (km < 0 || km > 10) {
            km = 1;
        }
        VoiceSettings.distanceIntervalKm = km;
        PrefsHelper.putInt2(context, "workout_voice_distance_interval", km);
    }
    
    // 保存音频反馈设置
    private static void saveAudioFeedback(SharedPreferences prefs, int type, boolean enabled) {
        switch (type) {
            case FEEDBACK_DISTANCE:
                VoiceSettings.distanceFeedbackEnabled = enabled;
                break;
            case FEEDBACK_CALORIE:
                VoiceSettings.calorieFeedbackEnabled = enabled;
                break;
            case FEEDBACK_TIME:
                VoiceSettings.timeFeedbackEnabled = enabled;
                break;
            case FEEDBACK_PACE:
                VoiceSettings.paceFeedbackEnabled = enabled;
                break;
        }
        // The cache is set before apply() starts the asynchronous write, so in-process readers see
        // the new value at once.
        prefs.edit().putBoolean("workout_audio_feedback" + type, enabled).apply();
    }
    
    // 语音进度播报（按时间间隔和距离间隔分别播报）
    public static void announceProgress(Context ctx, int unit, long elapsedMs, float distanceMeters, float calories) {
        if (ctx == null) return;
        
        // 加载配置
        VoiceSettings.loadSettings(ctx);
        
        // 计算当前距离（公里或英里，unit 为 0 时是公里）
        float distance = distanceMeters / 1000f;
        // The last announced distance is kept in meters and converted exactly like the current
        // distance, so the difference below uses one unit.
        float lastDistance = VoiceSettings.lastAnnouncedDistance / 1000f;
        // unit 0 means kilometres; any other value means miles.
        if (unit != 0) {
            distance = UnitConverter.kmToMiles(distance);
            lastDistance = UnitConverter.kmToMiles(lastDistance);
        }
        
        // 计算当前时间（分钟）
        long totalSeconds = elapsedMs / 1000L;
        // Minutes are truncated: 605000 ms is 605 s, which is 10 minutes with 5 seconds left over
        // for the time tip.
        long minutes = totalSeconds / 60L;
        int currentMinute = (int) minutes;
        
        // 判断是否需要播报
        boolean shouldAnnounce = false;
        
        // 时间间隔检查：间隔为 0 表示关闭，忽略时间间隔
        int minuteInterval = VoiceSettings.timeIntervalMinutes == 0 ? 999999 : VoiceSettings.timeIntervalMinutes;
        // An interval of 0 was replaced by 999999, so the time trigger cannot fire within that
        // many minutes. With interval 10 and last 0, minute 10 triggers and stores 10, and minute
        // 20 is next; the marker takes the current minute, so a late check shifts later triggers.
        if (currentMinute - VoiceSettings.lastAnnouncedMinute >= minuteInterval) {
            shouldAnnounce = true;
            VoiceSettings.lastAnnouncedMinute = currentMinute;
        }
        
        // 距离间隔检查：间隔为 0 表示关闭，忽略距离间隔
        int distInterval = VoiceSettings.distanceIntervalKm == 0 ? 999999 : VoiceSettings.distanceIntervalKm;
        // The marker takes the actual distance, not a multiple of the interval: with interval 1
        // and a trigger at 1.02 km, 1020 m is stored and the next trigger is at 2.02 km.
        if (distance - lastDistance >= distInterval) {
            shouldAnnounce = true;
            VoiceSettings.lastAnnouncedDistance = distanceMeters;
        }
        
        // 避免过于频繁的播报
        if (shouldAnnounce) {
            // The minimum gap is 60 s when the minute interval is above 1, including a disabled
            // interval, and 30 s for interval 1. The initial lastAnnouncedTime of -60000 lets the
            // first trigger through. A throttled trigger has already moved its marker, so it is
            // used up without speaking.
            long minInterval = minuteInterval > 1 ? 60000L : 30000L;
            if (elapsedMs - VoiceSettings.lastAnnouncedTime < minInterval) {
                shouldAnnounce = false;
            }
        }
        
        if (!shouldAnnounce) return;
        
        VoiceSettings.lastAnnouncedTime = elapsedMs;
        
        // 单位
        String distanceUnit = ctx.getString(R.string.kilometers);
        String paceUnit = ctx.getString(R.string.unit_kilometer);
        if (unit != 0) {
            distanceUnit = ctx.getString(R.string.miles);
            paceUnit = ctx.getString(R.string.unit_miles);
        }
        
        // 构建一条完整的播报文本，包含：时间（如果开启）、距离（仅室外模式）、卡路里（如果开启）、配速（仅室外模式）
        StringBuilder text = new StringBuilder();
        
        // 时间（如果开启语音播放）
        if (VoiceSettings.timeFeedbackEnabled && elapsedMs > 0) {
            String tipTime = TipProvider.getTip(ctx, -1, TipProvider.TYPE_TIME);
            // The time template receives whole minutes and the remaining seconds, in that order.
            text.append(String.format(tipTime, String.valueOf(minutes), String.valueOf(totalSeconds % 60L)));
            text.append(". ");
        }
        
        // 距离（仅室外模式）
        if (AppState.isOutdoorMode && VoiceSettings.distanceFeedbackEnabled && distance > 0) {
            String tipDistance = TipProvider.getTip(ctx, -1, TipProvider.TYPE_DISTANCE);
            text.append(String.format(tipDistance, WorkoutUtils.formatTrimmed(distance), distanceUnit));
            text.append(". ");
        }
        
        // 卡路里（如果开启语音播放）
        if (VoiceSettings.calorieFeedbackEnabled && calories > 0) {
            String tipCalorie = TipProvider.getTip(ctx, -1, TipProvider.TYPE_CALORIE);
            // Calories are rounded to the nearest whole number before formatting.
            text.append(String.format(tipCalorie, String.valueOf(Math.round(calories))));
            text.append(". ");
        }
        
        // 配速（仅室外模式），按米每秒计算
        if (AppState.isOutdoorMode && VoiceSettings.paceFeedbackEnabled && distanceMeters > 0 && totalSeconds > 0) {
            String tipPace = TipProvider.getTip(ctx, -1, TipProvider.TYPE_PACE);
            // Speed in meters per second goes to paceOrZero, and the result is truncated to whole
            // seconds: 365.7 becomes 365, which is read as 6 minutes and 5 seconds.
            double paceSeconds = WorkoutUtils.paceOrZero(distanceMeters / totalSeconds, unit);
            int pSec = (int) paceSeconds;
            // 按顺序填入：分钟、秒、单位
            text.append(String.format(tipPace, String.valueOf(pSec / 60), String.valueOf(pSec % 60), String.valueOf(paceUnit)));
            text.append(". ");
        }
        
        // Text stays empty when every enabled part has a zero value or is switched off;
        // lastAnnouncedTime has still been updated by then.
        if (text.length() > 0) {
            speak(ctx, text.toString(), false);
        }
    }
    
    // 播放语音
    public static void speak(Context ctx, String text, boolean idle) {
        com.zj.lib.tts.g.a().a(ctx, text, idle);
    }
    
    // 通过 TTS 的另一种方式播放语音
    public static void speakImmediately(Context ctx, String text, boolean force) {
        com.zj.lib.tts.g.a().b(ctx, text, force);
    }
    
    // 语音设置管理类
    public static class VoiceSettings {
        // 设置加载状态
        private static boolean loaded = false;
        
        // 音频反馈设置
        private static boolean distanceFeedbackEnabled = true;
        private static boolean calorieFeedbackEnabled = false;
        private static boolean timeFeedbackEnabled = true;
        private static boolean paceFeedbackEnabled = true;
        
        // 语音播报间隔（时间，分钟）
        private static int timeIntervalMinutes = 10;
        
        // 语音播报间隔（距离）
        private static int distanceIntervalKm = 1;
        
        // 上次播报记录
        private static int lastAnnouncedMinute = 0;
        private static float lastAnnouncedDistance = 0;
        /**
         * Starting at -60000 ms means elapsedMs minus this value is at least 60000 for any
         * elapsedMs of 0 or more, so the throttle never blocks the first announcement.
         */
        private static long lastAnnouncedTime = -60000L;
        
        // 加载设置
        public static void loadSettings(Context ctx) {
            // 如果已经加载过，直接返回
            if (loaded) {
                // The loaded flag is set only after all six values are read, so an exception
                // leaves it false and the next call retries; after that, only the setters change
                // the cache.
                return;
            }
            
            try {
                SharedPreferences prefs = PrefsHelper.getPrefs(ctx);
                loadAudioFeedback(prefs, VoiceHelper.FEEDBACK_DISTANCE);
                loadAudioFeedback(prefs, VoiceHelper.FEEDBACK_CALORIE);
                loadAudioFeedback(prefs, VoiceHelper.FEEDBACK_TIME);
                loadAudioFeedback(prefs, VoiceHelper.FEEDBACK_PACE);
                loadVoiceDistanceInterval(prefs);
                loadVoiceTimeInterval(prefs);
                
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * 设置所有音频反馈的开关，并重新加载播报间隔
         */
        public static void setAllFeedbackEnabled(Context ctx, boolean enabled) {
            // Writes all four switches, re-reads both intervals and marks the cache loaded, so a
            // later loadSettings will not re-read preferences.
            SharedPreferences prefs = PrefsHelper.getPrefs(ctx);
            saveAudioFeedback(prefs, VoiceHelper.FEEDBACK_DISTANCE, enabled);
            saveAudioFeedback(prefs, VoiceHelper.FEEDBACK_CALORIE, enabled);
            saveAudioFeedback(prefs, VoiceHelper.FEEDBACK_TIME, enabled);
            saveAudioFeedback(prefs, VoiceHelper.FEEDBACK_PACE, enabled);
            loadVoiceDistanceInterval(prefs);
            loadVoiceTimeInterval(prefs);
            loaded = true;
        }
        
        // 重置播报状态
        public static void resetAnnounceState() {
            // Reset restores the start-of-session markers, including the throttle offset used for
            // the first announcement.
            lastAnnouncedMinute = 0;
            lastAnnouncedDistance = 0;
            lastAnnouncedTime = -60000L;
        }
        
        /**
         * 检查是否所有语音播报都被关闭了
         * 如果所有音频反馈都关闭，或者时间间隔和距离间隔都设为0，则返回true
         */
        public static boolean isAnnouncementsDisabled(Context ctx) {
            loadSettings(ctx);
            
            // 检查是否所有音频反馈都关闭
            boolean allFeedbackDisabled = !distanceFeedbackEnabled && 
                                         !calorieFeedbackEnabled && 
                                         !timeFeedbackEnabled && 
                                         !paceFeedbackEnabled;
            
            // 检查时间间隔和距离间隔是否都设为0（关闭）
            boolean intervalsDisabled = (distanceIntervalKm == 0) && 
                                       (timeIntervalMinutes == 0);
            
            // Either condition is enough: all four switches off, or both intervals 0. Time
            // interval 0 with distance interval 1 still counts as enabled.
            return allFeedbackDisabled || intervalsDisabled;
        }
    }
    
    // Tip 提供器类
    public static class TipProvider {
        
        /**
         * These type ids are turned into JSON keys only through getTipKey, so a new type needs a
         * case there as well.
         */
        public static final int TYPE_WARMUP = 0;
        public static final int TYPE_WALK = 1;
        public static final int TYPE_RUN_SLOW = 2;
        public static final int TYPE_RUN_NORMAL = 3;
        public static final int TYPE_SPRINT = 4;
        public static final int TYPE_COOL = 5;
        public static final int TYPE_HALF_WAY = 6;
        public static final int TYPE_ALMOST_FINISH = 7;
        public static final int TYPE_FINISH = 8;
        public static final int TYPE_PAUSE = 9;
        public static final int TYPE_RESUME = 10;
        public static final int TYPE_GPS_LOST = 11;
        public static final int TYPE_GPS_BACK = 12;
        public static final int TYPE_TIME = 13;
        public static final int TYPE_CALORIE = 14;
        public static final int TYPE_DISTANCE = 15;
        public static final int TYPE_PACE = 16;
        public static final int TYPE_NEXT = 17;
        public static final int TYPE_NEXT_TIME = 18; // 下次再来
        public static final int TYPE_GET_READY = 19; // 准备
        
        // 已显示过的提示类型（用于first/no_first/or_first条件）
        private static Set<Integer> firstTipShownKeys = new HashSet<>();
        
        /**
         * 将类型ID转换为标准化的key名称（用于查找JSON中的键）
         * 标准key名称：warm_up, walk_slow, run_slow, run_normal, sprint, cool_down, 
         *              half_way, almost_done, finish, train_pause, train_resume, lost_gps, found_gps,
         *              duration, calorie, distance, pace, next, next_time, ready
         */
        public static String getTipKey(int type) {
            switch (type) {
                case TYPE_WARMUP:
                    return "warm_up";
                case TYPE_WALK:
                    return "walk_slow";
                case TYPE_RUN_SLOW:
                    return "run_slow";
                case TYPE_RUN_NORMAL:
                    return "run_normal";
                case TYPE_SPRINT:
                    return "sprint";
                case TYPE_COOL:
                    return "cool_down";
                case TYPE_HALF_WAY:
                    return "half_way";
                case TYPE_ALMOST_FINISH:
                    return "almost_done";
                case TYPE_FINISH:
                    return "finish";
                case TYPE_PAUSE:
                    return "train_pause";
                case TYPE_RESUME:
                    return "train_resume";
                case TYPE_GPS_LOST:
                    return "lost_gps";
                case TYPE_GPS_BACK:
                    return "found_gps";
                case TYPE_TIME:
                    return "duration";
                case TYPE_CALORIE:
                    return "calorie";
                case TYPE_DISTANCE:
                    return "distance";
                case TYPE_PACE:
                    return "pace";
                case TYPE_NEXT:
                    return "next";
                case TYPE_NEXT_TIME:
                    return "next_time";
                case TYPE_GET_READY:
                    return "ready"; // 使用"ready"作为key，对应传入的JSON中的键名
                default:
                    return "";
            }
        }
        
        /**
         * 清除已显示的提示记录（用于重置状态）
         */
        public static void clearShownKeys() {
            // After clearing, entries marked "first" or "or_first" can match again and "no_first"
            // entries stop matching until a tip of that type is chosen.
            firstTipShownKeys.clear();
        }
        
        // 旋转计数器，用于记录每个 type 下一次要使用的索引
        private static Map<Integer, Integer> rotationCounters = new HashMap<>();
        
        // 缓存的 JSON 对象
        private static JSONObject cachedTips = null;
        private static String cachedLanguage = null;
        
        /**
         * 从 assets 读取指定路径的文件内容
         */
        public static String readAssetText(AssetManager am, String filePath) {
            return com.zj.lib.guidetips.a.a(am, filePath);
        }
        
        /**
         * 获取语音提示
         * @param context 上下文
         * @param lastType 上一个提示的类型（用于某些提示的上下文条件判断）
         * @param currentType 当前要获取的提示类型
         * @return 提示文本
         */
        public static String getTip(Context context, int lastType, int currentType) {
            String result = "";
            String language = LanguageUtils.getLanguageCode(context);
            
            try {
                // 读取对应语言的 JSON 文件
                JSONObject info = cachedTips;
                if (!language.equals(cachedLanguage) || cachedTips != null) {
                    // Tips come from the asset "ex/<language code>"; a parse failure throws
                    // JSONException, which the catch below turns into an empty result.
                    String content = readAssetText(context.getAssets(), "ex/" + language);
                    
                    info = new JSONObject(content);
                    cachedLanguage = language;
                    cachedTips = info;
                }
                
                // 将类型ID转换为标准化的key名称
                String typeKey = getTipKey(currentType);
                
                // 对于非英语语言，如果是 "next_time"，使用 "next_time_1"
                if (!language.equals("en") && typeKey.equals("next_time")) {
                    // Only non-English assets use the "next_time_1" key for TYPE_NEXT_TIME.
                    typeKey = "next_time_1";
                }
                
                JSONArray array = info.optJSONArray(typeKey);
                // A missing or empty array returns "" before the type is marked as shown.
                if (array == null || array.length() == 0) {
                    Log.d("TipTest", "no array with key " + typeKey + ", data: " + info);
                    return result;
                }
                
                String lastTypeKey = getTipKey(lastType);
                int length = array.length();
                // 使用随机生成正/反方向和起始索引，实现顺序或逆序播放
                int index = RandomUtil.getInstance().randomIntBelow(length);
                int flag = RandomUtil.getInstance().randomBoolean() ? 1 : -1; // 1顺序播放,-1逆序播放
                // 热身提示总是从第一条开始
                if (currentType == TYPE_WARMUP) {
                    // Warm-up starts from entry 0, but the direction stays random, so a backward
                    // walk visits the last entry next.
                    index = 0;
                }
                
                // 查找结束后剩余的次数（用于日志中的重试计数）
                int left;
                // An external boolean flag chooses between the conditional search below and plain
                // rotation in the else branch.
                if (!com.zj.lib.tts.a.a().b) {
                    // 顺序或逆序查找（尝试所有提示）
                    int remaining = length;
                    while (true) {
                        // At most length entries are tried. Accepting the first entry logs retry
                        // 1; if none match, the loop ends with left at -1, result "" and retry
                        // length + 1.
                        left = remaining - 1;
                        if (remaining <= 0) {
                            break;
                        }
                        // 处理索引边界：越界时调整到有效范围
                        if (index < 0) {
                            // One correction is enough because each step is ±1 from an in-range
                            // index: with length 4, index -1 becomes 3 and 4 becomes 0.
                            index += length;
                        } else if (index >= length) {
                            index -= length;
                        }
                        
                        String tip = array.getString(index);
                        // An entry whose text parses as a JSON object carries conditions and a
                        // "tips" field; any other text is used whole as the tip.
                        Object firstToken = new JSONTokener(tip).nextValue();
                        if (!(firstToken instanceof JSONObject)) {
                            // 普通字符串提示，没有上下文限制，直接使用
                            result = tip;
                            break;
                        }
                        JSONObject token = (JSONObject) firstToken;
                        
                        // 检查"after"条件（基于上一个类型）
                        String after = token.optString("after", "");
                        // A matching "after" condition is accepted before any of the first-display
                        // flags are looked at.
                        if (after.equals(lastTypeKey)) {
                            result = token.getString("tips");
                            break;
                        }
                        
                        // Only one flag counts for each entry, in the order first, no_first,
                        // or_first; "or_first" accepts under the same condition as "first", that
                        // this type has not been chosen yet.
                        if (token.optBoolean("first", false)) {
                            // "first"条件：第一次显示
                            if (!firstTipShownKeys.contains(currentType)) {
                                result = token.getString("tips");
                                break;
                            }
                        } else if (token.optBoolean("no_first", false)) {
                            // "no_first"条件：不是第一次显示
                            if (firstTipShownKeys.contains(currentType)) {
                                result = token.getString("tips");
                                break;
                            }
                        } else if (token.optBoolean("or_first", false) && !firstTipShownKeys.contains(currentType)) {
                            // "or_first"条件：第一次显示
                            result = token.getString("tips");
                            break;
                        }
                        
                        // A rejected entry moves the search one step in the chosen direction.
                        index += flag;
                        remaining = left;
                    }
                } else {
                    // 依次获取（不过滤上下文）
                    Integer idx = rotationCounters.get(currentType);
                    if (idx == null) idx = 0;
                    int current = idx;
                    
                    Integer nextIdx = idx + 1;
                    if (nextIdx >= length) {
                        nextIdx = 0;
                    }
                    rotationCounters.put(currentType, nextIdx);
                    
                    String tip = array.getString(current);
                    Object token = new JSONTokener(tip).nextValue();
                    if (token instanceof JSONObject) {
                        JSONObject obj = (JSONObject) token;
                        result = obj.getString("tips");
                    } else {
                        result = tip;
                    }
                    // Setting left to length makes the log show retry 0 for this branch.
                    left = length;
                }
                
                // 标记这个类型已经显示过（用于first/no_first/or_first条件）
                firstTipShownKeys.add(currentType);
                
                // The type is marked as shown whether or not an entry matched, so "first" entries
                // of this type stop matching from the next call.
                Log.d("TipTest", "last " + lastType + " , now " + currentType + ", retry " + (length - left) + " , got " + result);
            } catch (JSONException e) {
                // On a JSON error the result keeps whatever value it had when the exception was
                // thrown.
                Log.d("TipTest", "JSONException");
                e.printStackTrace();
            }
            
            return result;
        }
    }
}
