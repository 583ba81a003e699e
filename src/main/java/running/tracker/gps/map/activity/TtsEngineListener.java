package running.tracker.gps.map.activity;

import com.zj.lib.tts.F;

/**
 * Once the TTS engine has started, the list is rebuilt so it shows the engine and voice now in
 * use.
 */
class TtsEngineListener implements F.b {
    final TTSConfigActivity activity;

    TtsEngineListener(TTSConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.runOnUiThread(activity::refreshList);
    }
}
