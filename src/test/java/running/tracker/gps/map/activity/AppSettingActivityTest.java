/*
 * Opens AppSettingActivity under Robolectric, clicks rows of its settings list found by title
 * through TestViews.rowTitled, and checks what each row starts or shows. Started screens are read
 * from the shadow activity's recorded intents. The language picker is a PopupWindow whose ListView
 * receives a direct item click. The feedback row's mail intent is produced after background work,
 * so the test polls for it. Store caches are cleared before each test so stored choices do not
 * leak between tests.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.StoreCaches;

/** The settings list (jobs 44-47): each row opens its screen, dialog or mail; back opens Mine. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    @Before
    public void freshPrefs() {
        StoreCaches.clear();
    }

    private static AppSettingActivity open() {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(AppSettingActivity.class,
                new Intent(context, AppSettingActivity.class)).setup().get();
    }
    private static View row(AppSettingActivity activity, int titleRes) {
        // Rows are matched by their localized title, so a reordered list still finds the same row.
        return TestViews.rowTitled(activity.findViewById(R.id.setting_list), activity.getString(titleRes));
    }

    @Test
    public void rowsOpenTheirScreensAndBackOpensTheMineTab() {
        AppSettingActivity activity = open();

        row(activity, R.string.reminder).performClick();
        ShadowActivity.IntentForResult reminder = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReminderActivity.class.getName(), reminder.intent.getComponent().getClassName());
        // Only the reminder row starts for a result, with request code 77; the other rows start
        // plain activities or dialogs.
        assertEquals(77, reminder.requestCode);

        row(activity, R.string.tts_option).performClick();
        Intent tts = shadowOf(activity).getNextStartedActivity();
        assertEquals(TTSConfigActivity.class.getName(), tts.getComponent().getClassName());
        // The default of true makes the assert fail if the extra is missing, so this proves
        // key_extra was sent as false.
        assertFalse(tts.getBooleanExtra("key_extra", true));

        row(activity, R.string.ad_privacy_policy).performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy != null && policy.isShowing());

        // onKeyDown is called directly, without dispatch; back must start MainActivity on tab 2
        // and finish this screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("TAG_TAB", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedLanguageIsStoredAndAppliedToTheScreens() {
        AppSettingActivity activity = open();
        View languageRow = row(activity, R.string.set_language);
        languageRow.performClick();
        ShadowLooper.idleMainLooper();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list is found by walking its content view.
        ListView options = TestViews.findList(popup.getContentView());
        // performItemClick with a null view still reaches the OnItemClickListener, here with
        // position and id 1.
        options.performItemClick(null, 1, 1); // Deutsch
        ShadowLooper.idleMainLooper();

        Context context = RuntimeEnvironment.getApplication();
        // The choice is stored as the list index, so it reads back as 1.
        assertEquals(1, LanguageUtils.loadLanguageIndex(context));
        // A new activity is opened because the locale is applied when a screen is created; the
        // already open one is not checked.
        AppSettingActivity reopened = open();
        assertEquals("de", reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Picking Melayu shows the app in Malay; Hungarian month labels show the month, not the day.
        row(reopened, R.string.set_language).performClick();
        ShadowLooper.idleMainLooper();
        TestViews.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 15, 15); // Melayu
        ShadowLooper.idleMainLooper();
        assertEquals("ms", open().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Month 0 of GregorianCalendar is January, so the Hungarian month format must yield the
        // abbreviated month, not a day number.
        assertEquals("jan.", LanguageUtils.getMonthFormat(context, new Locale("hu")).format(new GregorianCalendar(2024, 0, 15).getTime()));
    }

    @Test
    public void feedbackMailCarriesTheTextAndTheLogsThroughTheFileProvider() throws Exception {
        AppSettingActivity activity = open();
        row(activity, R.string.feedback).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Map froze");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Intent mail = null;
        // Up to 50 tries of 100 ms each: the mail starts after a background step, and each idle
        // runs what that step posted back to the main thread.
        for (int i = 0; i < 50 && mail == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            mail = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no mail intent", mail);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // startsWith, because further text may follow the typed message.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Map froze"));

        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Uri dataLog = null;
        for (Uri uri : streams) {
            // Every attachment must be a content URI under the app's FileProvider authority.
            assertEquals("running.tracker.gps.map.fileprovider", uri.getAuthority());
            if (uri.getPath().endsWith("/data.log")) {
                dataLog = uri;
            }
        }
        assertNotNull("data.log not attached", dataLog);
        // Querying the provider proves the URI resolves to an actual file, named data.log and not
        // empty.
        try (Cursor cursor = activity.getContentResolver().query(dataLog, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("data.log", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

}
