/*
 * Walks the purchase branch of onboarding. The remote-config prefs are seeded with both offer
 * flags set to "2", openIapPage is called directly rather than stepping through the wizard, and
 * each next activity is built from the intent the previous one started. With no billing in the
 * test, Start on the offer leaves the user unpaid and on the offer. Skip then leads through
 * GuideIapFailedActivity to tab 5 of MainActivity.
 */
package running.tracker.gps.map.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import unnamed.AppConfigUtil;
import running.tracker.gps.map.utils.StoreCaches;

/** With the remote offer flags on, onboarding ends on the trial offer; skipping it leads home. */
@RunWith(RobolectricTestRunner.class)
public class GuideIapActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void skippedOfferGoesThroughTheMissedPageToTheHomeTab() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flags are stored before GuideActivity is built.
        AppConfigUtil.getPrefs(context).edit().putString("ab_show_welcome_iap_page", "2")
                .putString("ab_show_iap_back_page", "2").commit();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(context, GuideActivity.class)).setup().get();
        // Consumes the welcome card launch so the next lookup returns the offer.
        shadowOf(guide).getNextStartedActivity(); // the welcome card
        guide.openIapPage();
        Intent offerIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(GuideIapActivity.class.getName(), offerIntent.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        GuideIapActivity offer = Robolectric.buildActivity(GuideIapActivity.class, offerIntent).setup().get();
        offer.findViewById(R.id.button_next).performClick();
        ShadowLooper.idleMainLooper();
        // Billing is unavailable: the user stays unpaid on the offer.
        assertFalse(PurchaseUtils.isPurchased(context));
        assertFalse(offer.isFinishing());
        Intent afterStart = shadowOf(offer).getNextStartedActivity();
        // Either nothing started or the start was not MainActivity.
        assertTrue(afterStart == null || !afterStart.getComponent().getClassName().equals(MainActivity.class.getName()));

        offer.findViewById(R.id.skip_tv).performClick();
        Intent failedIntent = shadowOf(offer).getNextStartedActivity();
        assertEquals(GuideIapFailedActivity.class.getName(), failedIntent.getComponent().getClassName());
        // Carries 2, the same value seeded for ab_show_iap_back_page.
        assertEquals(2, failedIntent.getIntExtra("showBackIapType", 0));
        assertTrue(offer.isFinishing());

        GuideIapFailedActivity failed = Robolectric.buildActivity(GuideIapFailedActivity.class, failedIntent).setup().get();
        failed.findViewById(R.id.button_next).performClick();
        Intent main = shadowOf(failed).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(5, main.getIntExtra("TAG_TAB", -1));
        assertTrue(failed.isFinishing());
        // The failed page starts exactly one activity.
        assertNull(shadowOf(failed).getNextStartedActivity());
    }
}
