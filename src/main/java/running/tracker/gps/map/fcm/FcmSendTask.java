/*
 * Posts queued push data with the current token on a worker thread, trying the primary endpoint
 * once and, on any result other than "success", the fallback endpoint once more. A success on
 * either attempt records the token and the sent data through FcmStorage.onSendSuccess and logs an
 * analytics event, and each failure is logged under its own event name.
 */
package running.tracker.gps.map.fcm;

import android.content.Context;
import android.util.Log;

import com.obrobex.firebase_analytics.EventLogger;

class FcmSendTask implements java.lang.Runnable {

    final FcmSender sender;
    final Context context;
    final String token;
    final String sendData;

    FcmSendTask(FcmSender sender, Context context, String token, String sendData) {
        this.sender = sender;
        this.context = context;
        this.token = token;
        this.sendData = sendData;
    }

    @Override
    public void run() {
        // postData returns exactly "success" only when the server reply contains that word; every
        // other string, including the empty one for a non-200 status, counts as failure.
        String result = sender.postData(context, token, sendData, "https://push-primary.example/gapi/notice/");
        if (result.equals("success")) {
            Log.e("fcm", "send success");
            FcmStorage.getInstance().onSendSuccess(context, token, sendData);
            EventLogger.logEvent(context, "FCM success", result);
        } else {
            Log.e("fcm", "send error:" + result);
            EventLogger.logEvent(context, "FCM error1", result);

            //失败时更换域名再发一次
            result = sender.postData(context, token, sendData, "https://push-fallback.example/gapi/notice/");
            if (result.equals("success")) {
                Log.e("fcm", "send success");
                FcmStorage.getInstance().onSendSuccess(context, token, sendData);
                EventLogger.logEvent(context, "FCM success", result);
            } else {
                Log.e("fcm", "send error:" + result);
                EventLogger.logEvent(context, "FCM error2", result);
            }
        }
    }
}
