/*
 * Passes each key and value it receives, with the owning continue-workout activity, straight on to
 * a static call in the firebase_analytics package.
 */
package running.tracker.gps.map.activity;

class ContinueWorkoutListener implements com.zj.lib.tts.g.a {

    final ContinueWorkoutActivity activity;

    ContinueWorkoutListener(ContinueWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String key, String value) {
        com.obrobex.firebase_analytics.c.a(activity, key, value);
    }
}
