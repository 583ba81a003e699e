// Stand-in for the zj TTS library's speaking facade (obfuscated name g). It hands the text on to
// the engine manager F, which speaks through android.speech.tts.TextToSpeech.
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

public class g {

    /** Receives analytics events (key, value) from the voice check. */
    public interface a {
        void a(String key, String value);
    }

    private static g instance;

    public static synchronized g a() {
        if (instance == null) instance = new g();
        return instance;
    }

    /** App-start setup: starts the engine when startEngine is true. */
    public static void a(Context context, boolean startEngine) {
        if (startEngine) F.f(context).start(context);
    }

    /** Speaks the text; flush drops what is still queued. */
    public void a(Context context, String text, boolean flush) {
        F.f(context).speak(text, flush);
    }

    /** Speaks the text at once, unless something is speaking and force is false (then it queues). */
    public void b(Context context, String text, boolean force) {
        F engine = F.f(context);
        engine.speak(text, force || !engine.isSpeaking());
    }

    /** Stops speaking. */
    public void c(Context context) {
        F.f(context).stop();
    }

    /** Releases the engine; the next speak starts it again. */
    public void d(Context context) {
        F.f(context).release();
    }

    /**
     * Checks that the engine can speak the locale; when it cannot, opens the given TTS settings
     * screen. The outcome is reported to the listener.
     */
    public void a(Context context, Locale locale, Class<?> settingsActivity, a listener) {
        F engine = F.f(context);
        engine.whenStarted(context, () -> {
            boolean supported = engine.supports(locale);
            if (listener != null) listener.a("tts_check", (supported ? "ok_" : "missing_") + locale);
            if (!supported && settingsActivity != null) {
                Intent intent = new Intent(context, settingsActivity);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
