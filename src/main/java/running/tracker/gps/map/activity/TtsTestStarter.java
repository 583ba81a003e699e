/*
 * When a() is called, passes the test-result tip string and a new TtsTestResultCallback to a() on
 * F.f(activity). It then sets that object's f field, which TtsConfigClickListener filled, back to
 * null.
 */
package running.tracker.gps.map.activity;

import com.gses.paobujilu.R;
import com.zj.lib.tts.F;

class TtsTestStarter implements F.b {
    final TTSConfigActivity activity;

    TtsTestStarter(TTSConfigActivity tTSConfigActivity) {
        this.activity = tTSConfigActivity;
    }

    @Override
    public void a() {
        F.f(this.activity).a(this.activity.getString(R.string.ttslib_test_result_tip), new TtsTestResultCallback(this));
        F.f(this.activity).f = null;
    }
}
