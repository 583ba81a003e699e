/*
 * Decides whether queued push records should be sent and performs the HTTP POST. sendPendingData
 * checks for a context, the simulationRunning flag, a config switch outside debug mode, a
 * non-empty Firebase token and FcmStorage.hasNewData. It then drops records whose push time has
 * passed and hands the rest to FcmSendTask on a new thread. That task calls back into postData,
 * which form-encodes the token, a version number, the data and any stale saved token, and reduces
 * the reply to "success" or an error text.
 */
package running.tracker.gps.map.fcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import running.tracker.gps.map.utils.SimulationHelper;

import unnamed.AppConfigUtil;
import unnamed.DebugConfig;

public class FcmSender {
    private static FcmSender instance = null;
    /**
     * -1 means the value is not yet read; the first isFcmEnabled call caches the "fcm_on" config
     * value, which defaults to 1, meaning enabled.
     */
    private int fcmEnabled = -1;

    private FcmSender() {
    }

    private boolean isFcmEnabled(Context mContext) {
        if (fcmEnabled == -1) {
            fcmEnabled = AppConfigUtil.getInt(mContext, "fcm_on", 1);
        }
        return fcmEnabled == 1;
    }

    public static FcmSender getInstance() {
        if (instance == null) {
            instance = new FcmSender();
        }
        return instance;
    }


    public void sendPendingData(Context context) {
        // Nothing happens unless SimulationHelper.simulationRunning is set; when DebugConfig.debug
        // is set, only the config switch is skipped.
        if (context != null && SimulationHelper.simulationRunning) {
            if (!DebugConfig.debug) {
                if (!isFcmEnabled(context)) {
                    return;
                }
            }
            String token = "";
            try {
                // Any Throwable from the token lookup is caught and leaves the token empty, which
                // ends the method below.
                token = FirebaseInstanceId.getInstance().getToken();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            if (TextUtils.isEmpty(token)) {
                return;
            }

            // Sending is skipped when the pending records match the last sent batch by id, status
            // and action.
            if(!FcmStorage.getInstance().hasNewData(context)){
                Log.e("fcm", "has no new Data");
                return;
            }
            Log.e("fcm", "has new Data");
            JSONArray sendingArray = FcmStorage.getInstance().getCurrentData(context);
            if(sendingArray == null || sendingArray.length()<=0){
                return;
            }
            try {
                JSONArray retArray = new JSONArray();
                // Records whose push time is not after this moment are left out of the send: with
                // check at 1000, pushtime 1500 is kept and 1000 is dropped. The filtered array is
                // not written back to storage.
                long check = System.currentTimeMillis();
                for (int i = 0; i < sendingArray.length(); i++) {
                    JSONObject jsonObject = sendingArray.getJSONObject(i);
                    PushRecord item = PushRecord.fromJson(jsonObject);
                    if (item != null) {
                        if (item.pushTime > check) {
                            retArray.put(jsonObject);
                        } else {
                            Log.e("fcm", "Clear " + item.id);
                        }
                    } else {
                        retArray.put(jsonObject);
                    }
                }
                sendingArray = retArray;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(sendingArray != null && sendingArray.length()>0){
                String sendData = sendingArray.toString();
                // The network call runs off the calling thread, so this method returns before the
                // result is known.
                new Thread(new FcmSendTask(this, context, token, sendData)).start();
            }
        }
    }

    /**
     * Returns "success" when a 200 reply body contains that word and the body itself for any other
     * 200 reply. Other status codes give an empty string, exceptions give
     * "ExceptionClass:message", and an empty token or data gives a fixed message.
     */
    final String postData(Context context, String token, String data, String url) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(data)) {
            return "Params is not right!";
        }
        HttpURLConnection connection = null;
        OutputStream stream = null;
        InputStreamReader reader = null;

        String result;
        try {
            URL target = new URL(url);
            connection = (HttpURLConnection) target.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Ten-second connect and read timeouts bound each attempt; a timeout comes back as an
            // exception string.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");

            String params = this.buildParams(context, token, data);
            if (params == null) {
                result = "";
                return result;
            }

            stream = connection.getOutputStream();
            stream.write(params.getBytes());
            // getResponseCode sends the written body and blocks until the server replies.
            if (200 == connection.getResponseCode()) {
                reader = new InputStreamReader(connection.getInputStream());
                char[] buffer = new char[8192];
                StringBuffer builder = new StringBuffer();

                int read;
                while ((read = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, read);
                }

                String response = builder.toString();
                if (response.contains("success")) {
                    result = "success";
                    return result;
                }

                return response;
            }

            result = "";
        } catch (Exception e) {
            e.printStackTrace();
            String error = e.getClass().getName() + ":" + e.getMessage();
            return error;
        } finally {
            // Cleanup runs on every path, including the early returns above; an IOException while
            // closing is only printed.
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }

                if (reader != null) {
                    reader.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Builds token=…&v=10&data=…, and appends badtoken with the previously saved token when one
     * exists and differs from the current one, e.g. saved A and current B add "&badtoken=A".
     */
    private String buildParams(Context context, String token, String data) {
        java.lang.StringBuffer buffer = new StringBuffer();
        buffer.append("token=");
        buffer.append(token);
        buffer.append("&v=");
        buffer.append(10);
        buffer.append("&data=");
        buffer.append(data);
        String savedToken = FcmStorage.getInstance().getToken(context);
        if (!TextUtils.isEmpty(savedToken) && !savedToken.equals(token)) {
            buffer.append("&badtoken=");
            buffer.append(savedToken);
        }

        return buffer.toString();
    }
}
