/*
 * Converts run records between three forms: a database row (read from a Cursor, written as
 * ContentValues), the fields of SyncRecord, and a sync JSON object whose keys are numeric strings.
 * The database side keeps times in milliseconds, splits as running totals and feel without the
 * offset. The sync side uses seconds, per-segment amounts and feel plus 10. Outgoing data goes
 * fromCursor then toJson; incoming data goes through the SyncRecord(id, json) constructor then
 * toContentValues. A record that is deleted but not known carries only its id and deletion flag in
 * both directions.
 */
package running.tracker.gps.map.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PathSplitResult;
import unnamed.RunRecord;
import unnamed.NameValidator;

/**
 * 跑步记录在数据库与同步 JSON 之间的映射
 */

public class RunRecordMapper {
    public static final char[] periodChars = new char[]{'P', 'e', 'r', 'i', 'o', 'd'};

    /**
     * Each trailing number is the JSON key the field is written under by toJson and read from by
     * fillFromJson.
     */
    public static class SyncRecord {
        public String uuid;
        public long endDate;//7
        public long movingTime;//16
        public float allTime;//8
        public float distance;//9
        public float calories;//12
        public String locs;//11
        public float startLat;//17
        public float startLng;//18
        public List<Integer> bestPaces = new ArrayList<Integer>();//5
        public String feelText = "";//6
        public int feel = 0;//10

        public boolean notPlan = false;//14
        public int planLevel;//21
        public int planWeek;//20
        public int planDay;//19
        public String planInfo;//22

        public boolean known = false;//15
        public boolean deleted = false;//13

        public List<RunRecord.KmSplit> kmChanges = new ArrayList<RunRecord.KmSplit>();//3

        public List<RunRecord.MileSplit> mileChanges = new ArrayList<RunRecord.MileSplit>();//2

        public List<RunRecord.MinSplit> minChanges = new ArrayList<RunRecord.MinSplit>();//4

        /**
         * Reads the deletion flag without building a record; only a value of exactly 1 counts.
         */
        public static boolean isDeletedIn(JSONObject record) {
            return record.optInt("13") == 1;
        }

        /**
         * Missing keys fall back to org.json defaults: 0 for ints and longs, NaN for the float
         * fields read with optDouble, and "" where a default string is given.
         */
        private void fillFromJson(String id, JSONObject record) {
            uuid = id;
            deleted = record.optInt("13", 0) != 0;
            known = record.optInt("15", 0) != 0;
            // Same cut-off as toJson and fromCursor, so a deleted record outside the known set
            // keeps every other field at its default.
            if (deleted && !known) {
                return;
            }
            JSONArray bestPacesArray = record.optJSONArray("5");
            if (bestPacesArray != null) {
                for (int j = 0; j < bestPacesArray.length(); j++) {
                    bestPaces.add(bestPacesArray.optInt(j));
                }
            }

            endDate = record.optLong("7");
            feelText = record.optString("6", "");
            allTime = (float) record.optDouble("8");
            distance = (float) record.optDouble("9");
            feel = record.optInt("10");
            calories = (float) record.optDouble("12");
            movingTime = record.optLong("16");
            locs = record.optString("11", "");
            // 没有路径时用起点坐标生成路径
            if (TextUtils.isEmpty(locs)) {
                // Reverses toJson, which writes keys 17 and 18 instead of 11 when there is no
                // path, so locs is never left empty here.
                startLat = (float) record.optDouble("17");
                startLng = (float) record.optDouble("18");
                List<LatLng> list = new ArrayList<>();
                list.add(new LatLng(startLat, startLng));
                locs = PolylineUtils.encodePolyline(list);
            }

            notPlan = record.optInt("14", 0) != 0;

            // Plan keys are read only for plan runs, matching what toJson writes.
            if (!notPlan) {
                planLevel = record.optInt("21");
                planWeek = record.optInt("20");
                planDay = record.optInt("19");
                planInfo = record.optString("22");
            }

            // Split codecs here are built with true, while the database side in fromCursor and
            // toContentValues uses the no-argument constructor.
            PolylineCodec kmCodec = new PolylineCodec<RunRecord.KmSplit>(true);
            kmChanges = kmCodec.decode(record.optString("3"), new RunRecord.KmSplit());

            PolylineCodec mileCodec = new PolylineCodec<RunRecord.MileSplit>(true);
            mileChanges = mileCodec.decode(record.optString("2"), new RunRecord.MileSplit());

            PolylineCodec minCodec = new PolylineCodec<RunRecord.MinSplit>(true);
            minChanges = minCodec.decode(record.optString("4"), new RunRecord.MinSplit());
        }

