/*
 * Exercises the workout-record content provider through the application's ContentResolver. Rows go
 * in by insert and bulkInsert, are read back with a selection on isdelete and uid and sorted by
 * end_date, and are hidden by setting isdelete rather than removed. A second test shows that a URI
 * with an appended row id is refused by every operation and leaves the table empty. Each test
 * starts with an empty database under a new Robolectric application, which is why the first insert
 * gets id 1.
 */
package running.tracker.gps.map.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import running.tracker.gps.map.utils.StoreCaches;

/** Workout records are stored, listed newest first, soft-deleted and restored through the provider. */
@RunWith(RobolectricTestRunner.class)
public class WorkOutProviderTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }
    /**
     * Must equal WorkOutProvider.contentUri, as the first test checks, so these calls reach the
     * same table the app uses.
     */
    private static final Uri URI = Uri.parse("content://running.tracker.gps.map.PROVIDER/workout_records");

    /**
     * Builds a minimal row: start_date is 30 minutes (1 800 000 ms) before endDate, and the
     * distance goes under the column name dsistance, the spelling the provider reads back.
     */
    private static ContentValues record(String uuid, String uid, long endDate, double distance) {
        ContentValues v = new ContentValues();
        v.put("uuid", uuid);
        v.put("uid", uid);
        v.put("start_date", endDate - 1800000L);
        v.put("end_date", endDate);
        v.put("dsistance", distance);
        return v;
    }

    /**
     * Joins the uuid of every row in cursor order with spaces and closes the cursor, so a whole
     * query result can be compared as one string such as "b c a".
     */
    private static String uuids(Cursor c) {
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(c.getColumnIndex("uuid"))).append(' ');
        }
        c.close();
        return sb.toString().trim();
    }

    @Test
    public void recordsAreListedNewestFirstAndSoftDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals(URI, WorkOutProvider.contentUri);
        Uri inserted = resolver.insert(URI, record("a", "u1", 1000L, 5000.0));
        assertEquals(1L, ContentUris.parseId(inserted));
        // A restore writes a batch in one go; every row is counted.
        assertEquals(3, resolver.bulkInsert(URI, new ContentValues[]{
                record("b", "u1", 3000L, 3000.0), record("c", "u1", 2000L, 2000.0),
                record("d", "u2", 4000L, 1000.0)}));

        // isdelete=0 filters out soft-deleted rows, and the uid argument keeps u2's record d out
        // of u1's list.
        String where = "isdelete=0 and uid = ?";
        // Sorted by end_date descending: b (3000), c (2000), a (1000), regardless of the order
        // they were inserted.
        assertEquals("b c a", uuids(resolver.query(URI, null, where, new String[]{"u1"}, "end_date desc")));

        ContentValues deleted = new ContentValues();
        deleted.put("isdelete", 1);
        // update returns the number of rows matched; an unknown uuid matches none and returns 0
        // rather than failing.
        assertEquals(1, resolver.update(URI, deleted, "uuid=?", new String[]{"c"}));
        assertEquals(0, resolver.update(URI, deleted, "uuid=?", new String[]{"zz"}));
        assertEquals("b a", uuids(resolver.query(URI, null, where, new String[]{"u1"}, "end_date desc")));
        // The row itself stays, flagged, so a sync can pass the deletion on.
        Cursor c = resolver.query(URI, null, "uuid=?", new String[]{"c"}, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(c.getColumnIndex("isdelete")));
        // The flagged row keeps its other values, here the distance it was inserted with.
        assertEquals(2000.0, c.getDouble(c.getColumnIndex("dsistance")), 0.0);
        c.close();
    }

    @Test
    public void itemUriIsRejected() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri item = ContentUris.withAppendedId(URI, 1);
        // bulkInsert on an item URI reports 0 rows instead of throwing, unlike insert, query and
        // update below.
        assertEquals(0, resolver.bulkInsert(item, new ContentValues[]{record("x", "", 1L, 1.0)}));
        // Each rejected call must throw the exception type in its catch; a call that succeeds
        // reaches fail().
        try {
            resolver.insert(item, record("x", "", 1L, 1.0));
            fail("insert on an item URI");
        } catch (SQLException expected) {
        }
        try {
            resolver.query(item, null, null, null, null);
            fail("query on an item URI");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.update(item, new ContentValues(), null, null);
            fail("update on an item URI");
        } catch (IllegalArgumentException expected) {
        }
        // Nothing was written by the rejected calls.
        Cursor c = resolver.query(URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
