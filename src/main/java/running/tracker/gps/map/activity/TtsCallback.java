package running.tracker.gps.map.activity;

import com.zj.lib.tts.F;

/**
 * The test text could not be spoken: the user is sent to pick a TTS engine.
 */
class TtsCallback implements F.c {
    final TTSConfigActivity activity;

    TtsCallback(TTSConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.openTtsEngineSettings();
    }
}
