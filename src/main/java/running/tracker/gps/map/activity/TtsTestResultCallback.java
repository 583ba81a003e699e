/*
 * Created by TtsTestStarter; when a() is called, it opens the owning activity's TTS engine
 * settings.
 */
package running.tracker.gps.map.activity;

import com.zj.lib.tts.F;

class TtsTestResultCallback implements F.c {
    final TtsTestStarter owner;

    TtsTestResultCallback(TtsTestStarter ttsTestStarter) {
        this.owner = ttsTestStarter;
    }

    @Override
    public void a() {
        this.owner.activity.openTtsEngineSettings();
    }
}
