/*
 * Handles incoming Firebase data messages. A message whose eventid equals "1100" only reschedules
 * all reminders. Any other message has its "postdata" value parsed as a JSON array, and each
 * object carrying both action and pushtime is rebroadcast to WorkOutReceiver with that action, the
 * push time as setTime and the type "FCM".
 */
package running.tracker.gps.map.fcm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import running.tracker.gps.map.receiver.WorkOutReceiver;
import running.tracker.gps.map.utils.ReminderUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     * 当收到消息时调用
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println("=FCM=onMessageReceived==");
        Log.e("fcm", "onMessageReceived");
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            if (data != null) {
                // The reminder refresh returns early, so such a message never reaches the postdata
                // handling below.
                if (data.containsKey("eventid") && TextUtils.equals(data.get("eventid"), "1100")) {
                    ReminderUtils.rescheduleAll(this, false);
                    Log.e("fcm", "refresh reminder");
                    return;
                }

                String postdata = null;
                if (data.containsKey("postdata")) {
                    postdata = data.get("postdata");
                }
                Log.e("fcm", "Data:" + data.get("postdata"));
                try {
                    // A missing or malformed postdata makes this constructor throw, which the
                    // catch absorbs, so nothing is broadcast; an error on a later element stops
                    // the loop, but broadcasts already sent for earlier elements stand.
                    JSONArray jsonArray = new JSONArray(postdata);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        // Objects lacking either key are skipped; pushtime is read with optLong,
                        // so a non-numeric value becomes 0.
                        if (jobj.has("action") && jobj.has("pushtime")) {
                            String action = jobj.optString("action", "");
                            Intent mIntent = new Intent(this, WorkOutReceiver.class);
                            mIntent.setAction(action);
                            mIntent.putExtra("setTime", jobj.optLong("pushtime"));
                            mIntent.putExtra("type", "FCM");
                            sendBroadcast(mIntent);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
