/*
 * Forwards Android activity lifecycle callbacks to SessionState and logs each one under the
 * app-events logging behavior. Created, resumed and paused assert the main thread before updating
 * the session. Started and stopped adjust the shared static activityReferences counter, so it
 * tracks how many activities are currently started.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.Logger;

final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    ActivityTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log(LoggingBehavior.APP_EVENTS, SessionState.getTag(), "onActivityCreated");
        ThreadChecks.assertMainThread();
        SessionState.onActivityCreated(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(LoggingBehavior.APP_EVENTS, SessionState.getTag(), "onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(LoggingBehavior.APP_EVENTS, SessionState.getTag(), "onActivityPaused");
        ThreadChecks.assertMainThread();
        SessionState.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log(LoggingBehavior.APP_EVENTS, SessionState.getTag(), "onActivityResumed");
        ThreadChecks.assertMainThread();
        SessionState.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.log(LoggingBehavior.APP_EVENTS, SessionState.getTag(), "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Incremented on each start and decremented on each stop, so a balanced start/stop pair
        // returns this shared static count to its earlier value.
        SessionState.activityReferences = SessionState.activityReferences + 1;
        Logger.log(LoggingBehavior.APP_EVENTS, SessionState.getTag(), "onActivityStarted");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log(LoggingBehavior.APP_EVENTS, SessionState.getTag(), "onActivityStopped");
        // Event logging is told about the stop before the reference count drops.
        AppEventsLogger.onContextStop();
        SessionState.activityReferences = SessionState.activityReferences - 1;
    }
}
