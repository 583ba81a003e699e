/*
 * Decides on each call what to say for a workout phase by comparing the call with the phase,
 * elapsed seconds and seconds left cached from the call before. A phase change speaks a get-ready
 * tip for status 0, or otherwise sounds the whistle and the phase text; within a phase it speaks a
 * follow-up when the prepare phase crosses 3 s, a countdown tip at second 9 of other phases, and
 * the numbers 5 to 1 as secondsLeft changes. Calls are expected in time order. The whistle loads
 * asynchronously through SoundLoadListener, and release frees the pool and clears the cache.
 */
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
    /**
     * Together with lastPhase and lastSecondsLeft, a value of -1 means no call has been seen since
     * creation or release.
     */
    private int lastElapsedSeconds = -1;
    private int lastSecondsLeft = -1;

    /* ---------------- 音频 ---------------- */
    int soundId = 0;
    /**
     * Used until initSound reads the music stream volume.
     */
    float volume = 0.7f;

    private SoundPool soundPool = null;

    /** 单例 */
    private static SoundHelper instance;

    /**
     * The single instance is created on the first call and kept after that.
     */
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
                         int elapsedSeconds,
                         String tips,
                         String countDownTips,
                         int secondsLeft) {

        // Because lastPhase starts at -1, the first call counts as a phase change unless status is
        // itself -1.
        if (lastPhase != status) {
            // 阶段发生变化
            if (status == 0) {
                // 准备阶段
                String strGetReady = VoiceHelper.TipProvider.getTip(context, -1, 0);

                // Under three seconds in, the get-ready tip goes into the tip-18 template with a
                // fixed 4.
                if (elapsedSeconds < 3) {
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

                // The whistle is tried only for statuses below 4.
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
                if (elapsedSeconds >= 3 && lastElapsedSeconds < 3) {
                    // Spoken once as elapsed crosses 3, for example calls at 2 s and then 3 s.
                    String speech = WorkoutPlanUtils.buildSpeechText(
                            context, status, tips);
                    VoiceHelper.speak(context, speech, false);
                }
            } else {
                // 运动阶段
                if (elapsedSeconds == 9) {
                    // Spoken on every call whose elapsed value is exactly 9.
                    VoiceHelper.speak(context, countDownTips, false);
                }
            }

            // 预警等级播报
            if (secondsLeft != lastSecondsLeft) {
                // Each of 5 to 1 is spoken once, on the call where secondsLeft changes to it; the
                // call that changes the phase never counts down.
                if (secondsLeft == 5 || secondsLeft == 4
                        || secondsLeft == 3
                        || secondsLeft == 2
                        || secondsLeft == 1) {
                    VoiceHelper.speak(
                            context,
                            String.valueOf(secondsLeft),
                            true);
                }
            }
        }

        // 更新缓存
        lastPhase = status;
        // The cache is updated on every path, so each comparison is against the call just before.
        lastElapsedSeconds = elapsedSeconds;
        lastSecondsLeft = secondsLeft;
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
            // Volume follows the music stream, for example 6 of 15 gives 0.4.
            volume = (float) streamVolume / maxVolume;
        }

        // The pool is created once, with up to 7 streams; API 21 and above use the builder with
        // media attributes.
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

        // The first call only starts the load, so no whistle plays then; once SoundLoadListener
        // sets soundId, later calls play it at the stream volume, priority 1, with no loop and at
        // normal rate.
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
        // Returns every field to its initial value, so the next whistle loads the sound again.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        lastPhase = -1;
        lastElapsedSeconds = -1;
        lastSecondsLeft = -1;
        soundId = 0;
        volume = 0.7f;
    }
}
