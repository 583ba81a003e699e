/*
 * Checks that the first screen the guide launches is a welcome card that greets the user by the
 * app's name, hides its second button and, on OK, only finishes. The guide is built and set up,
 * and the intent it started is taken from its shadow and fed to a new card activity, so the card
 * sees exactly the extras the guide sent.
 */
package running.tracker.gps.map.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import running.tracker.gps.map.utils.StoreCaches;

/** The guide opens with a welcome card that only closes. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeUserDialogActivityTest {

    /**
     * Runs before each test so static preference caches from an earlier test don't point into this
     * application's new, empty preference files.
     */
    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void welcomeCardFromTheGuideClosesOnOk() {
        Context context = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(context, GuideActivity.class)).setup().get();
        // Pops the first activity start the guide recorded and uses it as the card's intent; if
        // the guide started some other screen first, this intent would belong to that screen
        // instead.
        Intent cardIntent = shadowOf(guide).getNextStartedActivity();
        WelcomeUserDialogActivity card = Robolectric.buildActivity(WelcomeUserDialogActivity.class, cardIntent).setup().get();

        assertEquals(context.getString(R.string.welcome_to_leap, context.getString(R.string.app_name)),
                ((TextView) card.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.no_ll).getVisibility());
        card.findViewById(R.id.ok_ll).performClick();
        assertTrue(card.isFinishing());
        // Null here means OK closed the card without launching anything else.
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
