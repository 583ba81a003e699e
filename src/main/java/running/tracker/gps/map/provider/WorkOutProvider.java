/*
 * Exposes one SQLite table, workout_records, as a ContentProvider under the
 * running.tracker.gps.map.PROVIDER authority. onCreate opens a writable database, moving the file
 * into device-protected storage on API 24 and later, and keeps it in database, which every other
 * method uses. Each method switches on the UriMatcher code. Only the collection URI, WORKOUT_ID,
 * reaches the table; every other URI falls to the method's default branch. There, delete, query
 * and update throw IllegalArgumentException, insert throws SQLException, bulkInsert returns 0 and
 * getType returns an empty string.
 */
package running.tracker.gps.map.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.util.Log;

import unnamed.DatabaseHelper;

public class WorkOutProvider extends ContentProvider {
    /**
     * Collection URI for clients; through the matcher below it gives WORKOUT_ID.
     */
    public static final Uri contentUri = Uri.parse("content://"
            + "running.tracker.gps.map.PROVIDER" + "/workout_records");
    private static final int WORKOUT_ID = 3;
    private static final int WORKOUT_ID_ITEM = 4;
    /**
     * The root code is -1, the same value as UriMatcher.NO_MATCH, so the root URI and unregistered
     * URIs both land in the default branches.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        uriMatcher.addURI("running.tracker.gps.map.PROVIDER", "workout_records", WORKOUT_ID);
        // '#' matches a numeric segment, so workout_records/12 gives WORKOUT_ID_ITEM; no switch
        // below has a case for that code.
        uriMatcher.addURI("running.tracker.gps.map.PROVIDER", "workout_records/#", WORKOUT_ID_ITEM);
    }

    /**
     * Set only in onCreate and stays null when no Context was available, so every other method
     * relies on onCreate having returned true.
     */
    private SQLiteDatabase database;

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        switch (uriMatcher.match(uri)) {
            case WORKOUT_ID:
                // All rows share one transaction. endTransaction in finally rolls the whole batch
                // back if an exception escapes before setTransactionSuccessful.
                database.beginTransaction();
                int numRows = 0;
                try {
                    int length = values.length;
                    for (int i = 0; i < length; i++) {
                        ContentValues row = values[i];
                        long rowId;
                        rowId = database.insert(
                                "workout_records", null, row);
                        // insert returns -1 for a rejected row instead of throwing, so only stored
                        // rows are counted. For example, five values with one rejected return 4,
                        // and the other four still commit.
                        if (rowId >= 0)
                            numRows++;
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return numRows;
            default:
                // An unknown URI inserts nothing and reports 0 rows rather than throwing.
                return 0;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case WORKOUT_ID:
                // selection and selectionArgs pass straight through; a null selection deletes
                // every row.
                return database.delete(
                        "workout_records", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("This is an Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case WORKOUT_ID:
                return "vnd.android.cursor.item.workout.records";
            default:
                // An unmatched URI yields an empty string, not null.
                return "";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId;
        switch (uriMatcher.match(uri)) {
            case WORKOUT_ID:
                rowId = database.insert(
                        "workout_records", null, values);
                break;
            default:
                // An unmatched URI reuses the failure marker -1, so it raises the same
                // SQLException as a failed insert.
                rowId = -1L;
        }
        if (rowId < 0L)
            throw new SQLException("Insertion Failed for URI :" + uri);
        // The new row id is appended to the request URI, so .../workout_records with row 7 becomes
        // .../workout_records/7.
        return ContentUris.withAppendedId(uri, rowId);
    }


    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // On API 24 and later the database file is moved from credential storage into
            // device-protected storage, so it can be read before the user unlocks. A failed move
            // is only logged, and the device-protected location is still opened.
            if (Build.VERSION.SDK_INT >= VERSION_CODES.N) {
                Context deviceContext = context.createDeviceProtectedStorageContext();
                if (!deviceContext.moveDatabaseFrom(context, "runwithmap.db")) {
                    Log.w("WorkOutProvider", "Failed to migrate shared preferences.");
                }
                context = deviceContext;
            }
            database = new DatabaseHelper(context, "runwithmap.db").getWritableDatabase();
            return true;
        }
        // false reports a failed start; database stays null.
        return false;

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case WORKOUT_ID:
                // No GROUP BY or HAVING is applied; the open cursor goes to the caller, who must
                // close it.
                Cursor cursor = database.query(
                        "workout_records",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);

                return cursor;
            default:
                throw new IllegalArgumentException("This is an Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case WORKOUT_ID:
                // Returns the number of rows changed; a null selection updates every row.
                return database.update("workout_records", values, selection,
                        selectionArgs);
            default:
                throw new IllegalArgumentException("This is an Unknown URI " + uri);
        }
    }
}
