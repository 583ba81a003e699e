/*
 * Opens TTSConfigActivity and clicks its list rows, found by their titles, to check what each one
 * does. The test row speaks the test tip through a TextToSpeech engine. The download row opens a
 * market search, and the device row opens the system TTS settings. The select row restarts the
 * screen with key_extra true and finishes the old one. On the restarted copy, the back key opens
 * AppSettingActivity.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import running.tracker.gps.map.utils.StoreCaches;

/** Job 48: the TTS screen's rows test the voice and open the engine, market and system screens. */
@RunWith(RobolectricTestRunner.class)
public class TTSConfigActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }
    private final Context context = RuntimeEnvironment.getApplication();

    private TTSConfigActivity open(boolean fromSettings) {
        // open(false) launches without the flag; the select row's restart is what sets key_extra
        // to true.
        Intent intent = new Intent(context, TTSConfigActivity.class).putExtra("key_extra", fromSettings);
        return Robolectric.buildActivity(TTSConfigActivity.class, intent).setup().get();
    }

    private static View row(TTSConfigActivity activity, int titleRes) {
        // rowTitled lays the whole list out first, so rows below the first screenful are found
        // too, and it fails the test if no row has the title.
        return TestViews.rowTitled(activity.findViewById(R.id.rv_setting_list), activity.getString(titleRes));
    }

    @Test
    public void rowsSpeakTheTestAndOpenTheEngineScreens() {
        com.zj.lib.tts.g.a().d(context); // no engine left over from an earlier test
        TTSConfigActivity activity = open(false);

        row(activity, R.string.tts_test).performClick();
        ShadowLooper.idleMainLooper();
        // The shadow engine does not start by itself, so the test reports SUCCESS through its init
        // listener, and only then is the test text spoken.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine has started
        assertEquals(activity.getString(R.string.ttslib_test_result_tip), shadowOf(engine).getLastSpokenText());

        row(activity, R.string.download_tts).performClick();
        assertEquals("market://search?q=text%20to%20speech",
                shadowOf(activity).getNextStartedActivity().getDataString());
        row(activity, R.string.device_tts_setting).performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        row(activity, R.string.select_tts).performClick();
        // Selecting an engine is expected to start a new TTSConfigActivity with key_extra true
        // while the current one finishes.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(TTSConfigActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("key_extra", false));
        assertTrue(activity.isFinishing());

        TTSConfigActivity restarted = Robolectric.buildActivity(TTSConfigActivity.class, restart).setup().get();
        // Back is sent as a key event, so the activity's onKeyDown handles it.
        restarted.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AppSettingActivity.class.getName(),
                shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
    }
}
