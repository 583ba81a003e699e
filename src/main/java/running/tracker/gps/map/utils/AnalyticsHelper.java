/*
 * Sends analytics events through FirebaseEventLogger, each as a page string plus an action string.
 * EventReporter pairs an event name with a fixed lifecycle action. DistanceTracker reports large
 * jumps in distance between successive calls, and HealthSampler collects heart-rate readings and
 * reports their average. Both trackers keep static state, so reset() must be called before
 * reporting starts; until then their report methods do nothing.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import com.obrobex.firebase_analytics.FirebaseEventLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods to log or report specific analytics events.
 */
public class AnalyticsHelper {

    public static void logFirebaseEvent(Context context, String page, String action) {
        FirebaseEventLogger.logEvent(context,page,action);
    }

    /**
     * Each method passes the given event name as the page and a fixed stage word as the action, so
     * one event name yields separate entries per stage.
     */
    public static class EventReporter {

        public static void reportInit(Context context, String event) {
            logFirebaseEvent(context, event, "init");
        }

        public static void reportLoaded(Context context, String event) {
            logFirebaseEvent(context, event, "loaded");
        }

        public static void reportFailed(Context context,  String event) {
            logFirebaseEvent(context, event, "failed");
        }

        public static void reportClosed(Context context, String event) {
            logFirebaseEvent(context, event, "closeed");
        }
    }

    // 运动时的跑步距离 距离差>1000 上报firebase
    public static class DistanceTracker {

        /**
         * Starts negative so reportDistance ignores every call until reset() sets a baseline of
         * zero.
         */
        private static float lastDistance = -1.f;

        public static void reset() {
            lastDistance = 0.f;
        }

        public static void reportDistance(Context context, float curDistance) {
            if (lastDistance < 0) {
                return;
            }
            // The difference is truncated to whole units and measured from the previous call, not
            // from the start; for example last 0 and current 1500.7 gives 1500, which exceeds 1000
            // and logs the action "1500".
            int oThousand = (int) (curDistance - lastDistance);
            if (oThousand > 1000) {
                String oneTH = oThousand + "";
                logFirebaseEvent(context, "distance_health", oneTH);
            }
            // 更新上一次距离记录
            lastDistance = curDistance;
        }
    }

    public static class HealthSampler {

        /**
         * Stays null until reset(), so readings passed to addHeartRate before then are dropped and
         * reportAverageGpsHealth returns without logging.
         */
        private static List<Integer> heartRates;

        public static void reset() {
            heartRates = new ArrayList<>();
        }

        public static void addHeartRate(int hr) {
            if (heartRates != null) {
                heartRates.add(hr);
            }
        }

        public static void reportAverageGpsHealth(Context context) {
            if (context == null || heartRates == null || heartRates.size() == 0) {
                return;
            }
            float sum = 0;
            for (Integer hr : heartRates) {
                sum += hr;
            }
            // Example: readings 120, 121 and 121 sum to 362 and average 120.666..., which HALF_UP
            // rounding to one decimal turns into the action "120.7".
            float avg = sum / heartRates.size();

            // 保留一位小数
            BigDecimal bigDecimal = new BigDecimal(avg).setScale(1, RoundingMode.HALF_UP);
            String avgHRString = bigDecimal.floatValue() + "";
            String event = "gps_health";

            logFirebaseEvent(context, event, avgHRString);
        }

    }

}
