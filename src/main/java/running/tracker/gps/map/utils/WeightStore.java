/*
 * Keeps a weight history as a JSON array string under the key "weight" in a private preferences
 * file named "user_weight", which is moved to device protected storage on API 24 and up. Each
 * array element is an object whose key is a millisecond timestamp string and whose value is a
 * kilogram value string. saveWeightAt rewrites the array so that a day keeps its existing entry
 * and new days go before the first later entry. Readers parse the array and convert to pounds when
 * the unit type is 1; reading the latest weight with no history first writes a default, so getters
 * can change stored data.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.helpers.SharedPreferencesWrapper;
import unnamed.UnitConverter;

public class WeightStore {

    /**
     * 读取key_weight中的体重，没有时取默认70kg（英制时换算为磅）
     */
    private static float getDefaultWeight(Context context){
        // A stored value of -1 or any other negative number is treated as unset.
        float defaultWeight = PrefsHelper.getFloat2(context,"key_weight",-1);
        if (defaultWeight < 0){
            if (WorkoutUtils.getUnitType(context) == 0 ){
                defaultWeight = 70;
            }else {
                // Any unit type other than 0 gets the 70 kg default expressed in pounds.
                defaultWeight =  UnitConverter.kgToPounds(70);
            }
        }
        return  UnitConverter.roundOneDecimal(defaultWeight);
    }

    /**
     * A weak reference lets the wrapper be collected; the next getPrefs call then builds a new
     * one, which also repeats the storage migration below.
     */
    private static WeakReference<SharedPreferencesWrapper> prefsCache;

    /**
     * Synchronized on the class so the cache check and its replacement happen together.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        SharedPreferencesWrapper prefs = null;
        if (prefsCache != null) {
            prefs = prefsCache.get();
        }
        if (prefs == null) {
            Context storageContext = getStorageContext(context, "user_weight");
            SharedPreferences sp = storageContext.getSharedPreferences("user_weight",
                    Context.MODE_PRIVATE);
            prefs = new SharedPreferencesWrapper(sp);
            prefsCache = new WeakReference<>(prefs);
        }
        return prefs;
    }

    /**
     * API 24及以上返回device protected storage的context，并迁移对应的SharedPreferences
     */
    private static Context getStorageContext(Context context, String name) {
        Context storageContext = context;
        if (Build.VERSION.SDK_INT >= 24) {
            if (!storageContext.isDeviceProtectedStorage()) {
                // This runs each time a new wrapper is built, not once per install.
                storageContext = context.createDeviceProtectedStorageContext();

                // 迁移SharedPreferences到device protected storage
                if (!storageContext.moveSharedPreferencesFrom(context, name)) {
                    Log.w("XmlData", "Failed to migrate shared preferences.");
                }
            }
        }
        return storageContext;
    }

    /**
     * Reads see values written through putPrefString right away, because apply updates the
     * in-memory map before the asynchronous disk write.
     */
    private static synchronized String getPrefString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        String value = prefs.getString(key, defaultValue);
        return value;
    }

    private static synchronized void putPrefString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Holds an epoch time in milliseconds and a weight in whatever unit the producer chose;
     * getWeightHistory fills it in the display unit.
     */
    public static class WeightRecord{
        public long timeMillis;
        public float weight;

        public WeightRecord(long timeMillis,float weight){
            this.timeMillis = timeMillis;
            this.weight = weight;
        }

        @Override
        public String toString() {
            return "WeightItemVo value:"+weight+":::"+timeMillis;
        }
    }

    /**
     * The weight is read as pounds when the display unit type is 1, since that unit type is passed
     * on unchanged.
     */
    public static void saveCurrentWeight(Context context ,float weight){
        int unitType = WorkoutUtils.getUnitType(context);
        saveWeightNow(context,unitType,weight);
    }

    public static List<WeightRecord> getWeightHistory(Context context ){
        List<WeightRecord> result = new ArrayList<>();
        JSONArray jsonArray = loadWeightArray(context);
        // An empty history yields one record stamped now, and getCurrentWeight may first write the
        // default weight.
        if (jsonArray.length() <= 0){
            float weight = getCurrentWeight(context);
            result.add(new WeightRecord(System.currentTimeMillis(),weight));
            return result;
        }
        for(int i=0; i<jsonArray.length();++i){
            try{
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every key of every object becomes a record, so an object holding several keys
                // yields several records.
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
                    try{
                        String timeStr = (String) iterator.next();
                        String weightStr = jsonObject.getString(timeStr);

                        // An entry that fails to parse is skipped alone, without dropping the rest
                        // of its object.
                        float weight = Float.valueOf(weightStr);
                        int unitType = WorkoutUtils.getUnitType(context);
                        if (unitType == 1){
                            weight = UnitConverter.kgToPounds(weight);
                        }
                        result.add(new WeightRecord(Long.valueOf(timeStr),weight));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }catch (JSONException jsonException){
                jsonException.printStackTrace();
            }

        }

        return result;
    }

    public static String getWeightJson(Context context){
        JSONArray jsonArray = loadWeightArray(context);
        return jsonArray.toString();
    }

    private static JSONArray loadWeightArray(Context context){
        String weightJson = getPrefString(context,"weight","");
        JSONArray jsonArray = new JSONArray();
        // Both a missing value and unparsable JSON give an empty array.
        if(!TextUtils.isEmpty(weightJson)){
            try {
                jsonArray = new JSONArray(weightJson);
            }catch (JSONException jsonException){
                jsonException.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * 保存即时体重，注意unitType为英制时传入的weight会换算为公制
     */
    public static void saveWeightNow(Context context,int unitType,float weight){
        long currentTime = System.currentTimeMillis();
        saveWeightAt(context,unitType,currentTime,weight);
    }



    /**
     * 保存新的体重数据，注意unitType为英制时传入的weight会换算为公制
     */
    public static void saveWeightAt(Context context,int unitType,long timeMillis,float weight){
        // Unit type 1 is pounds; storage is always in kilograms.
        if (unitType == 1){
            weight = UnitConverter.poundsToKg(weight);
        }

        // BigDecimal takes the float's exact binary value before rounding, so 70.12345 is stored
        // as about 70.123.
        BigDecimal bigDecimal = new BigDecimal(weight);
        bigDecimal = bigDecimal.setScale(3, RoundingMode.HALF_UP); // 保留3位
        weight = bigDecimal.floatValue(); //转换成float型
        JSONArray jsonArray ;

        // Set once the new weight has a place; after that the remaining objects are copied
        // unchanged.
        boolean replaceCurDayWeight = false;
        jsonArray = loadWeightArray(context);

        JSONArray newJsonData = new JSONArray();
        for(int i=0; i<jsonArray.length();++i){
            try{
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(!replaceCurDayWeight){
                    for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
                        try{
                            String timeStr = (String) iterator.next();

                            long weightTime = Long.valueOf(timeStr);
                            // On a same-day match only the value is replaced and the old timestamp
                            // key stays: saving at 20:00 over an 08:00 entry keeps key 08:00 with
                            // the new weight.
                            if (DateTimeUtils.isSameDay(new Date(timeMillis),new Date( weightTime)) ) {
                                jsonObject.put(timeStr, weight + "");
                                replaceCurDayWeight = true;
                            } else if (timeMillis < weightTime) {
                                JSONObject object2 = new JSONObject();
                                object2.put(timeMillis+"", weight + "");
                                newJsonData.put(object2);
                                replaceCurDayWeight = true;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // The existing object is kept in every case, after any inserted entry.
                newJsonData.put(jsonObject);
            }catch (JSONException jsonException){
                jsonException.printStackTrace();
            }
        }

        // No same-day or later entry was found, so the new weight is appended as the newest.
        if (!replaceCurDayWeight) {
            try {
                JSONObject weightObj = new JSONObject();
                weightObj.put(timeMillis+"", weight + "");
                newJsonData.put(weightObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        putPrefString(context,"weight", newJsonData.toString());
    }

    //通过存储的体重json存储体重
    public static void saveWeightJson(Context context,String weightJson){
        // The string is stored as given, with no parsing, sorting or unit change.
        putPrefString(context,"weight", weightJson);
    }

    //获取当前体重
    public static float getCurrentWeight(Context context){
        // Returns the display unit: pounds when the unit type is 1, kilograms otherwise.
        return getLatestWeight(context, true);
    }

    //获取最近体重
    public static float getLatestWeight(Context context,boolean convert){
        JSONArray jsonArray = loadWeightArray(context);
        // Reading with no history also writes the default weight (given in the display unit), then
        // reads it back as later calls do, in kg unless converting.
        if (jsonArray.length() <= 0) {
            float weight = getDefaultWeight(context);
            saveCurrentWeight(context,weight);
            return getLatestWeight(context, convert);
        }

        try {
            // The last element is taken as the latest, which holds only while the array is in time
            // order.
            JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length()-1);
            // Only the first key of that object is read.
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String timeStr = (String) iterator.next();
                String weightStr = jsonObject.getString(timeStr);
                float weight = Float.valueOf(weightStr);
                if (convert) {
                    if (WorkoutUtils.getUnitType(context) == 1) {
                        weight = UnitConverter.kgToPounds(weight);
                    }
                }
                return weight;
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        // Reached when the last object has no keys; falls back to 70 kg, or its pound value when
        // converting for unit type 1.
        if (convert) {
            if (WorkoutUtils.getUnitType(context) == 1) {
                return UnitConverter.kgToPounds(70);
            } else {
                return 70;
            }
        } else {
            return 70;
        }
    }

    //获取指定日期存储的体重
    public static float getWeightOnDate(Context context, Date date) {
        // Records are in the display unit, and the first record on the same calendar day wins.
        List<WeightRecord> weightItemVoList = getWeightHistory(context);
        for (WeightRecord vo : weightItemVoList) {
            if (DateTimeUtils.isSameDay(new Date(vo.timeMillis),date)) {
                return vo.weight;
            }
        }
        // No record on that day gives the latest weight instead, also in the display unit.
        return getCurrentWeight(context);
    }


    public static float getWeightChange(Context context,int unitType){
        Calendar monthAgoCalendar = DateTimeUtils.getWeekCalendar();
        long nowStart = DateTimeUtils.getDayBoundaryMillis(monthAgoCalendar.getTime(),false);
        // The calendar is reset to the boundary taken with the true flag and then moved back 30
        // days to mark the start of the window.
        monthAgoCalendar.setTime(new Date(DateTimeUtils.getDayBoundaryMillis(monthAgoCalendar.getTime(),true)));

        monthAgoCalendar.add(Calendar.DAY_OF_YEAR,-30);

        List<WeightRecord> weightItemVoList = getWeightHistory(context);
        // Fewer than two records, including the one synthetic record of an empty history, gives no
        // change.
        if(weightItemVoList == null || weightItemVoList.size() < 2){
            return 0;
        }

        List<WeightRecord> vos = new ArrayList<>();
        float firstVal = -1;
        boolean getValue = false;
        for(WeightRecord vo:weightItemVoList){
            // Only records before nowStart count, and all of them, even those older than the
            // window, go into vos.
            if(vo.timeMillis < nowStart){
                if(!getValue){

                    //30天前当天或之后的第一条体重
                    if(DateTimeUtils.isSameDay(new Date(vo.timeMillis), monthAgoCalendar.getTime())
                            || vo.timeMillis > monthAgoCalendar.getTimeInMillis()){
                        firstVal = vo.weight;
                        getValue = true;
                    }
                }
                vos.add(vo);
            }
        }

        // -1 marks that no record fell inside the window.
        if (firstVal == -1){
            return 0;
        }

        // Last counted weight minus the window's first: a first of 72.0 and a last of 70.5 gives
        // -1.5.
        float monthChange = vos.get(vos.size()-1).weight-firstVal;
        // History values are already in pounds when the display unit is 1, so conversion happens
        // only when pounds are asked for while the display is metric.
        if(unitType == 1 && WorkoutUtils.getUnitType(context) != 1){
            monthChange = UnitConverter.kgToPounds(monthChange);
        }

        //保留两位小数
        BigDecimal bigDecimal = new BigDecimal(monthChange);
        // Rounds half up to two places, so -1.4999 becomes -1.50.
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        monthChange = bigDecimal.floatValue();
        return monthChange;
    }
}
