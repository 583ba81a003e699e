// Stand-in for the zj TTS library's engine manager under its readable name; the same object as
// F.f(context), with the readable members the app calls.
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import androidx.appcompat.app.AlertDialog;

public class TtsManager extends F {

    public F.b listener;
    public boolean foreground;

    TtsManager(Context context) {
        super(context);
    }

    public static TtsManager getInstance(Context context) {
        return (TtsManager) F.f(context);
    }

    @Override
    void onEngineReady() {
        super.onEngineReady();
        if (listener != null) listener.a();
    }

    public void init(Context context) {
        start(context);
    }

    public void initTts(Context context) {
        start(context);
    }

    /** Asks the engine whether its voice data is installed; the answer comes to onActivityResult. */
    public void checkTts(Context context) {
        if (!(context instanceof Activity)) return;
        try {
            ((Activity) context).startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), REQUEST_CHECK_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        a(activity, requestCode, resultCode, data);
    }

    public void speak(String text, F.c callback) {
        a(text, callback);
    }

    /** Lists the engine's locales; picking one sets it as the voice, then the listener is told. */
    public void selectVoice(Activity activity, DialogInterface.OnClickListener listener) {
        List<Locale> locales = new ArrayList<>();
        TextToSpeech engine = engine();
        if (engine != null) {
            Set<Locale> available = engine.getAvailableLanguages();
            if (available != null) locales.addAll(available);
        }
        String[] names = new String[locales.size()];
        for (int i = 0; i < names.length; i++) names[i] = locales.get(i).getDisplayName();
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    TextToSpeech current = engine();
                    if (current != null) current.setLanguage(locales.get(which));
                    if (listener != null) listener.onClick(dialog, which);
                })
                .show();
    }

    public static void downloadEngine(Activity activity) {
        open(activity, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://search?q=text%20to%20speech")));
    }

    public static void downloadVoiceData(Context context) {
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(context, intent);
    }

    public static void openSystemSettings(Activity activity) {
        open(activity, new Intent("com.android.settings.TTS_SETTINGS"));
    }

    public static String getEngineName(Context context) {
        return getInstance(context).engineName();
    }

    public static String getVoiceLanguage(Context context) {
        return getInstance(context).voiceLanguage();
    }

    private static void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent settings = new Intent(Settings.ACTION_SETTINGS);
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settings);
            } catch (Exception ignored) {
            }
        }
    }
}
