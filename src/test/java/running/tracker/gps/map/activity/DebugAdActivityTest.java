/*
 * Drives DebugAdActivity under Robolectric. Clicking the list row at position 1 opens a dialog of
 * platforms, and picking its item 1 turns on the matching AdConfigUtils static flag. The same pick
 * sets nativeAdKey, changes the row's detail text and writes JSON under "debug_adconfig".
 * DebugAdActivity.init then rebuilds the flags from that JSON, as a new process would. The flags
 * are static, so teardown destroys the activity and resets them for the next test.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import unnamed.AdConfigUtils;

/** Job 61: a debug switch of ad platforms per ad type, kept as JSON in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class DebugAdActivityTest {
    private Application app;
    private ActivityController<DebugAdActivity> controller;

    @Before
    public void openScreen() {
        StoreCaches.clear();
        app = RuntimeEnvironment.getApplication();
        // setup() runs the activity through create, start and resume, so the RecyclerView has laid
        // out its holders before they are looked up.
        controller = Robolectric.buildActivity(DebugAdActivity.class, new Intent(app, DebugAdActivity.class)).setup();
    }

    @After
    public void resetFlags() {
        // The controller takes the activity through its full teardown before the shared flags are
        // reset.
        controller.pause().stop().destroy();
        // The flags are static and would carry into the next test.
        Arrays.fill(AdConfigUtils.adPlatformEnabled, false);
        AdConfigUtils.nativeAdKey = "";
    }

    @Test
    public void tickingAPlatformSwitchesItOnAndTheNextStartRestoresIt() throws Exception {
        DebugAdActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.setting_list);
        // Row 1 is the row whose saved entry is BANNER_ADS_CHECKED in the JSON checked below.
        RecyclerView.ViewHolder banner = list.findViewHolderForAdapterPosition(1);
        banner.itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // performItemClick needs a view, so the adapter builds one for position 1, and that
        // position and id are passed with it.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // Idling lets updates posted by the dialog's handler run before the flags and the row text
        // are read.
        ShadowLooper.idleMainLooper();

        assertTrue(AdConfigUtils.adPlatformEnabled[1]);
        assertEquals("[\"f-n-h\"]", AdConfigUtils.nativeAdKey);
        assertEquals("Fan", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_detail)).getText().toString());
        JSONObject saved = new JSONObject(PrefsHelper.getString2(app, "debug_adconfig", ""));
        // Five booleans with only index 1 true, the same slot as adPlatformEnabled[1].
        assertEquals("[false,true,false,false,false]", saved.getJSONArray("BANNER_ADS_CHECKED").toString());

        // The next process starts with the flags off; the application's init reads them back.
        Arrays.fill(AdConfigUtils.adPlatformEnabled, false);
        AdConfigUtils.nativeAdKey = "";
        DebugAdActivity.init(app);
        // Slot 0 stays off, so init restores only what the JSON recorded.
        assertFalse(AdConfigUtils.adPlatformEnabled[0]);
        assertTrue(AdConfigUtils.adPlatformEnabled[1]);
        assertEquals("[\"f-n-h\"]", AdConfigUtils.nativeAdKey);
    }
}
