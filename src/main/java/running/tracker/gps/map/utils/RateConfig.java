/*
 * Reads the app's remote configuration JSON and reports whether it turns the rating prompt on.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import org.json.JSONObject;

import unnamed.AppConfigUtil;

public class RateConfig extends AppConfigUtil {

    /**
     * True only when the JSON has "show_rate" equal to 1. An empty string, a missing key, another
     * number or a parse error all give false.
     */
    public static boolean shouldShowRate(Context context) {
        String JSON = AppConfigUtil.getConfigJson(context);
        if (!JSON.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(JSON);
                if (jsonObject.has("show_rate")) {
                    int show = jsonObject.getInt("show_rate");
                    if (show == 1) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
