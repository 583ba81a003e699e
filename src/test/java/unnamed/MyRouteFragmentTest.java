/*
 * Robolectric test that stores one run, opens MainActivity, switches to the analysis tab and finds
 * its MyRouteFragment. It then waits for the premium card to show and checks the button's text and
 * the Intent the button starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;

/** An unpaid user's routes tab shows the premium offer, which opens the paywall with source 8. */
@RunWith(RobolectricTestRunner.class)
public class MyRouteFragmentTest {

    @Before
    public void clearStoreCaches() {
        // Cleared first so runs stored by other tests cannot form a route group here.
        StoreCaches.clear();
    }

    @Test
    public void unpaidUserGetsTheUpsell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the same preference as the other MainActivity tests before the activity is built.
        PrefsHelper.putBoolean(app, "is_splash_page_ed", true);
        // One run: no route group yet.
        StoredRuns.store(app, 3000f, 300, 1700136000000L, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_analysis).performClick();
        ShadowLooper.idleMainLooper();
        View routes = null;
        // The last MyRouteFragment found is used; if none is attached, routes stays null and the
        // lookup below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyRouteFragment) {
                routes = f.getView();
            }
        }
        View offer = routes.findViewById(R.id.iap_info_cl);
        // Polls up to 50 times, 100 ms apart, about 5 seconds. The assertion after the loop
        // reports it if the card never shows.
        for (int i = 0; i < 50 && offer.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, offer.getVisibility());
        TextView button = routes.findViewById(R.id.button_tv);
        assertEquals(app.getString(R.string.check_my_routes), button.getText().toString());

        button.performClick();
        // Takes the Intent queued by the button click from the activity's shadow.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("intent_come_type", -1));
    }
}
