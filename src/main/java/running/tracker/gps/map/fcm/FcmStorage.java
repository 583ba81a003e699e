/*
 * Keeps push-record state in the "FCM" SharedPreferences file: the last successful token, the
 * pending record array and the last array sent, each stored as a string. addRecord maintains the
 * pending array, hasNewData compares it with the last sent array to decide whether FcmSender
 * posts, and onSendSuccess updates all three entries after a successful post. Records are
 * converted through PushRecord. Parse failures are printed and give empty or partial data rather
 * than an exception to the caller.
 */
package running.tracker.gps.map.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

public class FcmStorage {
    private static FcmStorage instance = null;

    private FcmStorage() {
    }

    public static FcmStorage getInstance() {
        if (instance == null) {
            instance = new FcmStorage();
        }
        return instance;
    }

    public void saveToken(Context context, String token) {
        getPrefs(context).edit().putString("token", token).apply();
    }

    /**
     * The key is spelled "lase_send_data" here and in saveLastSendData, so both must change
     * together.
     */
    public String getLastSendData(Context context) {
        return getPrefs(context).getString("lase_send_data", "");
    }

    public String getToken(Context context) {
        return getPrefs(context).getString("token", "");
    }

    public SharedPreferences getPrefs(Context context) {
        SharedPreferences sp = null;
        try {
            sp = context.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            e.printStackTrace();
            sp = context.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        }

        return sp;
    }

    /**
     * 比较两个数组
     */
    public boolean hasNewData(Context context) {
        // Nothing pending means false, and pending data with nothing ever sent means true.
        // Otherwise the lists are compared by size and then position by position with isSameAs,
        // which ignores push time, so a reordering counts as new while a changed pushtime alone
        // does not.
        String now = loadCurrentData(context);
        if (TextUtils.isEmpty(now)) {
            return false;
        }
        String last = getLastSendData(context);
        if (TextUtils.isEmpty(last)) {
            return true;
        }
        // compare
        ArrayList<PushRecord> nowArray = parseRecords(now);
        ArrayList<PushRecord> lastArray = parseRecords(last);
        if (nowArray.size() != lastArray.size()) {
            return true;
        } else {
            for (int j = 0; j < nowArray.size(); j++) {
                if (!nowArray.get(j).isSameAs(lastArray.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeSentData(Context context) {
        // Rewrites the pending array without records whose status is 1; if a record fails to
        // parse, the loop stops and only the records kept so far are saved.
        JSONArray nowArray = getCurrentData(context);
        ArrayList<PushRecord> rArray = new ArrayList<>();
        try {
            for (int i = 0; i < nowArray.length(); i++) {
                PushRecord record = PushRecord.fromJson(nowArray.getJSONObject(i));
                if (record.status != 1) {
                    rArray.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveCurrentData(context, toJsonArray(rArray).toString());
    }

    public JSONArray getCurrentData(Context context) {
        // Returns an empty array when nothing is stored or the stored text is not a JSON array, so
        // callers never receive null.
        JSONArray array = new JSONArray();
        String nowData = loadCurrentData(context);
        if (TextUtils.isEmpty(nowData)) {
            return array;
        }
        try {
            array = new JSONArray(nowData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public void saveCurrentData(Context context, String currentData) {
        getPrefs(context).edit().putString("current_data", currentData).apply();
    }

    public void saveLastSendData(Context context, String data) {
        getPrefs(context).edit().putString("lase_send_data", data).apply();
    }

    public String loadCurrentData(Context context) {
        return getPrefs(context).getString("current_data", "");
    }

    /**
     * Rebuilds the pending list. Entries whose stored push time is not after now are dropped, and
     * an entry with the same id is replaced by the new record only when the stored one is still in
     * the future. An unseen id is appended only when its own push time is in the future, e.g.
     * stored ids 1 (future) and 2 (past) plus a new id 3 (future) give [1, 3].
     */
    public void addRecord(Context context, PushRecord record) {
        JSONArray nowArray = getCurrentData(context);

        ArrayList<PushRecord> rArray = new ArrayList<>();
        try {
            boolean hasUpdate = false;
            for (int i = 0; i < nowArray.length(); i++) {
                PushRecord pr = PushRecord.fromJson(nowArray.getJSONObject(i));
                if (pr.id == record.id) {
                    if (pr.pushTime > System.currentTimeMillis()) {
                        rArray.add(record);
                    }
                    hasUpdate = true;
                } else {
                    if (pr.pushTime > System.currentTimeMillis()) {
                        rArray.add(pr);
                    }
                }
            }
            if (!hasUpdate) {
                if (record.pushTime > System.currentTimeMillis()) {
                    rArray.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("fcm", toJsonArray(rArray).toString());
        saveCurrentData(context, toJsonArray(rArray).toString());
    }

    private JSONArray toJsonArray(ArrayList<PushRecord> records) {
        JSONArray array = new JSONArray();
        for (PushRecord record : records) {
            array.put(record.toJson());
        }
        return array;
    }

    /**
     * A single record that fails to parse is skipped, while text that is not a JSON array gives an
     * empty list.
     */
    private ArrayList<PushRecord> parseRecords(String now) {
        ArrayList<PushRecord> nowArray = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(now);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        nowArray.add(PushRecord.fromJson(array.getJSONObject(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowArray;
    }

    /**
     * The order matters. The saved token becomes the one just used, so the next buildParams adds
     * no badtoken for it. Records with status 1 then leave the pending list, and the sent string
     * becomes the baseline for hasNewData.
     */
    public void onSendSuccess(Context context, String token, String sendData) {
        //保存token
        saveToken(context, token);
        //移除 status == 1
        removeSentData(context);
        //保存当前发送成功数据
        saveLastSendData(context, sendData);
    }
}
