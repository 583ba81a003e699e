/*
 * Handles the result of a location settings check. When the settings already meet the request,
 * nothing happens. When the failure can be resolved, the system resolution dialog is started on
 * the activity, if that activity is still alive. Other failures notify the optional error
 * callback. The activity is held weakly so a pending check does not keep it in memory, and the
 * request code given to the resolution tells the activity's result handler which kind of check was
 * made.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;

final class LocationSettingsCallback implements OnCompleteListener<LocationSettingsResponse> {

    /**
     * Held weakly; the resolution is skipped when the activity has been collected by the time the
     * task completes.
     */
    final WeakReference activityRef;

    /**
     * Selects request code 12290 when true and 12289 otherwise, so the activity's onActivityResult
     * can tell the two cases apart.
     */
    final boolean showResolution;

    final WorkoutUtils.ErrorCallback callback;

    LocationSettingsCallback(WeakReference weakReference, boolean z, WorkoutUtils.ErrorCallback errorCallback) {
        this.activityRef = weakReference;
        this.showResolution = z;
        this.callback = errorCallback;
    }

    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        String str;
        try {
            // getResult rethrows the task's failure as ApiException, so returning normally means
            // the settings check passed.
            task.getResult(ApiException.class);
            // 所有的位置设置都符合应用的要求
        } catch (ApiException e) {
            str="";
            Activity activity = (Activity) this.activityRef.get();
            switch (e.getStatusCode()) {
                // Status 6 is RESOLUTION_REQUIRED: the exception carries a pending intent for a
                // dialog the user can accept.
                case 6:
                    try {
                        // A status-6 exception that is not resolvable lands in the
                        // ClassCastException branch and reports an error.
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        if (activity != null) {
                            resolvable.startResolutionForResult(activity, this.showResolution ? 12290 : 12289);
                        }
                    } catch (IntentSender.SendIntentException e2) {
                        str="Intent发送错误";
                        WorkoutUtils.ErrorCallback errorCallback = this.callback;
                        if (errorCallback != null) {
                            errorCallback.error();
                        }
                    } catch (ClassCastException e3) {
                        str="类型强转错误";
                        WorkoutUtils.ErrorCallback errorCallback2 = this.callback;
                        if (errorCallback2 != null) {
                            errorCallback2.error();
                        }
                    } catch (Throwable th) {
                        str=th.getMessage();
                        WorkoutUtils.ErrorCallback errorCallback3 = this.callback;
                        if (errorCallback3 != null) {
                            errorCallback3.error();
                        }
                    }
                    break;
                // Status 16 is the canceled code; no error callback is fired for it.
                case 16:
                    str="用户取消";
                    break;
                // Every other status code reports an error to the callback, if one was given.
                default:
                    str="错误码" + e.getStatusCode();
                    WorkoutUtils.ErrorCallback errorCallback = this.callback;
                    if (errorCallback != null) {
                        errorCallback.error();
                    }
                    break;
            }
            TextUtils.isEmpty(str);
        }
    }
}
