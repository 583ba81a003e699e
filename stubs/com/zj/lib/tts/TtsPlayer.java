// Stand-in for the zj TTS library's player: stops the speech of the shared engine.
package com.zj.lib.tts;

import android.content.Context;

public class TtsPlayer {
    private static TtsPlayer instance;

    public static synchronized TtsPlayer getInstance() {
        if (instance == null) instance = new TtsPlayer();
        return instance;
    }

    public void stop(Context context) {
        F.f(context).stop();
    }
}
