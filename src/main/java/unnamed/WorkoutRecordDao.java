/*
 * Reads and writes workout rows through the content resolver at WORKOUT_URI and turns them into
 * the objects used by the report, detail, similar-route, personal-record and plan screens. Rows
 * are never removed: deletion sets isdelete to 1, and most readers filter on isdelete = 0 and on
 * the uid from AuthHelper.getUid, so a row appears only for the user whose uid it carries.
 * insertWorkout returns the new row id and a generated uuid, and that uuid is the key that every
 * later update and the detail lookup use. Rows saved with an empty uid can later be counted and
 * adopted by a user. The static planCache is shared by all calls and is filled on the first call
 * to loadPlanWorkouts.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.MainActivity.CallbackEntry;
import running.tracker.gps.map.activity.ResultActivity;
import running.tracker.gps.map.plan.utils.PlanResourceUtils;
import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.provider.WorkOutProvider;
import running.tracker.gps.map.utils.AchievementUtils;
import running.tracker.gps.map.utils.BitmapUtils2;
import running.tracker.gps.map.utils.BoundsCodec;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.PolyFit;
import running.tracker.gps.map.utils.PolylineCodec;
import running.tracker.gps.map.utils.PolylineUtils;
import running.tracker.gps.map.utils.RoutePathUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.MapOverlayVo;
import running.tracker.gps.map.vo.RunSummaryVo;
import running.tracker.gps.map.vo.SimilarGroupVo;
import running.tracker.gps.map.vo.TrackRecordVo;

/**
 * Data access for workout records stored through {@link WorkOutProvider}.
 *
 * This component handles:
 * - Inserting, updating and soft-deleting records
 * - Query methods with type conversion
 * - Batch operations
 * - Similar route groups
 */
public class WorkoutRecordDao {

    /**
     * Content URI of the workout table
     */
    public static final Uri WORKOUT_URI = WorkOutProvider.contentUri;

    // Plan definitions read from the "data2" asset, loaded once
    private static JSONObject planCache = null;

    // ========== Create Operations ==========

    /**
     * Insert new workout record into database
     * Automatically generates and assigns UUID
     */
    public static String[] insertWorkout(Context context, RunRecord record, ResultActivity.PlanShareVo extra) {
        // Returns null without touching the database when either argument is missing, so callers
        // must treat null as "not saved".
        if (record == null || context == null) {
            return null;
        }
        final ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues();

        // The key is a random UUID with "a" in front of it. It becomes the row's uuid column,
        // which is the key every later update and lookup in this class uses, and it is returned to
        // the caller.
        String uuid = "a" + UUID.randomUUID().toString();
        // Set basic workout information
        values.put("start_date", record.lastUpdateTime);
        // The column names do not line up with the getters: end_date takes pausedTime, all_time
        // takes getStartTime() and moving_time takes getElapsedTime(). The readers in this class
        // treat end_date as the workout's time and sort on it.
        values.put("end_date", record.pausedTime);
        values.put("dsistance", record.getLastSplitValue());
        values.put("altitude", record.getElevationChange());
        values.put("cal", record.getCalories());
        values.put("all_time", record.getStartTime());
        values.put("moving_time", record.getElapsedTime());
        // New rows start undeleted and carry the current uid. If that uid is an empty string, the
        // row is one that countUnboundRecords and bindRecordsToUser later find.
        values.put("isdelete", 0);
        values.put("uuid", uuid);
        values.put("uid", AuthHelper.getUid(context));

        // A non-null extra marks the row as a plan workout. loadPlanWorkouts matches plan_level,
        // plan_week and plan_day of such rows against the plan asset. The report and detail
        // readers switch to all_time and plan_info when isplan is 1.
        if (extra != null) {
            values.put("isplan", 1);
            values.put("plan_level", extra.goalUnit);
            values.put("plan_week", extra.sportType);
            values.put("plan_day", extra.goalValue);
        }

        // Let the record add its remaining columns
        record.writeToValues(context, uuid, record.pausedTime, values);

        // The insert runs after writeToValues, so the columns the record adds are stored too. A
        // null Uri means the provider did not insert a row, and null is returned.
        Uri workOutsUri = contentResolver.insert(WORKOUT_URI, values);

        if (workOutsUri == null) {
            return null;
        }
        // ContentUris.parseId reads the id from the last path segment of the Uri, so ".../123"
        // gives "123". The method returns {id, uuid} in that order.
        String id = String.valueOf(ContentUris.parseId(workOutsUri));
        return new String[]{id, uuid};
    }

    // ========== Query Operations ==========

