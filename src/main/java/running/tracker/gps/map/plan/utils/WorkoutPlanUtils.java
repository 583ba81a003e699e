/*
 * Static helpers for the workout plans. Per-day unlock times are cached in a static map and saved
 * as JSON in preferences. The chosen plan day and level are kept in preferences. loadPlans builds
 * the four plans and merges in workout progress read through WorkoutRecordDao. loadWorkoutActions
 * parses exercise assets into ActionInfo objects whose frame lists can be played by ActionPlayer.
 * Day statistics are converted to and from JSON, and a spoken cue is built for the current
 * exercise.
 */
package running.tracker.gps.map.plan.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.VoiceHelper;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.views.TypefaceManager;

import unnamed.ActionFrame;
import unnamed.ActionFrameList;
import unnamed.PlanData;
import unnamed.ActionInfo;
import unnamed.PlanDay;
import unnamed.RunRecord;
import unnamed.WorkoutRecordDao;

public class WorkoutPlanUtils {
    /**
     * Keys are "week_day", such as "2_3", mapped to the unlock time in milliseconds. Loaded lazily
     * from preferences by getUnlockMap and kept for the life of the process.
     */
    private static Map<String, Long> unlockTimes;

    private static final byte[] lock = new byte[0];

    private static JSONObject cachedObject = null;

    /**
     * Purchasers, week 0 and day 0 are always unlocked. Any other day needs an unlock recorded on
     * the current calendar day. For example, "2_3" unlocked yesterday returns false today.
     */
    public static boolean isItemUnlocked(Context context, int weekNum, int dayNum) {
        if (PurchaseUtils.isPurchased(context)) {
            return true;
        }
        if (weekNum == 0) {
            return true;
        }
        if (dayNum != 0) {
            String key = weekNum + "_" + dayNum;
            return getUnlockMap(context).containsKey(key)
                    && UiUtils.isSameDay(System.currentTimeMillis(), getUnlockMap(context).get(key));
        } else {
            return true;
        }
    }

