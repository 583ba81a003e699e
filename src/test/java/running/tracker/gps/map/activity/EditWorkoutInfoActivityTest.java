/*
 * An end-to-end edit of a stored run. The test opens its details through
 * DetailsActivityTest.openDetails and clicks edit to capture the EditWorkoutInfoActivity intent.
 * It builds the editor from that intent, picks a feeling, types a note and feeds a PNG back
 * through the gallery result as a FileProvider URI. Saving must finish the editor with result 99.
 * The test then checks the provider row and the share file. Finally it hands 99 back to the
 * details page and waits for the reloaded note.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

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

import java.io.File;
import java.io.FileOutputStream;

import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.provider.WorkOutProvider;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * Editing a stored run's feeling, note and photo saves them to its row and returns 99 to the details
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class EditWorkoutInfoActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void feelingAndNoteAreSavedAndTheDetailsReload() throws Exception {
        String uuid = StoredRuns.store(RuntimeEnvironment.getApplication(), 5000f, 360, 1700001800000L, true);
        DetailsActivity details = DetailsActivityTest.openDetails(uuid);

        details.findViewById(R.id.edit_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(EditWorkoutInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        // The same number, 99, is used both as the request code here and as the editor's result
        // code below.
        assertEquals(99, started.requestCode);

        EditWorkoutInfoActivity edit = Robolectric.buildActivity(EditWorkoutInfoActivity.class, started.intent).setup().get();
        // This feeling is stored as 2 in the feel column, as the assertion below shows.
        edit.findViewById(R.id.iv_perfect).performClick();
        ((EditText) edit.findViewById(R.id.et_add_a_note)).setText("  windy by the river ");
        // A photo from the gallery, handed back as a content:// URI.
        File picture = new File(edit.getFilesDir(), "river.png");
        // try-with-resources closes the stream, so the 40×30 PNG is complete on disk before it is
        // shared.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage permission is granted before the image area is clicked, so it is already in
        // place when the chooser is used.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.result_image_cl).performClick();
        // The chooser's tv_browser option starts the gallery pick for a result, which is captured
        // next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_browser).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(edit, "running.tracker.gps.map.fileprovider", picture)));
        // Waits, for about 5 seconds at most, until the editor has decoded the picked image into
        // resultBitmap.
        for (int i = 0; i < 50 && edit.resultBitmap == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        edit.findViewById(R.id.save_rl).performClick();
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            Thread.sleep(100);
            // Each round advances a second of looper time, so delayed posts from the save can run
            // and finish the page.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(edit.isFinishing());
        assertEquals(99, shadowOf(edit).getResultCode());

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(WorkOutProvider.contentUri, null, "uuid = ?", new String[]{uuid}, null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(c.getColumnIndex("feel")));
        // The note was typed with surrounding spaces and is stored trimmed.
        assertEquals("windy by the river", c.getString(c.getColumnIndex("feel_text")));
        // share_image holds "1" once the photo is saved, and the picture lands at share/<uuid>_j
        // under the files directory.
        assertEquals("photo saved", "1", c.getString(c.getColumnIndex("share_image")));
        assertTrue(new File(edit.getFilesDir(), "share/" + uuid + "_j").isFile());
        c.close();

        // The details page reloads the record when the editor answers 99.
        shadowOf(details).receiveResult(started.intent, 99, null);
        for (int i = 0; i < 50 && !"windy by the river".equals(details.getWorkout().note); i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("windy by the river", ((TextView) details.findViewById(R.id.note_tv)).getText().toString());
    }
}
