package com.cylalor.permissionguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;

import com.cylalor.permissionguide.PermissionGuideManager;
import com.cylalor.permissionguide.utils.RomUtils;
import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import running.tracker.gps.map.utils.StoreCaches;

/** Job 59: the battery guide page explains the steps and its button opens the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void commonGuideShowsItsStepsAndOpensTheSettings() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.BatterySettings");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings, filter);
        running.tracker.gps.map.utils.PermissionGuideManager.getInstance(context); // sets the guide up
        PermissionGuideManager.getInstance().currentGuide = RomUtils.getCommonGuide(context);
        assertTrue(PermissionGuideManager.getInstance().currentGuide != null);

        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class,
                new Intent(context, PermissionGuideActivity.class)).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.pg_battery_common_layout).getVisibility());
        View setup = guide.findViewById(R.id.btn_setup);
        assertEquals(View.VISIBLE, setup.getVisibility());

        setup.performClick();
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, opened.getAction());
        guide.findViewById(R.id.close).performClick();
        assertTrue(guide.isFinishing());
    }
}
