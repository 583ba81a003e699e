/*
 * Keeps the daily water-intake goal. A lazily created singleton caches a WaterGoalState (goal and
 * cup positions, today's drinks as cup-size indexes, and update times) and saves it as JSON under
 * water_goal_save in the user_water preferences. Every state read goes through getState, which
 * loads or resets the state and empties the drink list once the stored day has passed; setters
 * change the state and save it. Drink lists are also copied into a per-day history under
 * water_goal_history_save, which getHistoryMap totals by cup size. Preferences live in
 * device-protected storage on API 24 and later.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.helpers.SharedPreferencesWrapper;
import unnamed.WaterGoalFragment;

public class WaterGoalStore {

    /**
     * Held weakly so the wrapper can be collected; getPrefs rebuilds it when needed.
     */
    private static WeakReference<SharedPreferencesWrapper> prefsRef;

    private static WaterGoalStore instance;

    /**
     * In-memory copy, null until the first getState call; saveState writes this field as it
     * stands.
     */
    private WaterGoalState state;

    public static class WaterGoalState {

        /**
         * Goal step index; getDrinkAmount turns it into an amount.
         */
        public int todayGoalPosition;

        /**
         * Index into the WaterGoalFragment cup-size arrays, clamped by setSelectMlPosition.
         */
        public int selectMlPosition;

        /**
         * Decides which day the current drink list belongs to.
         */
        public long goalTime;

        /**
         * Cup-size indexes of today's drinks, one entry per drink.
         */
        public List<Integer> drinkList = new ArrayList();

        public long updateTodayGoalPositionTime = 0;

        public long updateSelectMlPositionTime = 0;

        /**
         * A null object gives the default state; any missing key throws JSONException, which
         * getState handles by resetting.
         */
        public static WaterGoalState fromJson(JSONObject jSONObject) throws JSONException {
            WaterGoalState waterGoalState = new WaterGoalState();
            if (jSONObject == null) {
                reset(waterGoalState);
            } else {
                JSONArray jSONArray = jSONObject.getJSONArray("drinkList");
                for (int i = 0; i < jSONArray.length(); i++) {
                    waterGoalState.drinkList.add(Integer.valueOf(jSONArray.getInt(i)));
                }
                waterGoalState.todayGoalPosition = jSONObject.getInt("todayGoalPosition");
                waterGoalState.goalTime = jSONObject.getLong("goalTime");
                waterGoalState.selectMlPosition = jSONObject.getInt("selectMlPosition");
                waterGoalState.updateTodayGoalPositionTime = jSONObject.getLong("updateTodayGoalPositionTime");
                waterGoalState.updateSelectMlPositionTime = jSONObject.getLong("updateSelectMlPositionTime");
            }
            return waterGoalState;
        }

        /**
         * A null state yields an empty object; put failures are printed and the partly filled
         * object is returned.
         */
        public static JSONObject toJson(WaterGoalState waterGoalState) {
            JSONObject jSONObject = new JSONObject();
            if (waterGoalState == null) {
                return jSONObject;
            }
            try {
                jSONObject.put("todayGoalPosition", waterGoalState.todayGoalPosition);
                jSONObject.put("goalTime", waterGoalState.goalTime);
                jSONObject.put("selectMlPosition", waterGoalState.selectMlPosition);
                JSONArray jSONArray = new JSONArray();
                for (Integer num : waterGoalState.drinkList) {
                    jSONArray.put(num);
                }
                jSONObject.put("drinkList", jSONArray);
                jSONObject.put("updateTodayGoalPositionTime", waterGoalState.updateTodayGoalPositionTime);
                jSONObject.put("updateSelectMlPositionTime", waterGoalState.updateSelectMlPositionTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jSONObject;
        }

        /**
         * Restores the default goal and cup positions (4) and starts a new day now; the update
         * times are left unchanged.
         */
        public static WaterGoalState reset(WaterGoalState waterGoalState) {
            waterGoalState.drinkList.clear();
            waterGoalState.todayGoalPosition = 4;
            waterGoalState.selectMlPosition = 4;
            waterGoalState.goalTime = System.currentTimeMillis();
            return waterGoalState;
        }
    }

    public static WaterGoalStore getInstance() {
        if (instance == null) {
            instance = new WaterGoalStore();
        }
        return instance;
    }

    /**
     * Returns the cached wrapper if it is still reachable; otherwise opens user_water in private
     * mode (0) from the storage context and caches a new wrapper.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        SharedPreferencesWrapper sharedPreferencesWrapper;
        synchronized (WaterGoalStore.class) {
            WeakReference<SharedPreferencesWrapper> weakReference = prefsRef;
            sharedPreferencesWrapper = weakReference != null ? (SharedPreferencesWrapper) weakReference.get() : null;
            if (sharedPreferencesWrapper == null) {
                Context storageContext = getStorageContext(context, "user_water");
                SharedPreferences sharedPreferences = storageContext.getSharedPreferences("user_water", 0);
                SharedPreferencesWrapper newWrapper = new SharedPreferencesWrapper(sharedPreferences);
                prefsRef = new WeakReference<>(newWrapper);
                sharedPreferencesWrapper = newWrapper;
            }
        }
        return sharedPreferencesWrapper;
    }

    private WaterGoalState getState(Context context) {
        // Loading happens once. An empty or unparsable saved string leaves state null, which falls
        // back to defaults that are saved at once.
        if (this.state == null) {
            String saved = getStringPref(context, "water_goal_save", "");
            if (!TextUtils.isEmpty(saved)) {
                try {
                    this.state = WaterGoalState.fromJson(new JSONObject(saved));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (this.state == null) {
                this.state = WaterGoalState.reset(new WaterGoalState());
                saveState(context);
            }
        }
        // a new day starts with an empty drink list
        if (!DateTimeUtils.isSameDay(new Date(this.state.goalTime), new Date())) {
            this.state.drinkList.clear();
            // goalTime moves to now, so the clearing runs only once per new day.
            this.state.goalTime = System.currentTimeMillis();
            saveState(context);
        }
        return this.state;
    }

    public int getTodayGoalPosition(Context context) {
        return getState(context).todayGoalPosition;
    }

    public long getTodayGoalUpdateTime(Context context) {
        return getState(context).updateTodayGoalPositionTime;
    }

    public String getReminderConfig(Context context) {
        return getStringPref(context, "watergoal_reminder_config", "");
    }

    public int getSelectMlPosition(Context context) {
        return getState(context).selectMlPosition;
    }

    public long getSelectMlUpdateTime(Context context) {
        return getState(context).updateSelectMlPositionTime;
    }

    public String getWaterHistory(Context context) {
        return getStringPref(context, "water_goal_history_save", "");
    }

    public boolean isReminderOpen(Context context) {
        return getBooleanPref(context, "is_watergoal_reminder_open", false);
    }

    /**
     * Writes the cached state. If nothing has been loaded yet, toJson(null) stores {}, which a
     * later getState fails to parse and replaces with defaults.
     */
    public void saveState(Context context) {
        putStringPref(context, "water_goal_save", WaterGoalState.toJson(state).toString());
    }

    /**
     * Unit 0 sums millilitre cup sizes; any other value sums ounce sizes. Each history object maps
     * a timestamp key to cup indexes; for example, key t with [0, 2] maps t to cupSizesMl[0] +
     * cupSizesMl[2]. Days whose total is 0 are left out, and a bad key, index or entry is printed
     * and skipped.
     */
    public HashMap<Long, Float> getHistoryMap(Context context, int unit) {
        boolean metric = unit == 0;
        String history = getWaterHistory(context);
        JSONArray jSONArray = new JSONArray();
        try {
            // An empty or invalid history string leaves the empty array, so the map comes back
            // empty.
            jSONArray = new JSONArray(history);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<Long, Float> hashMap = new HashMap<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        JSONArray drinks = jSONObject.getJSONArray(key);
                        int total = 0;
                        for (int j = 0; j < drinks.length(); j++) {
                            total = metric ? total + WaterGoalFragment.cupSizesMl[drinks.getInt(j)] : total + WaterGoalFragment.cupSizesOz[drinks.getInt(j)];
                        }
                        if (total > 0) {
                            hashMap.put(Long.valueOf(key), Float.valueOf((float) total));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        }
        return hashMap;
    }

    public void setTodayGoalPosition(Context context, int position) {
        getState(context).todayGoalPosition = position;
        // The update time records when the goal was last changed.
        getState(context).updateTodayGoalPositionTime = System.currentTimeMillis();
        saveState(context);
    }

    public void setSelectMlPosition(Context context, int position) {
        // Clamped to the range 0 through cupSizesMl.length - 1, so -2 becomes 0; the ml array sets
        // the bound for both units.
        if (position < 0) {
            position = 0;
        }
        int[] cupSizes = WaterGoalFragment.cupSizesMl;
        if (position >= cupSizes.length) {
            position = cupSizes.length - 1;
        }
        getState(context).selectMlPosition = position;
        getState(context).updateSelectMlPositionTime = System.currentTimeMillis();
        saveState(context);
    }

    public void setReminderConfig(Context context, String config) {
        putStringPref(context, "watergoal_reminder_config", config);
    }

    private static Context getStorageContext(Context context, String name) {
        // The version test comes first because isDeviceProtectedStorage exists only from API 24.
        // Below that, or when the context already uses device-protected storage, the context is
        // used directly; otherwise the user_water file is moved across, and a failed move is only
        // logged.
        if (Build.VERSION.SDK_INT < 24 || context.isDeviceProtectedStorage()) {
            return context;
        }
        Context createDeviceProtectedStorageContext = context.createDeviceProtectedStorageContext();
        if (!createDeviceProtectedStorageContext.moveSharedPreferencesFrom(context, name)) {
            Log.w("XmlData", "Failed to migrate shared preferences.");
        }
        return createDeviceProtectedStorageContext;
    }

    private static synchronized void putBooleanPref(Context context, String key, boolean value) {
        synchronized (WaterGoalStore.class) {
            // apply updates memory at once and writes to disk in the background.
            getPrefs(context).edit().putBoolean(key, value).apply();
        }
    }

    public void setReminderOpen(Context context, boolean open) {
        putBooleanPref(context, "is_watergoal_reminder_open", open);
    }

    /**
     * Unit 0 gives 1000 plus 250 per goal step; any other unit gives 32 plus 8 per step. For
     * example, the default position 4 gives 2000 or 64.
     */
    public int getDrinkAmount(Context context, int unit) {
        int step = unit == 0 ? 250 : 8;
        int base = unit == 0 ? 1000 : 32;
        int todayGoalPosition = getTodayGoalPosition(context);
        return base + (step * todayGoalPosition);
    }

    /**
     * Returns the live list, so changes by the caller affect the state but are stored only on the
     * next save.
     */
    public List<Integer> getDrinkList(Context context) {
        return getState(context).drinkList;
    }

    /**
     * Replaces today's list, skipping unreadable items, then writes it into the history for the
     * goalTime day and saves. A null array or context does nothing.
     */
    public void loadDrinkList(Context context, JSONArray jSONArray) {
        if (jSONArray != null && context != null) {
            getState(context).drinkList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    getState(context).drinkList.add(Integer.valueOf(jSONArray.getInt(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            recordDrinks(context, this.state.goalTime, getState(context).drinkList);
            saveState(context);
        }
    }

    /**
     * Keeps entries 0 through lastIndex, except that when lastIndex is the list's last index, the
     * last drink is dropped. Positions past the end are filled with the selected cup. With list
     * [2,3,4]: lastIndex 2 gives [2,3], lastIndex 4 gives [2,3,4,s,s], and lastIndex 0 on a
     * one-item list empties it. A negative lastIndex does nothing.
     */
    public void trimDrinkList(Context context, int unit, int lastIndex) {
        if (lastIndex >= 0) {
            int count = lastIndex + 1;
            List arrayList = new ArrayList();
            if (count == getState(context).drinkList.size()) {
                count--;
            }
            int selectMlPosition = getSelectMlPosition(context);
            for (int i = 0; i < count; i++) {
                if (i >= getState(context).drinkList.size()) {
                    arrayList.add(Integer.valueOf(selectMlPosition));
                } else {
                    arrayList.add(getState(context).drinkList.get(i));
                }
            }
            getState(context).drinkList.clear();
            getState(context).drinkList.addAll(arrayList);
            // The history and the saved state are both written from the trimmed list.
            recordDrinks(context, this.state.goalTime, arrayList);
            saveState(context);
        }
    }

    public void setWaterHistory(Context context, String history) {
        putStringPref(context, "water_goal_history_save", history);
    }

    /**
     * Rebuilds the history array in order. An entry on the same day as time has its list replaced.
     * For an entry whose key is later than time, a new object for time is placed just before it.
     * If neither happens, a new object is appended. For example, entries for Monday and Wednesday
     * with time on Tuesday give Monday, Tuesday, Wednesday.
     */
    private void recordDrinks(Context context, long time, List<Integer> list) {
        // Nothing is written until the state has been loaded.
        if (this.state != null && list != null) {
            JSONArray jSONArray = new JSONArray();
            for (Integer num : list) {
                jSONArray.put(num);
            }
            String waterHistory = getWaterHistory(context);
            JSONArray jSONArray2 = new JSONArray();
            try {
                jSONArray2 = new JSONArray(waterHistory);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jSONArray3 = new JSONArray();
            boolean found = false;
            for (int i = 0; i < jSONArray2.length(); i++) {
                try {
                    JSONObject jSONObject = jSONArray2.getJSONObject(i);
                    Iterator<String> keys = jSONObject.keys();
                    while (true) {
                        if (keys.hasNext()) {
                            try {
                                String key = keys.next();
                                if (DateTimeUtils.isSameDay(new Date(time), new Date(Long.valueOf(key).longValue()))) {
                                    jSONObject.put(key, jSONArray);
                                    found = true;
                                } else if (time < Long.valueOf(key).longValue()) {
                                    JSONObject jSONObject2 = new JSONObject();
                                    jSONObject2.put("" + time, jSONArray);
                                    jSONArray3.put(jSONObject2);
                                    found = true;
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            jSONArray3.put(jSONObject);
                            break;
                        }
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
            if (!found) {
                try {
                    JSONObject jSONObject3 = new JSONObject();
                    jSONObject3.put("" + time, jSONArray);
                    jSONArray3.put(jSONObject3);
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
            }
            putStringPref(context, "water_goal_history_save", jSONArray3.toString());
        }
    }

    /**
     * Every preference read and write locks on the class, so these calls are serialised with
     * getPrefs.
     */
    private static synchronized String getStringPref(Context context, String key, String defValue) {
        String string;
        synchronized (WaterGoalStore.class) {
            string = getPrefs(context).getString(key, defValue);
        }
        return string;
    }

    private static synchronized boolean getBooleanPref(Context context, String key, boolean defValue) {
        boolean value;
        synchronized (WaterGoalStore.class) {
            value = getPrefs(context).getBoolean(key, defValue);
        }
        return value;
    }

    /**
     * Same formula as getDrinkAmount but with an explicit position; for example, unit 0 and
     * position 2 give 1500.
     */
    public int calculateMl(int unit, int position) {
        int step = unit == 0 ? 250 : 8;
        int base = unit == 0 ? 1000 : 32;
        return base + (step * position);
    }

    private static synchronized void putStringPref(Context context, String key, String value) {
        synchronized (WaterGoalStore.class) {
            getPrefs(context).edit().putString(key, value).apply();
        }
    }
}
