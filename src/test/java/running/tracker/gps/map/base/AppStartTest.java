/*
 * Confirms that the application Robolectric builds from the manifest is an App instance, with
 * static caches cleared first so an earlier test's state cannot affect its startup.
 */
package running.tracker.gps.map.base;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import running.tracker.gps.map.utils.StoreCaches;

/** The manifest's application class starts as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void manifestApplicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // Printed for diagnosis only; the assertion below decides the test.
        System.out.println("Started application: " + app.getClass().getName());
        assertTrue(app instanceof App);
    }
}