    /**
     * Records the unlock in memory, then saves only today's entries. Older unlocks leave storage
     * but stay in the in-memory map until the process restarts. The write is asynchronous.
     */
    public static void markItemUnlocked(Context context, int weekNum, int dayNum) {
        long curr = System.currentTimeMillis();
        String key = weekNum + "_" + dayNum;
        getUnlockMap(context).put(key, System.currentTimeMillis());
        JSONObject newSave = new JSONObject();
        for (Map.Entry<String, Long> entry : getUnlockMap(context).entrySet()) {
            if (UiUtils.isSameDay(entry.getValue(), curr)) {
                try {
                    newSave.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        PrefsHelper.putStringAsync(context, "plan_unlock_item_save", newSave.toString());
    }

    public static int getWorkoutDay(Context context) {
        return PrefsHelper.getInt2(context, "workout_plan_day", 0);
    }

    public static void setWorkoutDay(Context context, int day) {
        PrefsHelper.putInt2(context, "workout_plan_day", day);
    }

    /**
     * Applies the Bebas typeface when the flag is false or when the detected language index is 0;
     * otherwise the view's typeface is left unchanged.
     */
    public static void applyTypeface(TextView textView, boolean hasDataIsEnglishFont) {
        Context context = textView.getContext();
        if (!hasDataIsEnglishFont || LanguageUtils.detectLanguageIndex(context) == 0) {
            textView.setTypeface(TypefaceManager.getInstance().getBebasTypeface(context));
        }
    }

    /**
     * -1 means no level has been saved.
     */
    public static int getWorkoutLevel(Context context) {
        return PrefsHelper.getInt2(context, "workout_plan_level", -1);
    }

    // Walks back from the last day while the days are not completed.
    public static int findFirstUncompletedIndex(List<PlanData> planDataList) {
        // Returns the index just after the last completed day. For example, completed flags [true,
        // true, false, false] give 2. An all-completed list gives its last index, and an empty
        // list gives -1.
        int first = planDataList.size() - 1;
        for (int i = planDataList.size() - 1; i >= 0 && !planDataList.get(i).completed; i--) {
            if (first > i) {
                first = i;
            }
        }
        return first;
    }

    public static void setWorkoutLevel(Context context, int level) {
        // Values outside 0 to 3, the range of plan ids, are ignored and nothing is written.
        if (level < 0 || level > 3) {
            return;
        }
        PrefsHelper.putInt2(context, "workout_plan_level", level);
    }

    public static String getDayLabel(Context context, List<PlanData> lstPlanFit, int currDay) {
        // Also covers the -1 that findFirstUncompletedIndex returns for an empty list, which
        // yields an empty label.
        if (context == null || lstPlanFit == null || currDay < 0 || currDay >= lstPlanFit.size()) {
            return "";
        }
        PlanData fit = lstPlanFit.get(currDay);
        // Joins the week and day strings with a comma, using the 1-based or 0-based numbers
        // exactly as PlanData stores them.
        return context.getString(R.string.week_index, fit.getWeek() + "") + ","
                + context.getString(R.string.day_index, fit.getDay() + "");
    }

    /**
     * Always returns the plan list. If an exception occurs, it is printed, and plans not yet
     * reached keep their default progress.
     */
    public static List<PlanDay> loadPlans(Context context) {
        List<PlanDay> plans = new ArrayList<>();
        try {
            // Ids 0 to 3 are built in order, so list position equals plan id.
            PlanDay walkingPlan = PlanResourceUtils.buildPlanInfo(0);
            plans.add(walkingPlan);
            PlanDay runningPlan = PlanResourceUtils.buildPlanInfo(1);
            plans.add(runningPlan);
            PlanDay pacePlan = PlanResourceUtils.buildPlanInfo(2);
            plans.add(pacePlan);
            PlanDay fiveKPlan = PlanResourceUtils.buildPlanInfo(3);
            plans.add(fiveKPlan);
            Map<Integer, ArrayList<PlanData>> planFitMap = WorkoutRecordDao.loadPlanWorkouts(context,
                    new int[]{walkingPlan.getPlanId(), runningPlan.getPlanId(), pacePlan.getPlanId(), fiveKPlan.getPlanId()});

            for (PlanDay day : plans) {
                ArrayList<PlanData> planDatas = planFitMap.get(day.getPlanId());
                // A plan with no stored workouts keeps its default current day, label, count and
                // workouts.
                if (planDatas == null) {
                    continue;
                }
                day.setCurrentDay(findFirstUncompletedIndex(planDatas));
                day.setDayLabel(getDayLabel(context, planDatas, day.getCurrentDay()));
                // Counts completed days; for example, 3 completed days out of 20 gives 3.
                int doneCount = 0;
                for (PlanData f : planDatas) {
                    doneCount += f.completed ? 1 : 0;
                }
                day.setCompletedCount(doneCount);
                day.setWorkouts(planDatas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plans;
    }

    private static Map<String, Long> getUnlockMap(Context context) {
        if (unlockTimes == null) {
            unlockTimes = new HashMap<>();
            JSONObject save = new JSONObject();
            String saveStr = PrefsHelper.getString2(context, "plan_unlock_item_save", "");
            // A missing or malformed string leaves an empty object, so the map starts empty.
            if (!TextUtils.isEmpty(saveStr)) {
                try {
                    save = new JSONObject(saveStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Iterator<String> keys = save.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // Entries whose value is not a number are printed and skipped; the other
                    // entries still load.
                    unlockTimes.put(key, save.getLong(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return unlockTimes;
    }


    /**
     * A null clickMap only reads the stored flag. A non-null value is written only if it differs
     * and is returned as given.
     */
    public static boolean mapClickedFlag(Context context, Boolean clickMap) {
        boolean mapClicked = PrefsHelper.getBoolean2(context, "key_map_clicked", false);
        if (clickMap == null) {
            return mapClicked;
        }
        if (mapClicked != clickMap) {
            PrefsHelper.putBoolean2(context, "key_map_clicked", clickMap);
        }
        return clickMap;
    }

    public static ArrayList<ActionInfo> loadWorkoutActions(Context context) {
        String language = LanguageUtils.getLanguageCode(context);
        int gender = WorkoutUtils.getGenderCode(context);

        AssetManager am = context.getAssets();

        Map<String, ActionInfo> dataMap = new HashMap<String, ActionInfo>();
        // Reads the action list for the current language from "wp/<language>".
        String actionData = com.zj.lib.guidetips.AssetReader.readAsset(am, "wp" + File.separator + language);
        try {
            JSONArray arr = new JSONArray(actionData);
            for (int i = 0, size = arr.length(); i < size; i++) {
                JSONObject actionJO = arr.getJSONObject(i);
                ActionInfo actionData2 = new ActionInfo();
                String id = actionJO.getString("id");
                actionData2.setId(id);
                // A missing "womenset" counts as "1", so those actions use the woman frames for
                // gender 0.
                String womenSet = actionJO.optString("womenset", "1").trim();
                boolean womenSetBool = "1".equals(womenSet) || "true".equals(womenSet);

                String name = actionJO.getString("name");
                actionData2.setName(name);

                String imagePath = actionJO.getString("imagePath");
                // Each action needs a playspeeds object that holds an array for the chosen gender.
                JSONObject playSpeedsJO = actionJO.optJSONObject("playspeeds");
                int actionSpeed = actionJO.getInt("speed");
                actionData2.setSpeed(actionSpeed);
                JSONArray playSpeedArr = null;
                String folderPath = null;
                // Gender 0 with womenset "1" or "true" uses the "woman" frames under wp/i/w/.
                // Every other case uses the "man" frames under wp/i/m/.
                if (gender == 0 && womenSetBool) {
                    playSpeedArr = playSpeedsJO.getJSONArray("woman");
                    folderPath = "wp" + File.separator + "i" + File.separator + "w" + File.separator;
                } else {
                    playSpeedArr = playSpeedsJO.getJSONArray("man");
                    folderPath = "wp" + File.separator + "i" + File.separator + "m" + File.separator;
                }

                JSONArray tipsArr = actionJO.getJSONArray("tips");
                int tipsSize = tipsArr.length();
                actionData2.setTips(new ArrayList<String>(tipsSize));
                for (int j = 0; j < tipsSize; j++) {
                    JSONObject tipsJO = tipsArr.getJSONObject(j);
                    String text = tipsJO.getString("text");
                    actionData2.getTips().add(text);
                }


                if (playSpeedArr != null) {
                    ArrayList<ActionFrame> actionFrames = new ArrayList<ActionFrame>(playSpeedArr.length());
                    for (int j = 0, frameCount = playSpeedArr.length(); j < frameCount; j++) {
                        JSONObject frameJson = playSpeedArr.getJSONObject(j);
                        int frameName = frameJson.getInt("name");
                        int framespeed = frameJson.getInt("speed");
                        // Frame path is the folder, imagePath and frame number. For example,
                        // imagePath "squat" and frame 3 give "wp/i/m/squat/3" for the man set.
                        ActionFrame actionFrame = new ActionFrame(folderPath + imagePath + File.separator + frameName, framespeed);
                        actionFrames.add(actionFrame);
                    }
                    actionData2.setFrames(new ActionFrameList(actionFrames));
                }
                dataMap.put(actionData2.getId(), actionData2);
            }
        } catch (JSONException e) {
            // A JSON error stops parsing the remaining actions; actions already parsed stay in
            // dataMap.
            e.printStackTrace();
        }
        // Reads the workout order from the "data3" asset; only the first element's exercise array
        // is used.
        String workoutData = com.zj.lib.guidetips.AssetReader.readAsset(am, "data3");

        ArrayList<ActionInfo> listData = null;
        try {
            JSONArray arr = new JSONArray(workoutData);
            JSONObject workoutJson = arr.getJSONObject(0);
            JSONArray jaExer = workoutJson.getJSONArray("exercise");
            listData = new ArrayList<ActionInfo>(jaExer.length());
            for (int i = 0, size = jaExer.length(); i < size; i++) {
                JSONObject exerJo = jaExer.getJSONObject(i);
                String actionId = exerJo.getString("actionId");
                // Every actionId must exist in dataMap. A repeated actionId returns the same
                // ActionInfo object, so the last entry's time wins for all copies.
                ActionInfo ja = dataMap.get(actionId);
                int sec = exerJo.getInt("time");
                ja.setTime(sec);
                listData.add(ja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null if the workout JSON could not be parsed before the list was created; otherwise it
        // holds the entries read before any error.
        return listData;
    }

    /**
     * Returns "" for null. Otherwise each key becomes a string property whose value is that
     * entry's toJson object.
     */
    public static String serializeDayStats(Map<Integer, RunRecord.PlanInfo> lstSport) {
        if (lstSport == null) {
            return "";
        }
        JSONObject jo = new JSONObject();
        Iterator<Map.Entry<Integer, RunRecord.PlanInfo>> it = lstSport.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, RunRecord.PlanInfo> entry = it.next();
            try {
                RunRecord.PlanInfo planInfo = entry.getValue();
                jo.put(entry.getKey() + "", planInfo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jo.toString();
    }

    /**
     * Reverses serializeDayStats. An empty string gives an empty map, and each key becomes both
     * the map key and the entry's type. Missing "cal" or "distance" become NaN and a missing
     * "time" becomes 0. A JSON error keeps the entries parsed so far.
     */
    public static Map<Integer, RunRecord.PlanInfo> parseDayStats(String statJson) {
        Map<Integer, RunRecord.PlanInfo> map = new HashMap<Integer, RunRecord.PlanInfo>();
        if (TextUtils.isEmpty(statJson)) {
            return map;
        }
        try {
            JSONObject jo = new JSONObject(statJson);
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject jSport = jo.getJSONObject(key);
                RunRecord.PlanInfo sport = new RunRecord.PlanInfo();
                sport.type = Integer.valueOf(key);
                sport.calories = (float) jSport.optDouble("cal");
                sport.distance = (float) jSport.optDouble("distance");
                sport.time = jSport.optLong("time");
                map.put(Integer.valueOf(key), sport);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String buildSpeechText(Context context, int currDay, String currExerciseName) {
        // Day 0 gets the ready-to-go phrase followed by a comma and the exercise name.
        if (currDay == 0) {
            return context.getString(R.string.td_ready_to_go) + ',' + currExerciseName;
        }
        StringBuilder strb = new StringBuilder();
        strb.append(context.getString(R.string.td_do_the_exercise));
        strb.append(',');
        if (!TextUtils.isEmpty(currExerciseName)) {
            strb.append(currExerciseName);
        }
        // The tip from VoiceHelper.TipProvider.getTip(context, -1, 18) is used as a format string.
        // Its two arguments are the built phrase and "1".
        String speakTxt = String.format(Locale.getDefault(), VoiceHelper.TipProvider.getTip(context, -1, 18),
                strb.toString(), String.valueOf(1));
        return speakTxt;
    }
}
