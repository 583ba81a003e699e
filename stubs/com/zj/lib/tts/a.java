// Stand-in for the zj TTS library's config holder (obfuscated name a). Field b: when set, voice tips
// are taken in turn and their conditions ignored (test mode). Off unless the app sets it.
package com.zj.lib.tts;

public class a {
    private static a instance;

    public boolean b;

    public static synchronized a a() {
        if (instance == null) instance = new a();
        return instance;
    }
}
