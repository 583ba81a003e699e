/*
 * Adapts Android's Application.ActivityLifecycleCallbacks to the LifecycleListener it wraps. Each
 * of the seven callbacks is passed on unchanged, with the same activity and bundle arguments, so
 * registering one instance with an Application routes every activity lifecycle event to that
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    final LifecycleHelper.FallbackListener fallbackListener;
    final LifecycleHelper.LifecycleListener lifecycleListener;

    /**
     * Both listeners are stored as given. The lifecycle listener must be non-null, since every
     * callback dereferences it without a check.
     */
    ActivityLifecycleAdapter(LifecycleHelper.FallbackListener fallbackListener, LifecycleHelper.LifecycleListener lifecycleListener) {
        this.fallbackListener = fallbackListener;
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.lifecycleListener.onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.lifecycleListener.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.lifecycleListener.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.lifecycleListener.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        this.lifecycleListener.onActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.lifecycleListener.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.lifecycleListener.onActivityStopped(activity);
    }
}
