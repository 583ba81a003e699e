/*
 * Keeps a de-duplicated list of group names and logs every action to AnalyticsLogger once per
 * group, in the order the groups were added. PromoTracker works on its own: it always logs one
 * fixed event, and the action is the stage prefix joined to the stored source. Groups must be
 * added before logEvent is called, or they receive nothing.
 */
package unnamed;

import android.content.Context;

import com.obrobex.firebase_analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the purchase screen's events: each event is logged once under every group (the entry
 * point and the A/B plan the screen was opened for).
 */
public class SalesTracker {
    private final List<String> groups = new ArrayList<>();

    /**
     * Duplicates are ignored, so a single logEvent call logs an action at most once per group.
     */
    public void addGroup(String group) {
        if (!groups.contains(group)) {
            groups.add(group);
        }
    }

    public boolean isEnabled(String group) {
        return groups.contains(group);
    }

    /**
     * With no groups added nothing is logged. With groups A and B, logEvent(ctx, "open") logs
     * ("A","open") and then ("B","open").
     */
    public void logEvent(Context context, String action) {
        for (String group : groups) {
            AnalyticsLogger.logEvent(context, group, action);
        }
    }

    public void trackEvent(Context context, String action) {
        logEvent(context, action);
    }

    /**
     * Events of the Black Friday promotion, each labelled with where the screen was opened from.
     */
    public static class PromoTracker {
        private static final String EVENT = "black_friday_iap";
        private String source = "";

        /**
         * The source is read each time an event is logged, not captured, so it applies to every
         * later call.
         */
        public void setSource(String source) {
            this.source = source;
        }

        /**
         * For example, with the source "home" this logs the action "show:home".
         */
        public void logShow(Context context) {
            AnalyticsLogger.logEvent(context, EVENT, "show:" + source);
        }

        public void logSubscribeClick(Context context) {
            AnalyticsLogger.logEvent(context, EVENT, "click:" + source);
        }

        public void notifyPurchased(Context context) {
            AnalyticsLogger.logEvent(context, EVENT, "purchased:" + source);
        }
    }
}
