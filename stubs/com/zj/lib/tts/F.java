// Stand-in for the zj TTS library's engine manager (obfuscated name F). It speaks by handing the
// text on to Android's android.speech.tts.TextToSpeech.
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class F implements TextToSpeech.OnInitListener {

    /** Called once the engine has finished starting. */
    public interface b {
        void a();
    }

    /** Called when the test text could not be spoken ("can't hear it?"). */
    public interface c {
        void a();
    }

    static final int REQUEST_CHECK_DATA = 1013;

    private static F instance;

    public static synchronized F f(Context context) {
        if (instance == null) instance = new TtsManager(context.getApplicationContext());
        return instance;
    }

    public b f;
    public boolean r;

    final Context context;
    private TextToSpeech tts;
    private boolean ready;
    private final List<String> pending = new ArrayList<>();
    private final List<Runnable> onStarted = new ArrayList<>();

    F(Context context) {
        this.context = context;
    }

    /** Starts the engine if it is not running. */
    void start(Context ctx) {
        if (tts == null) {
            ready = false;
            tts = new TextToSpeech(ctx.getApplicationContext(), this);
        }
    }

    void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
        pending.clear();
        onStarted.clear();
    }

    /** Runs the task once the engine has started, or failed to. */
    void whenStarted(Context ctx, Runnable task) {
        if (tts != null && ready) {
            task.run();
            return;
        }
        onStarted.add(task);
        start(ctx);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        List<Runnable> tasks = new ArrayList<>(onStarted);
        onStarted.clear();
        for (Runnable task : tasks) task.run();
        if (!ready) return;
        for (String text : pending) speak(text, false);
        pending.clear();
        onEngineReady();
    }

    void onEngineReady() {
        if (f != null) f.a();
    }

    /** False when the text could not be handed to the engine. */
    boolean speak(String text, boolean flush) {
        if (text == null || text.length() == 0) return false;
        if (tts == null || !ready) {
            start(context);
            pending.add(text);
            return true;
        }
        int result = tts.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        return result == TextToSpeech.SUCCESS;
    }

    TextToSpeech engine() {
        return ready ? tts : null;
    }

    boolean isSpeaking() {
        return tts != null && ready && tts.isSpeaking();
    }

    void stop() {
        pending.clear();
        if (tts != null && ready) tts.stop();
    }

    /** True when the running engine can speak the locale's language. */
    boolean supports(Locale locale) {
        return tts != null && ready && tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE;
    }

    String engineName() {
        return tts != null ? tts.getDefaultEngine() : "";
    }

    String voiceLanguage() {
        if (tts == null || !ready || tts.getVoice() == null) return "";
        return tts.getVoice().getLocale().toLanguageTag();
    }

    /** onActivityResult: voice data missing sends the user to install it; otherwise the engine restarts. */
    public void a(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHECK_DATA) return;
        if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            TtsManager.downloadVoiceData(activity);
        } else {
            release();
            start(activity);
        }
    }

    /** Speaks a test text; the callback runs when it cannot be spoken. */
    public void a(String text, c callback) {
        if (!speak(text, true) && callback != null) callback.a();
    }
}
