/*
 * Robolectric tests of the permission guide flow. Each test makes the battery settings action
 * resolvable, sets fields on the library's PermissionGuideManager singleton, drives the guide
 * dialog or PermissionGuideActivity with clicks, and checks which activity was started. The
 * singleton outlives each test, so every test that replaces its fields restores them in finally.
 */
package com.cylalor.permissionguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;

import com.cylalor.permissionguide.PermissionGuideManager;
import com.cylalor.permissionguide.utils.GuideHelper;
import com.cylalor.permissionguide.utils.RomUtils;
import com.gses.paobujilu.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import running.tracker.gps.map.utils.StoreCaches;
import unnamed.FirstGuideDialog;
import unnamed.GuideInfo;

/** Job 59: the battery guide page explains the steps and its button opens the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideActivityTest {

    @Before
    public void clearStoreCaches() {
        // Runs before each test, so values cached in an earlier test cannot change what the guide
        // manager reads.
        StoreCaches.clear();
    }

    /** A device with a battery optimisation settings screen, which the common guide opens. */
    private static Context withBatterySettings() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.BatterySettings");
        // The activity is registered and then given an intent filter, so
        // Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS resolves to it in the shadow
        // package manager.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // CATEGORY_DEFAULT is required because implicit intents passed to startActivity only match
        // filters that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings, filter);
        return context;
    }

    @Test
    public void guideDialogRowsOpenTheGuideAndClosingOpensNone() {
        Context context = withBatterySettings();
        // Two classes share the PermissionGuideManager name: the app's one, built from a context,
        // and the library singleton imported above.
        running.tracker.gps.map.utils.PermissionGuideManager guides =
                running.tracker.gps.map.utils.PermissionGuideManager.getInstance(context);
        PermissionGuideManager library = PermissionGuideManager.getInstance();
        // The library's two guides are saved first so the finally block can put them back.
        GuideInfo[] kept = {library.primaryGuide, library.defaultGuide};
        library.primaryGuide = RomUtils.getCommonGuide(context); // the protect-app row's guide
        library.defaultGuide = null; // no auto-start guide on this device
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            guides.startGuide(host, new FirstGuideDialog(host, false), true, true, false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Row 2 is GONE because defaultGuide was set to null above.
            assertEquals(View.GONE, dialog.findViewById(R.id.tr_row_2).getVisibility());
            dialog.findViewById(R.id.tv_cancel_button).performClick();
            assertFalse(dialog.isShowing());
            assertNull("a close opens no guide", shadowOf(host).getNextStartedActivity());

            // The second round uses a fresh dialog. Confirming must start PermissionGuideActivity
            // and leave the guide ready.
            guides.startGuide(host, new FirstGuideDialog(host, false), true, true, false);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_button).performClick();
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(PermissionGuideActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(guides.isGuideReady());
        } finally {
            // Restored even when an assertion fails, because the singleton outlives this test.
            library.primaryGuide = kept[0];
            library.defaultGuide = kept[1];
        }
    }

    @Test
    public void commonGuideShowsItsStepsAndOpensTheSettings() {
        Context context = withBatterySettings();
        running.tracker.gps.map.utils.PermissionGuideManager.getInstance(context); // sets the guide up
        PermissionGuideManager.getInstance().currentGuide = RomUtils.getCommonGuide(context);
        assertTrue(PermissionGuideManager.getInstance().currentGuide != null);

        // A bare explicit intent is enough, because currentGuide was set on the singleton
        // beforehand.
        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class,
                new Intent(context, PermissionGuideActivity.class)).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.pg_battery_common_layout).getVisibility());
        View setup = guide.findViewById(R.id.btn_setup);
        assertEquals(View.VISIBLE, setup.getVisibility());

        setup.performClick();
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, opened.getAction());
        // Close ends the activity; isFinishing turns true once finish has been called.
        guide.findViewById(R.id.close).performClick();
        assertTrue(guide.isFinishing());
    }

    // A four-step guide: Next walks every page, the third page still offers Next, the last offers setup.
    @Test
    public void nextWalksEveryPageOfALongGuide() throws Exception {
        Context context = withBatterySettings();
        running.tracker.gps.map.utils.PermissionGuideManager.getInstance(context); // sets the guide up
        PermissionGuideManager library = PermissionGuideManager.getInstance();
        // cacheDir and currentGuide are saved first and restored in finally, where the written
        // file is also deleted.
        String keptDir = library.cacheDir;
        GuideInfo keptGuide = library.currentGuide;
        // The guide file goes into a pg folder under the cache dir, under the name GuideHelper
        // reports.
        File dir = new File(context.getCacheDir(), "pg");
        File file = new File(dir, GuideHelper.getInstance().getGuideFileName());
        dir.mkdirs();
        // The JSON holds one guide, at index 0, with four text pages, so the pager has items 0 to
        // 3.
        Files.write(file.toPath(), ("{\"version\":1,\"guides\":"
                + "[{\"index\":0,\"pages\":[{\"text\":\"a\"},{\"text\":\"b\"},{\"text\":\"c\"},{\"text\":\"d\"}]}]}").getBytes());
        try {
            library.cacheDir = dir.getAbsolutePath();
            // Set after cacheDir is changed, so the guide is taken with the four-page file already
            // in place.
            library.currentGuide = RomUtils.getCommonGuide(context);
            PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class,
                    new Intent(context, PermissionGuideActivity.class)).setup().get();
            View next = guide.findViewById(R.id.layout_vp_next);
            View setup = guide.findViewById(R.id.btn_setup);
            // Two taps move from page 0 to page 2, the third of four, where Next still shows and
            // setup stays hidden.
            next.performClick();
            next.performClick();
            assertEquals(View.VISIBLE, next.getVisibility());
            assertEquals(View.GONE, setup.getVisibility());
            // A third tap reaches index 3, the last page, where setup replaces Next.
            next.performClick();
            assertEquals(3, guide.viewPager.getCurrentItem());
            assertEquals(View.GONE, next.getVisibility());
            assertEquals(View.VISIBLE, setup.getVisibility());
        } finally {
            library.cacheDir = keptDir;
            library.currentGuide = keptGuide;
            file.delete();
        }
    }
}
