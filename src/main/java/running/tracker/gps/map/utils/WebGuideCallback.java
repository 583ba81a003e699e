/*
 * Relays the permission-guide library's result to the app: a success becomes a local broadcast,
 * and a failure is ignored.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.Intent;

import com.cylalor.permissionguide.utils.GuideHelper;

import java.lang.ref.WeakReference;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class WebGuideCallback implements GuideHelper.Callback {

    final PermissionGuideManager owner;
    /**
     * Holds the application context weakly; once it has been collected, success sends nothing.
     */
    final WeakReference contextRef;

    WebGuideCallback(PermissionGuideManager owner, WeakReference contextRef) {
        this.owner = owner;
        this.contextRef = contextRef;
    }

    @Override
    public void onSuccess() {
        if (contextRef.get() != null) {
            // LocalBroadcastManager delivers only within this app's process, so only receivers
            // registered for this action in the app hear it.
            LocalBroadcastManager.getInstance((Context) contextRef.get()).sendBroadcast(new Intent("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_WEB_GUIDE_READY"));
        }
    }

    @Override
    public void onFailure(String str) {
    }
}
