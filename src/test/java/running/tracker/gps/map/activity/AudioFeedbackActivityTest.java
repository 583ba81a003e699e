/*
 * Launches AudioFeedbackActivity as its start helper does, then flips switches and picks intervals
 * from popup lists, checking each choice through VoiceHelper's stored values. Rows are reached by
 * adapter position after a forced measure and layout, and choices by clicking items in the latest
 * popup's ListView. The result code is read from the shadow activity after a back key.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.VoiceHelper;

/** Job 49: the announced items and intervals are stored, and leaving returns result 11. */
@RunWith(RobolectricTestRunner.class)
public class AudioFeedbackActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Rows in the order the screen builds them: 1 time and 2 distance interval, 5-8 switches. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no holders until it is laid out; the 20000 px height lets every row
        // bind, so findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(int option) {
        // The popup appears only once the row click has been processed, so the looper is idled
        // first.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = TestViews.findList(popup.getContentView());
        // Position and id are both the option index; pick(5) and pick(2) later read back as
        // intervals 5 and 2.
        options.performItemClick(null, option, option);
    }

    @Test
    public void choicesAreStoredAndLeavingReturnsResult11() {
        StoreCaches.clear();
        // A bare host activity is enough to record the startActivityForResult call.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AudioFeedbackActivity.start(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        AudioFeedbackActivity activity =
                Robolectric.buildActivity(AudioFeedbackActivity.class, started.intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_setting_list);

        // Turning calories on and pace off shows that each switch writes its own key; time stays
        // on untouched.
        row(list, 8).performClick(); // calories, off by default
        row(list, 7).performClick(); // pace, on by default
        assertTrue(VoiceHelper.isAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_CALORIE));
        assertFalse(VoiceHelper.isAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_PACE));
        assertTrue(VoiceHelper.isAudioFeedbackEnabled(context, VoiceHelper.FEEDBACK_TIME));

        row(list, 1).performClick();
        pick(5);
        row(list, 2).performClick();
        pick(2);
        assertEquals(5, VoiceHelper.getVoiceTimeInterval(context));
        assertEquals(2, VoiceHelper.getVoiceDistanceInterval(context));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(11, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

}
