/*
 * SQLiteOpenHelper subclass that holds the whole schema. The framework calls onCreate once, when
 * the named database has no schema yet, and compares VERSION with the stored version to decide
 * whether to call onUpgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates its one table, workout_records, which WorkOutProvider
 * serves. Times are in ms, distance in metres; text columns hold the JSON and encoded lists the
 * record code writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade on existing databases; onCreate runs only
     * for new ones.
     */
    private static final int VERSION = 1;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Flag columns are INTEGER 0/1 defaulting to 0; similar_type defaults to -1 and uid to an
        // empty string. AUTOINCREMENT keeps _id values from being reused after rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS workout_records ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uuid TEXT, "
                + "uid TEXT DEFAULT '', "
                + "start_date INTEGER, "
                + "end_date INTEGER, "
                + "dsistance REAL, "
                + "altitude REAL, "
                + "cal REAL, "
                + "all_time INTEGER, "
                + "moving_time INTEGER, "
                + "isdelete INTEGER DEFAULT 0, "
                + "isplan INTEGER DEFAULT 0, "
                + "plan_level INTEGER, "
                + "plan_week INTEGER, "
                + "plan_day INTEGER, "
                + "plan_info TEXT, "
                + "feel INTEGER, "
                + "feel_text TEXT, "
                + "share_image INTEGER DEFAULT 0, "
                + "best_paces TEXT, "
                + "min_change TEXT, "
                + "km_change TEXT, "
                + "mile_change TEXT, "
                + "locs TEXT, "
                + "locs_short TEXT, "
                + "path_bounds TEXT, "
                + "similar_type INTEGER DEFAULT -1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