    /**
     * Assign the given uid to all records that have no uid yet
     */
    public static boolean bindRecordsToUser(Context context, String uid) {
        // Matches rows that have an empty uid and are not deleted. Deleted rows are never
        // reassigned.
        String where = "uid= '' and isdelete = 0";
        Cursor cursor = null;
        boolean allSuccess = true;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = {"uuid"};

            // Only uuid is projected, because each matched row is then updated on its own by its
            // uuid.
            cursor = contentResolver.query(WORKOUT_URI, projection, where, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uuid = cursor.getString(cursor.getColumnIndex("uuid"));

                    ContentValues values = new ContentValues();
                    values.put("uid", uid);

                    // Each row is a separate update, not a batch, so rows updated before a failure
                    // stay updated. A count of 0 means the uuid matched no row at that moment.
                    int updateCount = contentResolver.update(WORKOUT_URI, values, "uuid=?", new String[]{uuid});
                    if (updateCount <= 0) allSuccess = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns true when no rows matched at all. An exception stops the loop and is logged, and
        // it does not change the flag by itself.
        return allSuccess;
    }

    /**
     * Load all records of the current user as JSON, keyed by uuid
     */
    public static JSONObject loadRecordsAsJson(Context context) {
        // Returns an empty object, not null, for a null context or a null cursor.
        JSONObject result = new JSONObject();
        if (context == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String uid = AuthHelper.getUid(context);
            String where = "uid = ?";
            // Deleted rows are included here, as in getDeletedFlags, so the caller gets every row
            // of the uid, newest end_date first.
            cursor = contentResolver.query(WORKOUT_URI, null, where, new String[]{uid}, "end_date desc");
            if (cursor == null) {
                return result;
            }
            // The similar-path map is read once and passed to every row conversion instead of
            // being reloaded for each row.
            Map<String, String> map = NameValidator.getSimilarPaths(context);
            while (cursor.moveToNext()) {
                // A row that fails to convert is logged and skipped, so one bad row does not drop
                // the rest.
                try {
                    result.put(cursor.getString(cursor.getColumnIndex("uuid")),
                            running.tracker.gps.map.utils.RunRecordMapper.fromCursor(cursor, map).toJson());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Get the deletion flag of every record of the current user, keyed by uuid
     */
    public static JSONObject getDeletedFlags(Context context) {
        Cursor cursor = null;
        JSONObject deletedFlags = null;
        String uuid;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String uid = AuthHelper.getUid(context);
            String where = "uid = ?";
            cursor = contentResolver.query(WORKOUT_URI, null, where, new String[]{uid}, "end_date desc");
            // The result object is created only after the query call returns. An exception while
            // getting the resolver or querying therefore leaves null to be returned, while a null
            // cursor gives an empty object.
            deletedFlags = new JSONObject();
            if (cursor == null) {
                return deletedFlags;
            }
            while (cursor.moveToNext()) {
                uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                // Values are the raw isdelete integers, 0 or 1 as written by this class. If the
                // same uuid appeared on two rows, the later row's flag would win.
                int flag = cursor.getInt(cursor.getColumnIndex("isdelete"));
                deletedFlags.put(uuid, flag);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deletedFlags;
    }

    /**
     * Insert the given records under the given uid
     */
    public static boolean insertRecords(Context context, String uid, List<running.tracker.gps.map.utils.RunRecordMapper.SyncRecord> workouts) {
        // A null list or null context returns false and writes nothing. An empty list returns
        // true.
        if (workouts == null || context == null) {
            return false;
        }
        boolean allSuccess = true;
        // The similar-route content is loaded once and passed to toContentValues for every record.
        // The same object is then written back with saveSimilarData after the loop.
        JSONObject list = NameValidator.getSimilarContent(context);
        ContentResolver contentResolver = context.getContentResolver();
        for (running.tracker.gps.map.utils.RunRecordMapper.SyncRecord w : workouts) {
            ContentValues values = new ContentValues();
            running.tracker.gps.map.utils.RunRecordMapper.toContentValues(values, w, list);
            // uid is put after toContentValues, so it replaces any uid the mapping may have put
            // into the values.
            values.put("uid", uid);
            // Each record is a separate insert. A rejected row sets the flag to false, and the
            // loop still goes on with the remaining records.
            Uri uri = contentResolver.insert(WORKOUT_URI, values);
            if (uri == null) {
                allSuccess = false;
            }
        }
        NameValidator.saveSimilarData(context, list);
        return allSuccess;
    }

    /**
     * Get groups of workouts that share a similar route
     */
    public static List<SimilarGroupVo> getSimilarGroups(Context context, int locale) {
        List<SimilarGroupVo> resultList = new ArrayList<>();
        if (context == null) {
            return resultList;
        }
        // groupMap finds the group for a similar_type. maxMap keeps, for each group, the lowest
        // movingTime / 1000 / distance seen so far, starting from 999999 so the first item always
        // wins.
        Map<Integer, SimilarGroupVo> groupMap = new HashMap<>();
        Map<Integer, Float> maxMap = new HashMap<>();

        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();

            String where = "isdelete=0";
            where += " and uid = ?";

            String order = "end_date desc";
            // Rows come newest first, so within each group the items are gathered newest to
            // oldest. They are reversed further down.
            cursor = contentResolver.query(WORKOUT_URI, null, where, new String[]{AuthHelper.getUid(context)}, order);
            if (cursor == null) {
                return resultList;
            }
            JSONObject similarTypes = NameValidator.getSimilarContent(context);

            // Match similar routes
            while (cursor.moveToNext()) {
                // A row joins no group when its similar_type is not a key of the saved
                // similar-route content, or when it is negative.
                int type = cursor.getInt(cursor.getColumnIndex("similar_type"));
                if (!similarTypes.has(type + "")) {
                    continue;
                }
                if (type < 0) continue;

                SimilarGroupVo item;
                if (groupMap.containsKey(type)) {
                    item = groupMap.get(type);
                } else {
                    item = new SimilarGroupVo();
                    item.groupIndex = type;
                    // matchCount starts at index 0, the first item added, which is the newest row
                    // of the group. The reversal below moves it to the last index.
                    item.matchCount = 0;
                    groupMap.put(type, item);
                    resultList.add(item);
                    maxMap.put(type, 999999f);
                }
                if (item == null) {
                    continue;
                }
                SimilarGroupVo.SimilarItemVo vo = SimilarGroupVo.SimilarItemVo.fromCursor(context, cursor);
                item.similarItems.add(vo);
                // The best item has the lowest movingTime / 1000 / distance. Because the comparison
                // is strict, a tie keeps the newer item.
                if (maxMap.get(type) > vo.movingTime / 1000 / vo.distance) {
                    // sortOrder records the index of the best item in similarItems, which is still
                    // in newest-first order at this point.
                    maxMap.put(type, vo.movingTime / 1000 / vo.distance);
                    item.sortOrder = item.similarItems.size() - 1;
                }
            }

            // Groups with a single item are dropped, so the returned list holds only groups of two
            // or more workouts.
            List<SimilarGroupVo> cacheList = new ArrayList<>();
            List<SimilarGroupVo.SimilarItemVo> items = new ArrayList<>();

            // Reverse data
            for (SimilarGroupVo s : resultList) {
                if (s.similarItems.size() > 1) {
                    items.clear();
                    // Reversing makes the list oldest first, so the stored indexes must be
                    // remapped. With 4 items and sortOrder 1, the loop visits i = 3, 2, 1, 0, and
                    // item 1 lands at position 2, which becomes the new sortOrder. matchCount 0
                    // becomes 3, the newest item.
                    int dIndex = s.sortOrder;
                    int sIndex = s.matchCount;
                    for (int i = s.similarItems.size() - 1; i >= 0; i--) {
                        if (s.sortOrder == i) dIndex = items.size();
                        if (s.matchCount == i) sIndex = items.size();
                        items.add(s.similarItems.get(i));
                    }
                    s.sortOrder = dIndex;
                    s.matchCount = sIndex;

                    // The name is looked up only for groups that are kept.
                    String name = NameValidator.getNameFromJson(context, similarTypes, s.groupIndex);
                    s.name = name;
                    s.similarItems.clear();
                    s.similarItems.addAll(items);
                    // The smoothed paces are computed on the oldest-first list, using the locale
                    // value the caller passed in.
                    s.values = PolyFit.computeSmoothedPaces(locale, s.similarItems);
                    cacheList.add(s);
                }
            }
            // On success only the reversed groups of two or more items are returned. After an
            // exception the method returns resultList instead, holding the groups gathered up to
            // that point.
            return cacheList;
        } catch (Exception e) {
            e.printStackTrace();
            return resultList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get count of records that have no uid yet
     */
    public static int countUnboundRecords(Context context) {
        int count = 0;
        String where = "uid= '' and isdelete = 0";
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = {"uuid"};

            // Uses the same filter as bindRecordsToUser, so the count equals the number of rows
            // that method would try to update. Returns zero when the cursor is null or the query
            // throws.
            cursor = contentResolver.query(WORKOUT_URI, projection, where, null, null);

            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Mark the given records as deleted
     * Set isdelete field to 1
     */
    public static boolean deleteRecords(Context context, List<String> list) {
        // This is a soft delete: rows stay in the table with isdelete set to 1. That hides them
        // from the queries that filter on isdelete=0, but not from loadRecordsAsJson or
        // getDeletedFlags.
        ContentResolver contentResolver = context.getContentResolver();
        boolean allSuccess = true;
        for (String uuid : list) {
            ContentValues values = new ContentValues();
            values.put("isdelete", 1);

            // Runs one update per uuid. A uuid that matches no row makes the result false, and the
            // other uuids are still marked.
            int updateCount = contentResolver.update(WORKOUT_URI, values, "uuid=?", new String[]{uuid});
            if (updateCount <= 0) allSuccess = false;
        }
        return allSuccess;
    }

    // ========== Update Operations ==========

    /**
     * Update single workout share image status
     */
    public static boolean updateShareImage(Context context, String uuid, boolean shareImage) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The value is stored as the text "0" or "1", and readers check the string with
        // BitmapUtils2.isOneFlag.
        values.put("share_image", BitmapUtils2.booleanToInt(shareImage) + "");
        int updateCount = contentResolver.update(WORKOUT_URI, values, "uuid=?", new String[]{uuid});
        // Returns true for any non-negative count, including 0 when no row has the uuid.
        // deleteRecords, by contrast, requires a count above 0.
        return updateCount >= 0;
    }

    /**
     * Update single workout feedback data
     */
    public static boolean updateFeedback(Context context, String uuid, int feel, boolean shareImage, String feelText, String planInfo) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("feel", feel);
        values.put("feel_text", feelText);
        values.put("share_image", BitmapUtils2.booleanToInt(shareImage) + "");
        // plan_info is written only when it is non-empty, so passing null or "" keeps the stored
        // plan info. feel, feel_text and share_image are always overwritten.
        if (!TextUtils.isEmpty(planInfo)) {
            values.put("plan_info", planInfo);
        }
        int updateCount = contentResolver.update(WORKOUT_URI, values, "uuid=?", new String[]{uuid});
        return updateCount >= 0;
    }

    // ========== Delete Operations ==========

    /**
     * Delete single workout record
     */
    public static boolean markRecordDeleted(Context context, String uuid) {
        // A null or empty uuid returns false without a query. Otherwise this is the single-row
        // form of deleteRecords, and it returns true even when no row matched.
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("isdelete", 1);
        int updateCount = context.getContentResolver().update(WORKOUT_URI, values, "uuid=?", new String[]{uuid});
        return updateCount >= 0;
    }

    // ========== Complex Query Operations ==========

    /**
     * Report page data query, grouped by week
     */
    public static ReportFragment.ReportData getWeekReport(Context context, Map<Integer, ReportFragment.ReportItem> lastReportMap, int lastCount, int perPage) {
        // maxSize is how many workout rows get full items: at least perPage, or more when earlier
        // loads already reached lastReportMap.size() + lastCount. For example, perPage 20 with 15
        // cached items and lastCount 10 gives 25.
        int maxSize = Math.max(perPage, lastReportMap.size() + lastCount);

        ReportFragment.ReportData reportData = new ReportFragment.ReportData();
        if (context == null) {
            return reportData;
        }

        Cursor cursor = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();

            String where = "isdelete=0";
            where += " and uid = ?";

            String order = "end_date desc";

            // Rows must come newest first by end_date, because the week grouping below starts a
            // new header whenever a row is earlier than the start of the current header's week.
            cursor = contentResolver.query(WORKOUT_URI, null, where, new String[]{AuthHelper.getUid(context)}, order);

            int count = 0;
            int day = 0;

            if (cursor != null) {
                // count is the total number of rows, compared at the end with the number of items
                // built.
                count = cursor.getCount();

                Date now = new Date();
                SimpleDateFormat sdfe = new SimpleDateFormat("EE", context.getResources().getConfiguration().locale);
                SimpleDateFormat sdfm = DateTimeUtils.getMonthDayFormat(context);
                SimpleDateFormat sdfw = DateTimeUtils.getWeekDateFormat(context);

                // The same dimension is used for width and height, so route thumbnails are decoded
                // into a square.
                int imageWidth = (int) context.getResources().getDimension(R.dimen.report_map_size);
                String workouts = context.getString(R.string.workouts);
                String exercises = context.getString(R.string.exercises);

                // nowWeek is the label of the first day of the current week, formatted with sdfw.
                // buildWeekItem compares its own label against it to choose the "this week" text.
                // year is the current year, used to choose date formats.
                Calendar st2 = DateTimeUtils.getWeekCalendar();
                st2.setTime(new Date(System.currentTimeMillis()));
                int year = st2.get(Calendar.YEAR);
                // Calendar.DAY_OF_WEEK counts Sunday as 1, so going back DAY_OF_WEEK - 1 days
                // lands on that week's Sunday. A Wednesday, which is 4, goes back 3 days.
                st2.add(Calendar.DAY_OF_YEAR, -st2.get(Calendar.DAY_OF_WEEK) + 1);
                String nowWeek = sdfw.format(st2.getTime());

                // Number of workouts counted in the current week header
                int weekCount = 0;
                // lastWeek holds the start millis of the current header's week. It is -1 until the
                // first row is seen.
                long lastWeek = -1;
                ReportFragment.ReportItem lastItem = null;

                while (cursor.moveToNext()) {
                    try {
                        // Once maxSize items exist, later rows only add to the totals, so the
                        // totals cover every row while only maxSize items are built. Plan rows
                        // count all_time and the others count moving_time.
                        if (day >= maxSize) {
                            reportData.totalCalories += cursor.getFloat(cursor.getColumnIndex("cal"));
                            reportData.totalDistance += cursor.getFloat(cursor.getColumnIndex("dsistance"));
                            int isPlan = cursor.getInt(cursor.getColumnIndex("isplan"));
                            if (isPlan == 1) {
                                reportData.totalDuration += cursor.getLong(cursor.getColumnIndex("all_time"));
                            } else {
                                reportData.totalDuration += cursor.getLong(cursor.getColumnIndex("moving_time"));
                            }
                            continue;
                        }
                        ReportFragment.ReportItem item = new ReportFragment.ReportItem();
                        item.startTime = cursor.getLong(cursor.getColumnIndex("end_date"));
                        Calendar st = DateTimeUtils.getWeekCalendar();
                        st.setTime(new Date(item.startTime));
                        int lastYear = st.get(Calendar.YEAR);
                        // A header is built for the first row, and again whenever a row falls
                        // before the current week's start. Headers in past years use sdfm instead
                        // of sdfw.
                        if (lastWeek == -1 || item.startTime < lastWeek) {
                            // Start a new week header
                            SimpleDateFormat sdf = year == lastYear ? sdfw : sdfm;
                            // The per-week counter restarts with each new header.
                            weekCount = 0;
                            lastItem = buildWeekItem(context, nowWeek, st, sdf);
                            // The header's createdAt, the start of its week, becomes the bound
                            // that later rows are compared with.
                            lastWeek = lastItem.createdAt;
                            reportData.items.add(lastItem);
                        }
                        // The header label is rewritten on every row of its week, so it ends up
                        // with the final count. Three rows give "3 " plus the workouts string, and
                        // a single row uses the exercises string.
                        weekCount++;
                        if (lastItem != null) {
                            lastItem.workoutNum = weekCount + " " + (weekCount > 1 ? workouts : exercises);
                        }
                        // _id is the key used to look this row up in lastReportMap below.
                        item.planId = cursor.getInt(cursor.getColumnIndex("_id"));

                        item.dateKey = cursor.getString(cursor.getColumnIndex("uuid"));

                        // share_image is stored as text, so it is read as a string and checked
                        // with isOneFlag.
                        item.highlighted = BitmapUtils2.isOneFlag(cursor.getString(cursor.getColumnIndex("share_image")));

                        item.sportType = cursor.getInt(cursor.getColumnIndex("feel"));
                        item.feelText = cursor.getString(cursor.getColumnIndex("feel_text"));

                        Date date = new Date(item.startTime);
                        // Labels run from most to least specific: today's text, then the weekday
                        // name within the same week, then sdfw within the current year, and sdfm
                        // for any earlier year.
                        if (DateTimeUtils.isSameDay(date, now)) {
                            item.calendarText = context.getString(R.string.today);
                        } else if (DateTimeUtils.isSameWeek(date, now)) {
                            item.calendarText = sdfe.format(date);
                        } else if (year == lastYear) {
                            item.calendarText = sdfw.format(date);
                        } else {
                            item.calendarText = sdfm.format(date);
                        }

                        // A row already in lastReportMap under its _id reuses the values computed
                        // before, which skips parsing plan_info and decoding locs_short again. The
                        // date, uuid, share and feel fields above are still read fresh.
                        ReportFragment.ReportItem cached = lastReportMap.get(item.planId);
                        if (cached == null) {
                            item.distance = cursor.getFloat(cursor.getColumnIndex("dsistance"));
                            item.movingTime = cursor.getLong(cursor.getColumnIndex("moving_time"));
                            item.totalTime = cursor.getLong(cursor.getColumnIndex("all_time"));
                            item.isPlan = cursor.getInt(cursor.getColumnIndex("isplan")) == 1;
                            item.calories = cursor.getFloat(cursor.getColumnIndex("cal"));

                            if (item.isPlan) {
                                item.weekIndex = cursor.getInt(cursor.getColumnIndex("plan_week"));
                                item.dayIndex = cursor.getInt(cursor.getColumnIndex("plan_day"));

                                item.planCoverRes = PlanResourceUtils.getPlanCoverRes(PlanResourceUtils.getPlanLevel(cursor.getInt(cursor.getColumnIndex("plan_level"))));
                                // For plan rows, the plan_info entry under key -1, when present,
                                // replaces the distance and calories read from the columns.
                                Map<Integer, RunRecord.PlanInfo> map = WorkoutPlanUtils.parseDayStats(cursor.getString(cursor.getColumnIndex("plan_info")));
                                if (map != null && map.containsKey(-1)) {
                                    item.distance = map.get(-1).distance;
                                    item.calories = map.get(-1).calories;
                                }
                            } else {
                                try {
                                    // The route thumbnail is decoded from locs_short into an
                                    // imageWidth square. A failure is logged and leaves the route
                                    // fields unset, and the item is still added.
                                    MapOverlayVo mapOverlayVo = RoutePathUtils.decodePolyline(cursor.getString(cursor.getColumnIndex("locs_short")), imageWidth, imageWidth);
                                    item.routeStart = mapOverlayVo.startPoint;
                                    item.routeEnd = mapOverlayVo.endPoint;
                                    item.paddingX = mapOverlayVo.offsetX;
                                    item.paddingY = mapOverlayVo.offsetY;
                                    item.routeBounds = mapOverlayVo.bounds;
                                    item.routePath = mapOverlayVo.path;
                                    item.routePoints = mapOverlayVo.points;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // avgSpeed is distance divided by movingTime / 1000. For example, 6000
                            // with a movingTime of 1,500,000 gives 6000 / 1500 = 4.
                            item.avgSpeed = item.distance / (item.movingTime / 1000);
                        } else {
                            // Reuse the values already computed for this record
                            item.distance = cached.distance;
                            item.movingTime = cached.movingTime;
                            item.totalTime = cached.totalTime;
                            item.avgSpeed = cached.avgSpeed;
                            item.calories = cached.calories;
                            item.isPlan = cached.isPlan;
                            if (item.isPlan) {
                                item.weekIndex = cached.weekIndex;
                                item.dayIndex = cached.dayIndex;
                                item.planCoverRes = cached.planCoverRes;
                            } else {
                                item.routeStart = cached.routeStart;
                                item.routeEnd = cached.routeEnd;
                                item.paddingX = cached.paddingX;
                                item.paddingY = cached.paddingY;
                                item.routeBounds = cached.routeBounds;
                                item.routePath = cached.routePath;
                                item.routePoints = cached.routePoints;
                            }
                        }

                        // Built items add their own distance and calories, including any plan_info
                        // override, to the totals. Plan items count totalTime and the others count
                        // movingTime.
                        reportData.totalCalories += item.calories;
                        reportData.totalDistance += item.distance;
                        reportData.totalDuration += item.isPlan ? item.totalTime : item.movingTime;
                        reportData.items.add(item);
                        // day counts workout items only; week headers are not included.
                        day++;
                    } catch (Exception e) {
                        // A row that throws is logged and skipped, and it is not counted in day.
                        e.printStackTrace();
                    }
                }
            } else {
                count = 0;
                day = 0;
            }
            // loaded is true when fewer items were built than rows exist. For example, 30 rows
            // with maxSize 25 give 25 < 30.
            reportData.loaded = day < count;

            // With no items, a single expanded "this week" header with the count "0" is returned
            // in place of an empty list.
            if(reportData.items.size() == 0) {
                ReportFragment.ReportItem item = new ReportFragment.ReportItem();
                item.dateLabel = context.getString(R.string.this_week);
                item.workoutNum = "0";
                item.expanded = true;
                reportData.items.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportData;
    }

    /**
     * Build weekly report item
     */
    private static ReportFragment.ReportItem buildWeekItem(Context context, String nowWeek, Calendar st, SimpleDateFormat sdf) {
        // The caller's Calendar is mutated here. It is moved to Sunday of its week, giving the
        // start label and createdAt, and then 6 days later, giving the end label. Without a
        // nowWeek match, the label is "start - end" in the chosen format.
        ReportFragment.ReportItem item = new ReportFragment.ReportItem();
        st.add(Calendar.DAY_OF_MONTH, -st.get(Calendar.DAY_OF_WEEK) + 1);
        String week = sdf.format(st.getTime());
        item.createdAt = DateTimeUtils.getDayBoundaryMillis(st.getTime(), true);
        st.add(Calendar.DAY_OF_MONTH, 6);
        String st2 = sdf.format(st.getTime());

        if (TextUtils.equals(nowWeek, week)) {
            item.dateLabel = context.getString(R.string.this_week);
        } else {
            item.dateLabel = week + " - " + st2;
        }
        return item;
    }

    /**
     * Workout detail page data query
     */
    public static RunSummaryVo getRecordDetail(Activity activity, String uuid) {
        // Returns null for a missing activity or empty uuid, for a null cursor, or when the uuid
        // does not match exactly one row. Deleted rows are not filtered out here.
        if (activity == null || TextUtils.isEmpty(uuid)) return null;
        Cursor cursor = null;
        RunSummaryVo item = null;
        try {
            ContentResolver contentResolver = activity.getContentResolver();

            String where = "uuid = ?";

            cursor = contentResolver.query(WORKOUT_URI, null, where, new String[]{uuid}, null);
            if (cursor == null) {
                return item;
            }
            if (cursor.getCount() == 1 && cursor.moveToNext()) {
                item = new RunSummaryVo();
                item.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                item.endTime = cursor.getLong(cursor.getColumnIndex("end_date"));
                item.distance = cursor.getFloat(cursor.getColumnIndex("dsistance"));
                item.movingTime = cursor.getLong(cursor.getColumnIndex("moving_time"));
                item.duration = cursor.getLong(cursor.getColumnIndex("all_time"));
                item.isPlan = cursor.getInt(cursor.getColumnIndex("isplan")) == 1;
                item.elevationChange = cursor.getFloat(cursor.getColumnIndex("altitude"));
                item.shareImage = BitmapUtils2.isOneFlag(cursor.getString(cursor.getColumnIndex("share_image")));
                item.calories = cursor.getFloat(cursor.getColumnIndex("cal"));
                item.feel = cursor.getInt(cursor.getColumnIndex("feel"));
                item.note = cursor.getString(cursor.getColumnIndex("feel_text"));

                // The detail page decodes the full locs column, while the report uses the shorter
                // locs_short.
                PolylineOptions polylineOptions = PolylineUtils.decodePolylineOptions(cursor.getString(cursor.getColumnIndex("locs")));
                item.polyline = polylineOptions;

                if (item.isPlan) {
                    item.planLevel = cursor.getInt(cursor.getColumnIndex("plan_level"));
                    Map<Integer, RunRecord.PlanInfo> map = WorkoutPlanUtils.parseDayStats(cursor.getString(cursor.getColumnIndex("plan_info")));
                    item.planInfoMap = map;
                    // As in the report, plan_info entry -1 replaces the column values for distance
                    // and calories before the speed is computed.
                    if (item.planInfoMap != null && item.planInfoMap.containsKey(-1)) {
                        item.distance = item.planInfoMap.get(-1).distance;
                        item.calories = item.planInfoMap.get(-1).calories;
                    }
                }
                // Uses the same formula as the report's avgSpeed: distance over movingTime / 1000.
                item.avgSpeedMps = item.distance / (item.movingTime / 1000);
                String boundsStr = cursor.getString(cursor.getColumnIndex("path_bounds"));
                // bounds are set only when path_bounds is non-empty. Otherwise the field keeps its
                // default.
                if (!TextUtils.isEmpty(boundsStr)) {
                    LatLngBounds bounds = BoundsCodec.decodeBounds(boundsStr);
                    item.bounds = bounds;
                }

                // A fresh codec is made for each split column, and each decode is passed a new
                // instance of the matching split type.
                PolylineCodec decodeCodec = new PolylineCodec<>();
                String kmSplitStreamData = cursor.getString(cursor.getColumnIndex("km_change"));
                List kmSplitList = decodeCodec.decode(kmSplitStreamData, new RunRecord.KmSplit());
                item.kmSamples = kmSplitList;

                decodeCodec = new PolylineCodec<>();
                String minSplitStreamData = cursor.getString(cursor.getColumnIndex("min_change"));
                List minSplitList = decodeCodec.decode(minSplitStreamData, new RunRecord.MinSplit());
                item.timeSamples = minSplitList;

                decodeCodec = new PolylineCodec<>();
                String mileSplitStreamData = cursor.getString(cursor.getColumnIndex("mile_change"));
                List mileSplitList = decodeCodec.decode(mileSplitStreamData, new RunRecord.MileSplit());
                item.mileSamples = mileSplitList;

                // A negative similar_type means the workout belongs to no group. getSimilarGroup
                // returns null for a group with fewer than two workouts.
                int type = cursor.getInt(cursor.getColumnIndex("similar_type"));

                if (type >= 0) {
                    SimilarGroupVo similar = getSimilarGroup(activity, contentResolver, type, item.uuid);
                    item.similarGroup = similar;
                }

                item.records.clear();
                // Personal records are rebuilt across all of the user's rows. Only those whose
                // remark equals this uuid and whose createdAt is not 999999999 are kept.
                List<TrackRecordVo> bests = getAllBestPaces(activity, contentResolver);
                for (TrackRecordVo best : bests) {
                    if (best.createdAt != 999999999 && TextUtils.equals(best.remark, item.uuid)) {
                        item.records.add(best);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Get personal records built from the best paces of all workouts
     */
    public static List<TrackRecordVo> getAllBestPaces(Context context, ContentResolver contentResolver) {
        List<TrackRecordVo> bestPaceVoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] PROJECTION = new String[]{"best_paces", "uuid", "end_date"};

            String where = "isdelete=0";
            where += " and uid = ?";

            // Rows are read oldest first, and each row's uuid, end_date and parsed best_paces go
            // to fillTimeRecords together with the shared allBestPaces array.
            cursor = contentResolver.query(WORKOUT_URI, PROJECTION, where, new String[]{AuthHelper.getUid(context)}, "end_date asc");

            if (cursor != null) {
                JSONArray allBestPaces = new JSONArray();
                while (cursor.moveToNext()) {
                    try {
                        String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                        long startTime = cursor.getLong(cursor.getColumnIndex("end_date"));
                        String bestPaceList = cursor.getString(cursor.getColumnIndex("best_paces"));
                        // A row whose best_paces is not valid JSON array text throws here, and it
                        // is logged and skipped.
                        JSONArray bestPaceArr = new JSONArray(bestPaceList);
                        AchievementUtils.fillTimeRecords(uuid, startTime, bestPaceArr, allBestPaces);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // The records are built once after all rows are read. The result stays empty when
                // the cursor is null or the query throws.
                bestPaceVoList.addAll(AchievementUtils.buildAchievements(context, allBestPaces));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bestPaceVoList;
    }

    /**
     * Get the group of workouts of the given similar type, or null if it has at most one workout
     */
    private static SimilarGroupVo getSimilarGroup(Context context, ContentResolver contentResolver, int type, String uuid) {
        Cursor cursor = null;
        SimilarGroupVo vo = null;
        try {
            // The type is an int concatenated into the selection, while uid goes through a bound
            // argument.
            String where = "similar_type = " + type + "";
            where += " and isdelete=0";
            where += " and uid = ?";

            // Rows come oldest first, which is already the order getSimilarGroups reaches by
            // reversing, so indexes here need no remapping.
            cursor = contentResolver.query(WORKOUT_URI, null, where, new String[]{AuthHelper.getUid(context)}, "end_date asc");

            vo = new SimilarGroupVo();

            float max = 999999;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SimilarGroupVo.SimilarItemVo item = SimilarGroupVo.SimilarItemVo.fromCursor(context, cursor);
                    vo.similarItems.add(item);
                    if (TextUtils.equals(item.uuid, uuid)) {
                        // matchCount becomes the index of the requested uuid in the oldest-first
                        // list. The third row, for example, gives 2.
                        vo.matchCount = vo.similarItems.size() - 1;
                    }
                    // The lowest movingTime / 1000 / distance wins. Because rows come oldest first
                    // here, a tie keeps the older item, unlike getSimilarGroups.
                    if (max > item.movingTime / 1000 / item.distance) {
                        max = item.movingTime / 1000 / item.distance;
                        vo.sortOrder = vo.similarItems.size() - 1;
                    }
                }
            }

            // A group of zero or one items returns null. The unit type from WorkoutUtils serves as
            // the locale value for the smoothed paces.
            if (vo.similarItems.size() > 1) {
                int locale = WorkoutUtils.getUnitType(context);
                vo.name = NameValidator.getRouteName(context, type);
                vo.groupIndex = type;
                vo.values = PolyFit.computeSmoothedPaces(locale, vo.similarItems);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception, null is returned if at most one item was gathered; otherwise the
            // partly filled group is returned.
            if (vo != null && vo.similarItems.size() <= 1) {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vo;
    }

    /**
     * Load plan workouts of the given levels and mark the finished ones
     */
    public static Map<Integer, ArrayList<PlanData>> loadPlanWorkouts(Context context, int[] levels) {
        Map<Integer, ArrayList<PlanData>> planMap = new HashMap<Integer, ArrayList<PlanData>>();

        Map<Integer, Map<String, PlanData>> recordMap = new HashMap<Integer, Map<String, PlanData>>();

        try {

            // The asset is parsed once and kept in the static planCache for later calls. If
            // parsing fails, planCache stays null, the next call tries again, and the database
            // pass below still runs.
            if (planCache == null) {
                String jsonString = com.zj.lib.guidetips.a.a(context.getAssets(), "data2");
                planCache = new JSONObject(jsonString);
            }

            for (int i = 0; i < levels.length; i++) {

                ArrayList<PlanData> planList = new ArrayList<PlanData>();

                Map<String, PlanData> map = new HashMap<String, PlanData>();

                // Each level's array is looked up by the level number as a string key. A missing
                // key throws JSONException, which ends the loading of this level and all later
                // ones.
                JSONArray levelDetail = planCache.getJSONArray(levels[i] + "");
                int length = levelDetail.length();

                for (int j = 0; j < length; j++) {
                    JSONObject j1 = levelDetail.getJSONObject(j);
                    // Entries are laid out three per week. For j = 7, week = 7 / 3 = 2 and day = 7
                    // - 6 = 1, which are stored 1-based as week 3, day 2.
                    int week = j / 3;
                    int day = j - week * 3;
                    PlanData data = null;
                    if (j1 != null) {
                        data = PlanData.fromJson(j1, levels[i], week + 1, day + 1);
                    }
                    planList.add(data);
                    // Keys take the form "week_day", such as "3_2", which the query loop rebuilds
                    // from plan_week and plan_day.
                    map.put(data.getWeek() + "_" + data.getDay(), data);
                }
                // Sorting changes only the list order. The map holds the same PlanData objects, so
                // marking an entry completed through the map also changes the one in planMap.
                Collections.sort(planList);
                planMap.put(levels[i], planList);
                recordMap.put(levels[i], map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Cursor cursor = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();

            String[] PROJECTION = new String[]{"plan_week", "plan_day", "plan_level"};

            // Only plan rows that are not deleted, belong to the current user and have all_time
            // above 0 count as finished.
            String where = "all_time > 0";
            where += " and isplan = 1";
            where += " and isdelete = 0";
            where += " and uid = ?";

            cursor = contentResolver.query(WORKOUT_URI, PROJECTION, where, new String[]{AuthHelper.getUid(context)}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int week_index = cursor.getColumnIndex("plan_week");
                    int day_index = cursor.getColumnIndex("plan_day");
                    int level_index = cursor.getColumnIndex("plan_level");

                    do {
                        int week = cursor.getInt(week_index);
                        int day = cursor.getInt(day_index);
                        int level = cursor.getInt(level_index);

                        try {
                            if (recordMap.containsKey(level)) {
                                Map<String, PlanData> map = recordMap.get(level);
                                if (map.containsKey(week + "_" + day)) {
                                    PlanData planData = map.get(week + "_" + day);
                                    // Sets the flag on the shared PlanData, which is also the
                                    // object in the returned list. A row whose level or week_day
                                    // is not in the asset is ignored.
                                    planData.completed = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // recordMap only served as an index. Levels that failed to load are simply missing from
        // the returned map.
        recordMap.clear();

        return planMap;
    }

    /**
     * Load all workouts that have a best pace for the given distance type
     */
    public static SimilarGroupVo getBestPaceGroup(Context context, int type) {
        SimilarGroupVo vo = new SimilarGroupVo();

        try {
            // An out-of-range type is logged and leaves the name unset.
            vo.name = AchievementUtils.labels[type] + AchievementUtils.units[type];
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String where = "isdelete=0";
            where += " and uid = ?";

            cursor = contentResolver.query(WORKOUT_URI, null, where, new String[]{AuthHelper.getUid(context)}, "end_date asc");

            if (cursor != null) {

                float qualification = 0;
                vo.sortOrder = 0;

                while (cursor.moveToNext()) {

                    // Each row's best_paces array is read at index type. Rows whose array is too
                    // short, or whose value there is 999999999, are skipped. Text that cannot be
                    // parsed throws out of the loop, keeping only the items gathered so far.
                    JSONArray allBestPaces = new JSONArray(cursor.getString(cursor.getColumnIndex("best_paces")));
                    if (allBestPaces.length() <= type) continue;
                    if (allBestPaces.getInt(type) == 999999999) {
                        continue;
                    }
                    SimilarGroupVo.SimilarItemVo item = new SimilarGroupVo.SimilarItemVo();
                    item.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                    item.endDate = cursor.getLong(cursor.getColumnIndex("end_date"));
                    // Every item shares the same distance for the type, distances[type] * 100, and
                    // its movingTime is the stored best value.
                    item.distance = AchievementUtils.distances[type] * 100;
                    item.movingTime = allBestPaces.getInt(type);
                    try {
                        // The fastest item is the one with the highest distance / movingTime.
                        // sortOrder is set before the add, so it equals the new item's index: a
                        // best third item gives 2. A strict comparison keeps the older item on
                        // ties.
                        float speed = item.distance / item.movingTime;
                        if (speed > qualification) {
                            qualification = speed;
                            vo.sortOrder = vo.similarItems.size();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    vo.similarItems.add(item);
                }
                // matchCount points at the last, newest item, since rows are oldest first. It is
                // -1 when no item was added or the cursor was null.
                vo.matchCount = vo.similarItems.size() - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vo;
    }


    /**
     * Returns the keys of items that are enabled, match the user's undeleted records, and pass
     * canShow.
     */
    public static List<String> getMatchingUuids(Context context, Map<String, CallbackEntry> itemMap) {
        List<String> strings = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String where = "isdelete=0";
            where += " and uid = ?";
            cursor = contentResolver.query(WORKOUT_URI, null, where, new String[]{AuthHelper.getUid(context)}, "end_date desc");
            if (cursor == null) {
                return strings;
            }

            // First step: keep only entries whose isAvailable returns true.
            Map<String, CallbackEntry> itemMapTemp1 = new ConcurrentHashMap<>();
            for (Map.Entry<String, CallbackEntry> s : itemMap.entrySet()) {
                if (s.getValue().isAvailable(context)) {
                    itemMapTemp1.put(s.getKey(), s.getValue());
                }
            }

            Map<String, CallbackEntry> itemMapTemp = new ConcurrentHashMap<>();
            // With no rows at all, every available entry passes the match step. Otherwise an entry
            // is kept once matches returns true for any row.
            if (cursor.getCount() <= 0) {
                try {
                    for (Map.Entry<String, CallbackEntry> s : itemMapTemp1.entrySet()) {
                        itemMapTemp.put(s.getKey(), s.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                while (cursor.moveToNext()) {
                    try {

                        // Every row is tested against every available entry. Putting the same key
                        // again only replaces it, so an entry that matches several rows appears
                        // once.
                        for (Map.Entry<String, CallbackEntry> s : itemMapTemp1.entrySet()) {

                            if (s.getValue().matches(context, cursor)) {
                                itemMapTemp.put(s.getKey(), s.getValue());
                            }
                        }

                    } catch (Exception e) {
                        // An exception skips the remaining entries for that row only, and the loop
                        // moves on to the next row.
                        e.printStackTrace();
                    }

                }
            }

            // Last step: only entries whose canShow returns true are returned. The order follows
            // the map's iteration, not the rows.
            for (Map.Entry<String, CallbackEntry> s : itemMapTemp.entrySet()) {
                if (s.getValue().canShow(context)) {
                    strings.add(s.getKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return strings;
    }
}