        public SyncRecord(String id, JSONObject record) {
            fillFromJson(id, record);
        }

        public SyncRecord() {

        }

        public JSONObject toJson() {
            JSONObject record = new JSONObject();
            try {
                // Keys 13 and 15 are written only when true, so on reading an absent key means
                // false.
                if (deleted) {
                    record.put("13", (deleted ? 1 : 0));
                }
                if (known) {
                    record.put("15", (known ? 1 : 0));
                }
                if (deleted && !known) {
                    return record;
                }
                if (bestPaces.size() > 0) {
                    JSONArray bestPacesArray = new JSONArray();
                    for (int j = 0; j < bestPaces.size(); j++) {
                        bestPacesArray.put(bestPaces.get(j));
                    }
                    record.put("5", bestPacesArray);
                }

                record.put("7", endDate);
                if (!TextUtils.isEmpty(feelText)) {
                    record.put("6", feelText);
                }
                record.put("10", feel);
                record.put("16", movingTime);
                record.put("8", allTime);
                // Distance and calories go out as two-decimal strings, for example 5.126 becomes
                // "5.13"; fillFromJson reads them back with optDouble, which parses numeric
                // strings.
                DecimalFormat df = new DecimalFormat("0.00");
                String kmval = df.format(distance);
                record.put("9", kmval);
                String cal = df.format(calories);
                record.put("12", cal);
                // The record carries either the encoded path or the start coordinates, never both.
                if (!TextUtils.isEmpty(locs)) {
                    record.put("11", locs);
                } else {
                    record.put("17", startLat);
                    record.put("18", startLng);
                }
                record.put("14", notPlan ? 1 : 0);
                if (!notPlan) {
                    record.put("21", planLevel);
                    record.put("20", planWeek);
                    record.put("19", planDay);
                    // planInfo must be JSON object text. If parsing fails, key 22 is left out and
                    // the split keys are still written.
                    try {
                        record.put("22", new JSONObject(planInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PolylineCodec kmCodec = new PolylineCodec<RunRecord.KmSplit>(true);
                record.put("3", kmCodec.encode(kmChanges));
                PolylineCodec mileCodec = new PolylineCodec<RunRecord.MileSplit>(true);
                record.put("2", mileCodec.encode(mileChanges));
                PolylineCodec minCodec = new PolylineCodec<RunRecord.MinSplit>(true);
                record.put("4", minCodec.encode(minChanges));

            } catch (JSONException e) {
                // A JSONException from any put stops the writing, and the partly filled object is
                // still returned.
                e.printStackTrace();
            }
            return record;
        }
    }

    /**
     * Only the keys of knownRecords are used, to decide whether a deleted row still needs its full
     * data.
     */
    public static SyncRecord fromCursor(Cursor cursor, Map<String, String> knownRecords) {
        SyncRecord record = new SyncRecord();
        record.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        record.deleted = cursor.getInt(cursor.getColumnIndex("isdelete")) == 1;
        record.known = knownRecords.containsKey(record.uuid);
        // A deleted row with no known counterpart needs only uuid and the flag, so the rest of the
        // cursor is not read.
        if (record.deleted && !record.known) {
            return record;
        }
        // 数据库中的时间以毫秒保存，这里转换为秒
        record.endDate = cursor.getLong(cursor.getColumnIndex("end_date")) / 1000;
        // Integer division drops the sub-second part, so 61999 ms becomes 61 s.
        record.movingTime = (cursor.getLong(cursor.getColumnIndex("moving_time")) / 1000);
        record.allTime = (cursor.getLong(cursor.getColumnIndex("all_time")) / 1000);
        // toContentValues writes back to the same column name.
        record.distance = cursor.getFloat(cursor.getColumnIndex("dsistance"));

        record.calories = cursor.getFloat(cursor.getColumnIndex("cal"));
        record.locs = cursor.getString(cursor.getColumnIndex("locs"));
        record.feelText = cursor.getString(cursor.getColumnIndex("feel_text"));
        // The sync form stores feel raised by 10, so a stored 2 is sent as 12; toContentValues
        // subtracts the 10 again.
        record.feel = cursor.getInt(cursor.getColumnIndex("feel")) + 10;
        // 只有一个点的短路径改存为起点坐标
        if (null != record.locs && record.locs.length() <= 20) {
            List<LatLng> list = PolylineUtils.decodePolyline(record.locs);
            // A path of at most 20 characters that decodes to one point is sent as start
            // coordinates, so toJson writes keys 17 and 18 instead of 11.
            if (list != null && list.size() == 1) {
                record.startLat = (float) list.get(0).latitude;
                record.startLng = (float) list.get(0).longitude;
                record.locs = "";
            }
        }
        try {

            // The list is reset before parsing, so a JSONException leaves it empty while the
            // remaining columns are still read.
            record.bestPaces = new ArrayList<Integer>();

            String bestPaces = cursor.getString(cursor.getColumnIndex("best_paces"));
            JSONArray bestPacesArray = new JSONArray(bestPaces);
            for (int j = 0; j < bestPacesArray.length(); j++) {
                int pace = bestPacesArray.optInt(j);
                // 999999999 表示无效配速，其余由毫秒转换为秒
                if (pace != 999999999L) {
                    // Stored milliseconds become seconds, for example 305000 gives 305.
                    int paceInt = pace / 1000;
                    record.bestPaces.add(paceInt);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 数据库中保存的是累计值，这里转换为每段的增量
        PolylineCodec minCodec = new PolylineCodec<RunRecord.MinSplit>();
        List<RunRecord.MinSplit> minChanges = minCodec.decode(cursor.getString(cursor.getColumnIndex("min_change")), new RunRecord.MinSplit());
        record.minChanges.clear();
        // Running totals 200 and 450 become segments 200 and 250; toContentValues adds them back
        // up.
        float preMeter = 0;
        for (unnamed.RunRecord.MinSplit split : minChanges) {
                record.minChanges.add(new unnamed.RunRecord.MinSplit(split.getRawSpeed() - preMeter, split.getRawValue()));
                preMeter = split.getRawSpeed();
        }

        PolylineCodec kmCodec = new PolylineCodec<RunRecord.KmSplit>();
        List<RunRecord.KmSplit> kmChanges = kmCodec.decode(cursor.getString(cursor.getColumnIndex("km_change")), new RunRecord.KmSplit());
        record.kmChanges.clear();
        // Cumulative times of 300000 and 610000 ms become segments of 300 and 310 s; the division
        // happens after the subtraction.
        long preTime = 0;
        for (unnamed.RunRecord.KmSplit split : kmChanges) {
                record.kmChanges.add(new unnamed.RunRecord.KmSplit((split.getRawTime() - preTime)/1000, split.getRawValue()));
                preTime = split.getRawTime();
        }

        PolylineCodec mileCodec = new PolylineCodec<RunRecord.MileSplit>();
        List<RunRecord.MileSplit> mileChanges = mileCodec.decode(cursor.getString(cursor.getColumnIndex("mile_change")), new RunRecord.MileSplit());
        record.mileChanges.clear();
        // Reset so the mile splits start from zero and do not continue from the last kilometre
        // time.
        preTime = 0;
        for (unnamed.RunRecord.MileSplit split : mileChanges) {
                record.mileChanges.add(new unnamed.RunRecord.MileSplit((split.getRawTime() - preTime)/1000, split.getRawValue()));
                preTime = split.getRawTime();
        }
        // The column holds 1 for plan runs, while notPlan and JSON key 14 hold the opposite sense.
        record.notPlan = cursor.getInt(cursor.getColumnIndex("isplan")) != 1;
        if (!record.notPlan) {
            record.planLevel = cursor.getInt(cursor.getColumnIndex("plan_level"));
            record.planWeek = cursor.getInt(cursor.getColumnIndex("plan_week"));
            record.planDay = cursor.getInt(cursor.getColumnIndex("plan_day"));
            record.planInfo = cursor.getString(cursor.getColumnIndex("plan_info"));

        }
        return record;
    }

    /**
     * 将同步记录写入数据库字段
     */
    public static void toContentValues(ContentValues value, final SyncRecord record, JSONObject system) {
        // Written before the early return, so a deleted record that is not known still updates its
        // row's deletion flag.
        value.put("isdelete", record.deleted ? 1 : 0);
        value.put("uuid", record.uuid);
        if (record.deleted && !record.known) {
            return;
        }
        // Start time equals end time minus the total duration, in milliseconds. For example,
        // endDate 1000 s and allTime 60 s give 940000, computed as a long.
        value.put("start_date", record.endDate * 1000L - (long) (record.allTime * 1000f));
        // Seconds back to milliseconds; endDate is a long, so the product is a long.
        value.put("end_date", 1000 * record.endDate);
        value.put("dsistance", record.distance);
        // Removes the offset of 10 added in fromCursor, so 12 is stored as 2.
        value.put("feel", record.feel - 10);
        value.put("feel_text", record.feelText);

        // The per-minute raw values are passed to RunRecord.sumAbsChanges, and its result is
        // stored as the altitude column.
        List<Float> heights = new ArrayList<Float>();
        for (unnamed.RunRecord.MinSplit split : record.minChanges) {
            heights.add(split.getRawValue());
        }
        value.put("altitude", unnamed.RunRecord.sumAbsChanges(heights));
        value.put("cal", record.calories);
        // allTime is a float in seconds, so this stores a float number of milliseconds.
        value.put("all_time", record.allTime * 1000f);
        value.put("moving_time", 1000 * record.movingTime);
        value.put("isplan", record.notPlan ? 0 : 1);
        if (!record.notPlan) {
            value.put("plan_level", record.planLevel);
            value.put("plan_week", record.planWeek);
            value.put("plan_day", record.planDay);
            value.put("plan_info", record.planInfo);
        }
        JSONArray bestPacesArray = new JSONArray();
        // Seconds back to milliseconds, so 305 is stored as 305000.
        for (Integer paces : record.bestPaces) {
            if (paces != 999999L) {
                bestPacesArray.put(paces * 1000);
            }
        }
        value.put("best_paces", bestPacesArray.toString());


        // 将每段的增量转换回累计值再编码
        List<unnamed.RunRecord.MinSplit> minChanges = new ArrayList<>();
        // Segments 200 and 250 become running totals 200 and 450 before encoding.
        float preMeter = 0.0F;
        for (unnamed.RunRecord.MinSplit split : record.minChanges) {
                preMeter += split.getRawSpeed();
                minChanges.add(new RunRecord.MinSplit(preMeter, split.getRawValue()));
        }
        PolylineCodec minCodec = new PolylineCodec<RunRecord.MinSplit>();
        String minChangesJson = minCodec.encode(minChanges);
        value.put("min_change", minChangesJson);

        List<RunRecord.KmSplit> kmChanges = new ArrayList<>();
        // Segments of 300 and 310 s become cumulative times of 300000 and 610000 ms.
        long preTime = 0;
        for (unnamed.RunRecord.KmSplit split : record.kmChanges) {
                preTime += split.getRawTime();
                kmChanges.add(new RunRecord.KmSplit(preTime*1000, split.getRawValue()));
        }
        PolylineCodec kmCodec = new PolylineCodec<RunRecord.KmSplit>();
        String kmChangesJson = kmCodec.encode(kmChanges);
        value.put("km_change", kmChangesJson);

        List<unnamed.RunRecord.MileSplit> mileChanges = new ArrayList<>();
        preTime = 0;
        for (unnamed.RunRecord.MileSplit split : record.mileChanges) {
                preTime += split.getRawTime();
                mileChanges.add(new RunRecord.MileSplit(preTime*1000, split.getRawValue()));
        }
        PolylineCodec mileCodec = new PolylineCodec<RunRecord.MileSplit>();
        String mileChangesJson = mileCodec.encode(mileChanges);
        value.put("mile_change", mileChangesJson);


        try {
            // The path is split with the run distance into a full and a short form; bounds come
            // from the short path, and similar_type comes from NameValidator with the caller's
            // system object.
            List<LatLng> list = PolylineUtils.decodePolyline(record.locs);
            PathSplitResult splitResult = new PathSplitResult(list, record.distance);
            value.put("locs", PolylineUtils.encodePolyline(splitResult.getFullPath()));
            value.put("locs_short", PolylineUtils.encodePolyline(splitResult.getShortPath()));
            LatLngBounds bounds = BoundsCodec.boundsOf(splitResult.getShortPath());
            value.put("path_bounds", BoundsCodec.encodeBounds(bounds));
            value.put("similar_type", NameValidator.findOrAddSimilar(system, record.uuid, record.distance, bounds));

        } catch (Exception e) {
            // On any failure both path columns get the raw locs string unchanged, and path_bounds
            // and similar_type are not written.
            e.printStackTrace();
            value.put("locs", record.locs);
            value.put("locs_short", record.locs);

        }
    }

}
