package running.tracker.gps.map.plan.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.gses.paobujilu.R;

import java.util.Locale;

import running.tracker.gps.map.utils.VoiceHelper;

public class SoundHelper {

    /* ---------------- 状态缓存 ---------------- */
    private int lastPhase = -1;
    private int lastTimeLeft = -1;
    private int lastAlertLevel = -1;

    /* ---------------- 音频 ---------------- */
    int soundId = 0;
    float volume = 0.7f;

    private SoundPool soundPool = null;

    /** 单例 */
    private static SoundHelper instance;

    public static SoundHelper getInstance() {
        if (instance == null) {
            instance = new SoundHelper();
        }
        return instance;
    }

    private SoundHelper() {}

    /* ------------------------------------------------------------------ */
    /* 对外入口：负责决定“现在该不该发声”                                  */
    /* ------------------------------------------------------------------ */
    public void announce(Context context,
                         int status,
                         int leftSeconds,
                         String tips,
                         String countDownTips,
                         int isWarnLevel) {

        // Compares against the previous call. After release() the caches are -1, so any status
        // counts as a change.
        if (lastPhase != status) {
            // 阶段发生变化
            if (status == 0) {
                // 准备阶段
                String strGetReady = VoiceHelper.TipProvider.getTip(context, -1, 0);

                // Under three seconds left, the get-ready tip goes into the tip-18 template with a
                // fixed 4.
                if (leftSeconds < 3) {
                    String speech = String.format(Locale.getDefault(),
                            VoiceHelper.TipProvider.getTip(context, -1, 18),
                            strGetReady,
                            String.valueOf(4));
                    VoiceHelper.speak(context, speech, true);
                } else {
                    VoiceHelper.speak(context, strGetReady, true);
                }
            } else {
                com.zj.lib.tts.g.a().c(context);

                // Only statuses below 4 get the whistle.
                if (status < 4) {
                    // 播放哨声
                    initSound(context);
                }

                String speech = WorkoutPlanUtils.buildSpeechText(
                        context, status, tips);
                VoiceHelper.speak(context, speech, true);
            }

        } else {
            // 同一阶段内的播报判断
            if (status == 0) {
                // 准备阶段
                if (leftSeconds >= 3 && lastTimeLeft < 3) {
                    String speech = WorkoutPlanUtils.buildSpeechText(
                            context, status, tips);
                    VoiceHelper.speak(context, speech, false);
                }
            } else {
                // 运动阶段
                if (leftSeconds == 9) {
                    VoiceHelper.speak(context, countDownTips, false);
                }
            }

            // 预警等级播报
            if (isWarnLevel != lastAlertLevel) {
                if (isWarnLevel == 5 || isWarnLevel == 4
                        || isWarnLevel == 3
                        || isWarnLevel == 2
                        || isWarnLevel == 1) {
                    VoiceHelper.speak(
                            context,
                            String.valueOf(isWarnLevel),
                            true);
                }
            }
        }

        // 更新缓存
        lastPhase = status;
        // Caches are updated on every path, including phase changes.
        lastTimeLeft = leftSeconds;
        lastAlertLevel = isWarnLevel;
    }

    /* ------------------------------------------------------------------ */
    /* 初始化 / 播放哨声（whistle）                                        */
    /* ------------------------------------------------------------------ */
    private void initSound(Context context) {

        // 音量
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The whistle follows the music stream's current volume as a 0..1 fraction.
            volume = (float) streamVolume / maxVolume;
        }

        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(7)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .build();
            } else {
                soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
            }
        }

        // The first call only starts loading. The whistle plays on later calls, once the load
        // listener has set soundId.
        if (soundId == 0) {
            // 加载完成后由监听器记录 soundId
            soundPool.setOnLoadCompleteListener(
                    new SoundLoadListener(this));
            soundPool.load(context, R.raw.td_whistle, 1);
        } else {
            soundPool.play(soundId, volume, volume, 1, 0, 1);
        }
    }

    /* ------------------------------------------------------------------ */
    /* 资源释放                                                            */
    /* ------------------------------------------------------------------ */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        lastPhase = -1;
        lastTimeLeft = -1;
        lastAlertLevel = -1;
        // Resetting soundId forces a reload with the next SoundPool.
        soundId = 0;
        volume = 0.7f;
    }
}
