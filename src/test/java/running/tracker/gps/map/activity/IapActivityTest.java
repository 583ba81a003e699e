/*
 * Tests IapActivity started through IapActivity.start from a bare host. The first test runs both
 * values of the goDown flag and checks that the yearly price text matches money_per_year formatted
 * with PurchaseUtils.getYearlyPrice. The second test checks the intent_come_type and intent_godown
 * extras, and that the page opens on selectedIndex 4. It then presses start_cl there: with no
 * billing service, the purchase-failed dialog shows, the user stays unpaid and the page stays
 * open.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * Jobs 56-57 up to the purchase gate: the paywall opens on the plan page with its source code, and
 * a purchase attempt, with no billing service here, ends in the failure dialog with the user unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class IapActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void paywallPagesShowTheirPricesWhicheverWayTheyOpen() {
        // Both launch modes must end with the same price text.
        for (boolean goDown : new boolean[]{false, true}) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            IapActivity.start(host, goDown, 32); // the workout screen's VIP lock opens it with false
            IapActivity iap = Robolectric.buildActivity(IapActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            if (!goDown) {
                iap.findViewById(R.id.start_cl).performClick(); // scrolls to the plan page
            }
            // Two seconds of looper time let the scroll and the price fill-in run before the text
            // is read.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            TextView price = iap.findViewById(R.id.money_year_tv);
            // The expected text is built from the same price source, so the check holds whatever
            // getYearlyPrice returns.
            assertEquals(iap.getString(R.string.money_per_year, PurchaseUtils.getYearlyPrice(iap)), price.getText().toString());
        }
    }

    @Test
    public void paywallOpensWithItsSourceAndAPurchaseEndsUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IapActivity.start(host, true, 8); // the routes tab's upsell
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(IapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("intent_come_type", -1));
        assertTrue(intent.getBooleanExtra("intent_godown", false));

        IapActivity iap = Robolectric.buildActivity(IapActivity.class, intent).setup().get();
        assertEquals(4, iap.selectedIndex); // opened on the plan page

        // Already on the plan page, start_cl starts a purchase and does not scroll.
        iap.findViewById(R.id.start_cl).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(iap.getString(R.string.purchased_failed_title),
                ((TextView) failed.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(PurchaseUtils.isPurchased(iap));
        assertFalse(iap.isFinishing());
    }
}
