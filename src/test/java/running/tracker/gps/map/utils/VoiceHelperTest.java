/*
 * Sets a 10-minute and a 1-unit distance interval, enables time, distance and pace, and disables
 * calories. It then calls announceProgress with growing elapsed time, distance and calories and
 * reads what the shadow text-to-speech engine has spoken. Nothing is spoken while both intervals
 * are unreached; reaching 10 minutes speaks one three-item announcement; a call less than 60 s
 * later speaks nothing; after switching to calories only, a one-item announcement follows. The
 * engine appears only with the first announcement, so its init listener is fired with SUCCESS
 * before the spoken text is checked.
 */
package running.tracker.gps.map.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import unnamed.AppState;

/**
 * Job 50: during a workout the progress announcement is spoken at the chosen intervals with the
 * chosen items. The tip texts (asset ex/<lang>) are absent, so each item adds only its ". ".
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceHelperTest {
    private static final long MINUTE = 60_000L;

    @Test
    public void progressIsSpokenAtTheIntervalsWithTheChosenItems() {
        Context context = RuntimeEnvironment.getApplication();
        StoreCaches.clear();
        com.zj.lib.tts.g.a().d(context); // no engine left over from an earlier test
        AppState.isOutdoorMode = true;
        VoiceHelper.setVoiceTimeInterval(context, 10);
        VoiceHelper.setVoiceDistanceInterval(context, 1);
        VoiceHelper.setAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_TIME, true);
        VoiceHelper.setAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_DISTANCE, true);
        VoiceHelper.setAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_PACE, true);
        VoiceHelper.setAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_CALORIE, false);
        // Clears the announcement state kept by VoiceSettings, so the intervals count from zero
        // for this test.
        VoiceHelper.VoiceSettings.resetAnnounceState();

        VoiceHelper.announceProgress(context, 0, 9 * MINUTE, 900f, 50f); // under both intervals
        // No engine exists yet, because nothing was announced at 9 minutes and 900.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        VoiceHelper.announceProgress(context, 0, 10 * MINUTE, 1500f, 80f); // time, distance, pace
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        List<String> spoken = shadowOf(engine).getSpokenTextList();
        // Three enabled items each add ". " with no tip text, giving one utterance ". . . ".
        assertEquals(List.of(". . . "), spoken);

        VoiceHelper.announceProgress(context, 0, 10 * MINUTE + 30_000L, 2600f, 90f); // < 60 s later
        // Distance has passed another interval mark, but this call comes too soon after the last
        // announcement, so the list still holds one utterance.
        assertEquals(1, shadowOf(engine).getSpokenTextList().size());

        VoiceHelper.setAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_TIME, false);
        VoiceHelper.setAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_DISTANCE, false);
        VoiceHelper.setAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_PACE, false);
        VoiceHelper.setAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_CALORIE, true);
        // At 20 minutes the time interval is due again; with only calories enabled the utterance
        // has a single item.
        VoiceHelper.announceProgress(context, 0, 20 * MINUTE, 2700f, 150f); // calories only
        assertEquals(List.of(". . . ", ". "), shadowOf(engine).getSpokenTextList());
    }
}
