/*
 * Holds one push record and converts it to and from the JSON objects that FcmStorage keeps, using
 * the keys id, status, pushtime and action, with -1, -1 and 0 as the "absent" values for the first
 * three.
 */
package running.tracker.gps.map.fcm;

import android.text.TextUtils;

import org.json.JSONObject;

public class PushRecord {
    public int id = -1;
    public String action;
    /**
     * A new record starts at 0, while fromJson uses -1 when the key is missing.
     */
    public int status = 0;
    public long pushTime;

    /**
     * Missing keys read as id -1, status -1, pushtime 0 and an empty action; a null object yields
     * null.
     */
    public static PushRecord fromJson(JSONObject jObj) {
        if (jObj != null) {
            PushRecord record = new PushRecord();
            record.id = jObj.optInt("id", -1);
            record.status = jObj.optInt("status", -1);
            record.pushTime = jObj.optLong("pushtime", 0);
            record.action = jObj.optString("action","");
            return record;
        }
        return null;
    }

    /**
     * Fields at their absent values are left out, so a record read with missing keys is written
     * back without them; an empty action is still written.
     */
    public JSONObject toJson() {
        JSONObject jObj = new JSONObject();
        try {
            if (this.id != -1) {
                jObj.put("id", this.id);
            }
            if (this.status != -1) {
                jObj.put("status", this.status);
            }
            if (this.pushTime != 0) {
                jObj.put("pushtime", this.pushTime);
            }
            if (this.action != null) {
                jObj.put("action", this.action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }

    /**
     * Compares id, status and action only; pushTime is ignored, and a null argument gives false.
     */
    public boolean isSameAs(PushRecord record) {
        if (record == null) {
            return false;
        }
        if (this.id == record.id && this.status == record.status && TextUtils.equals(this.action, record.action)) {
            return true;
        }
        return false;
    }
}
