// Stand-in for the zj TTS library's helper: when the music stream is turned down to nothing, the
// current speech stops.
package com.zj.lib.tts;

import android.content.Context;
import android.media.AudioManager;

public class TtsHelper {
    private static TtsHelper instance;

    public static synchronized TtsHelper getInstance() {
        if (instance == null) instance = new TtsHelper();
        return instance;
    }

    public void onVolumeChanged(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return;
        if (am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) F.f(context).stop();
    }
}
