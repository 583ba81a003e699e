/*
 * Foreground service that follows workout location from two sources at once: the platform GPS
 * provider, with this class as the LocationListener, and the fused provider through
 * GoogleLocationCallback when Google Play services is available. LocationModeTracker receives
 * fixes from both and decides which source reaches logLocation, which runs each fix through
 * LocationFilter and turns its accuracy into a signal level from 1 to 3. Signal levels pass
 * through handleSignalChange, which debounces spoken lost and found prompts, and each change is
 * broadcast locally. Log text is buffered in pendingLog and written to CrashLogger by a delayed
 * message. updateLocationListening starts or stops both sources according to AppState.
 */
package running.tracker.gps.map.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gses.paobujilu.R;
import com.zj.lib.tts.TtsHelper;

import java.util.Locale;

import running.tracker.gps.map.helpers.ActBroadCastReceiver;
import running.tracker.gps.map.helpers.WeakHandler;
import running.tracker.gps.map.utils.CrashLogger;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.LocationModeTracker;
import running.tracker.gps.map.utils.VoiceHelper;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.AppState;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.DebugConfig;
import unnamed.LocationFilter;
import unnamed.PlanData;
import unnamed.PlanInfo;
import unnamed.ServiceBinder;
import unnamed.UnitConverter;

public class WorkOutService
        extends Service
        implements LocationListener, WeakHandler.MessageListener, ActBroadCastReceiver.ReceiverCallback {

    private static final String TAG = "WorkOutService";

    /**
     * appendLog schedules this message 5 s ahead, and onMessage then calls flushLog.
     */
    private static final int MSG_FLUSH_LOG = 100;

    /**
     * Holds log lines joined by newlines until flushLog writes them out and empties the buffer.
     */
    private StringBuilder pendingLog = new StringBuilder(4096);

    String channelId = "workout_notification";
    private LocationManager locationManager;
    /**
     * Created in onCreate, returned from onBind and released in onDestroy.
     */
    ServiceBinder<WorkOutService> binder = null;
    /**
     * Routes messages to onMessage: 1 re-checks a deferred signal change, 3 runs the speed check,
     * 4 re-runs updateLocationListening, and MSG_FLUSH_LOG flushes the log.
     */
    WeakHandler<WorkOutService> messageHandler = null;
    ActBroadCastReceiver<WorkOutService> broadcastReceiver = null;
    NotificationChannel notificationChannel = null;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Read by both location callbacks and by WorkOutHandler; change it through setPaused so the
     * simulation loop starts and stops with it.
     */
    boolean isPaused = false;
    private boolean hasPlayServices = false;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    /**
     * True once location requests have been issued. LocationFailureListener, resetLocating and
     * unregisterLocationUpdates clear it so that updateLocationListening requests again.
     */
    boolean isLocating = false;
    /**
     * Latest raw level: -1 when GPS is off or listening has stopped, 0 when there is no fix, and 1
     * to 3 from the accuracy tests in logLocation.
     */
    private int lastSignal = -1;
    /**
     * The level handleSignalChange last settled on, compared against each new level to detect up
     * and down transitions.
     */
    private int previousSignal = -1;

    /**
     * lostTime and foundTime hold the elapsedRealtime of the last lost and found prompts; zero
     * means that prompt has not been spoken yet.
     */
    private long lostTime = 0;
    private long foundTime = 0;
    /**
     * Set only when the first fix arrives after setSignal(0); a lost transition within 10 s of it
     * is deferred.
     */
    private long signalChangeTime = 0;
    /**
     * Armed by setSignal(0), so the first rise to a fix after listening starts is silent and only
     * starts the signalChangeTime timer.
     */
    private boolean wasSignalZero = false;

    /**
     * Last values passed to buildNotification, reused by updateNotification to redraw with a new
     * pause state.
     */
    private long duration = 0;
    private float distance = 0;
    private int unit = 0;
    private String unitLabel = "";
    WorkOutHandler handler = new WorkOutHandler(this);
    /**
     * Starting point and current position of the paused simulation loop; cleared on resume so the
     * next pause reseeds from LocationFilter.
     */
    Location lastLocation;
    /**
     * Wall-clock time of the last volume change passed on to TtsHelper.
     */
    long lastVolumeTime = 0;

    /**
     * When isStart is true, this seeds LocationFilter with a last known fix and registers for GPS
     * updates every 1 s or 1 m; a failed request is only printed. Either way the signal is forced
     * to 0 and isLocating is set. It does nothing if locationManager has not been created yet,
     * which updateLocationListening does first.
     */
    @SuppressLint("MissingPermission")
    private void setDefaultLocation(boolean isStart) {
        Log.d("WorkOutService", "setDefaultLocation");
        if (locationManager == null) {
            return;
        }
        if (isStart) {
            try {
                updateLastLocation(null);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1.0F, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setSignal(0);
        isLocating = true;
    }

    private void initPowerManager() {
        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(Service.POWER_SERVICE);
        }
    }

    private void flushLog() {
        if (pendingLog.length() > 0) {
            // The write is asynchronous, and the buffer is emptied at once so the next flush does
            // not repeat these lines.
            CrashLogger.getInstance().appendCrashLogAsync(this, pendingLog.toString());
            pendingLog.setLength(0);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the app's chosen language, so getString in notifications and
        // prompts uses it.
        super.attachBaseContext(LanguageUtils.applyLanguage(newBase));
    }


    public void resetLocating() {
        this.isLocating = false;
        updateLocationListening();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return this.binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // A result of 0 is ConnectionResult.SUCCESS; only then does updateLocationListening also
        // start the fused provider.
        int status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (status == 0) {
            hasPlayServices = true;
        }
        this.binder = new ServiceBinder<>(this);
        this.messageHandler
                = new WeakHandler<>(this);
        this.broadcastReceiver
                = new ActBroadCastReceiver<>(this);
        IntentFilter filter = new IntentFilter("running.tracker.gps.map.ACTION_BROADCAST_NOTIFY_WORKOUT");
        filter.addAction("running.tracker.gps.map.ACTION_BROADCAST_BRING_UP_WORKOUT");
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction("android.location.PROVIDERS_CHANGED");
        // Matching broadcasts reach onAction through ActBroadCastReceiver.
        registerReceiver(this.broadcastReceiver, filter);

        initPowerManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutdown order: the log is flushed before the handlers are cleared, so the pending flush
        // message is not needed. Removing messages from handler also ends any paused simulation
        // loop.
        this.binder.release();
        setWakeLock(false);
        flushLog();
        stopForeground(true);

        this.messageHandler.removeCallbacksAndMessages(null);
        this.handler.removeCallbacksAndMessages(null);

        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
        }
        if (this.fusedLocationClient != null && this.locationCallback != null) {
            this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
        }

        ActBroadCastReceiver<WorkOutService> receiver = this.broadcastReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.broadcastReceiver = null;
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        if (DebugConfig.showDebugToast) {
            Toast.makeText(this, "androidShow", Toast.LENGTH_SHORT).show();
        }
        if (this.isPaused) {
            return;
        }
        appendLog(WorkoutUtils.buildLogEntry("AndroidLocation:" + LocationModeTracker.getInstance().describe()).toString());
        LocationModeTracker tracker = LocationModeTracker.getInstance();
        tracker.addAndroidLocation(location);
        if (tracker.isAndroidMode()) {
            logLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (!LocationModeTracker.getInstance().isAndroidMode()) {
            return;
        }
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            setSignal(-1);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (!LocationModeTracker.getInstance().isAndroidMode()) {
            return;
        }
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            setSignal(0);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent means the system recreated the service after killing it, as START_STICKY
        // requests, so message 2 is queued and the restart is logged.
        if (intent == null) {
            messageHandler.sendEmptyMessage(2);
            appendLog(WorkoutUtils.buildLogEntry("service restart from system").toString());
        }
        return START_STICKY;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (!LocationModeTracker.getInstance().isAndroidMode()) {
            return;
        }
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            switch (status) {
                case LocationProvider.AVAILABLE:
                    onSignalChanged(1);
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    onSignalChanged(0);
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    onSignalChanged(0);
                    break;
            }
        }
    }

    /**
     * Both static helpers ignore a null activity and only print exceptions thrown by the service
     * calls.
     */
    public static void stop(Activity context) {
        try {
            if (context == null) {
                return;
            }
            context.stopService(new Intent(context, WorkOutService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Activity context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, WorkOutService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private void requestFusedUpdates(boolean isStart) {
        if (isStart) {
            updateLastLocation(null);
            if (this.locationCallback == null) {
                this.locationCallback = new GoogleLocationCallback(this);
            }
            if (this.fusedLocationClient == null) {
                this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            }
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(500);
            locationRequest.setPriority(100);
            this.fusedLocationClient.requestLocationUpdates(locationRequest, this.locationCallback, null).addOnFailureListener(new LocationFailureListener(this));
        }
        if (this.fusedLocationClient != null) {
            this.fusedLocationClient.getLastLocation().addOnSuccessListener(new LocationSuccessListener(this));
            setSignal(0);
            isLocating = true;
        }
    }

    public void stopForegroundService() {
        stopForeground(true);
        WorkoutUtils.cancelAllNotifications(this);
    }

    /**
     * The raw level is stored as given, but -1 is passed to handleSignalChange as 0, so GPS going
     * off counts as a loss, for example -1 becomes 0.
     */
    void onSignalChanged(int signal) {
        Log.d(TAG, "old signal " + lastSignal + ", to " + signal + ", last say " + previousSignal);
        lastSignal = signal;
        handleSignalChange(lastSignal < 0 ? 0 : lastSignal);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_GPS_INFO"));
    }

    public void updateNotification(boolean isPause) {
        showNotification(duration, distance, unit, isPause, false);
    }

    /**
     * Nulls the manager and client so the next updateLocationListening builds new ones and
     * requests again.
     */
    public void unregisterLocationUpdates() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            this.locationManager = null;
        }
        if (this.fusedLocationClient != null && this.locationCallback != null) {
            this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
            this.fusedLocationClient = null;
        }
        this.isLocating = false;
    }

    /**
     * A new partial wake lock is created only when none is held, so repeated calls with true do
     * not stack. If anything throws, the held lock is released so the CPU is not kept awake.
     */
    public void setWakeLock(boolean set) {
        initPowerManager();
        try {
            if (set) {
                if (this.wakeLock == null || !this.wakeLock.isHeld()) {
                    this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MapRunner:WorkOutService");
                    this.wakeLock.acquire();
                }
            } else if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (this.wakeLock != null && this.wakeLock.isHeld()) {
                    this.wakeLock.release();
                }
            } catch (Exception releaseError) {
                releaseError.printStackTrace();
            }
        }
    }

    public int getSignal() {
        return this.lastSignal;
    }


    /**
     * Pausing starts the WorkOutHandler loop with a 500 ms period; earlier message 1 entries are
     * removed first so repeated calls never run two loops. Resuming drops every pending message,
     * which ends the loop.
     */
    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
        if (this.isPaused) {
            this.handler.removeMessages(1);
            Message message = new Message();
            message.arg1 = 500;
            message.what = 1;
            this.handler.sendMessageDelayed(message, message.arg1);
        } else {
            this.lastLocation = null;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A null location is replaced by the last known GPS fix, then by the last network fix. If
     * locationManager is null the argument is stored as given, null included. The
     * SecurityException thrown when permission is missing is caught.
     */
    void updateLastLocation(Location location) {
        try {
            if (this.locationManager != null) {
                if (location == null) {
                    location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (location == null) {
                    location = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            LocationFilter.getInstance().setLatestLocation(location);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
            case 1:
                // Replays the unclamped lastSignal after a deferral scheduled in
                // handleSignalChange, so the same transition is tested again once the wait has
                // passed.
                handleSignalChange(lastSignal);
                break;
            case MSG_FLUSH_LOG:
                flushLog();
                break;
            case 3:
                // Scheduled 3 s after logLocation; LocationFilter appends its speed check to this
                // entry.
                StringBuilder sb = WorkoutUtils.buildLogEntry("checkLocation");
                LocationFilter.getInstance().appendSpeedDebug(sb);
                break;
            case 4:
                updateLocationListening();
                break;
        }
    }

    /**
     * A rise from no fix (previousSignal below 1) to a fix is a found event, unless wasSignalZero
     * is armed: then the rise only starts signalChangeTime and disarms the flag. A drop from a fix
     * to 0 counts as lost only 10 s after signalChangeTime. For example, with signalChangeTime at
     * 100000 and a drop at 104000, 6000 ms remain, so message 1 re-checks at 110000. The early
     * return leaves previousSignal unchanged, so the re-check sees the same transition.
     */
    private void handleSignalChange(int signal) {
        long currentTime = SystemClock.elapsedRealtime();
        int event = -1; // 0=lost, 1=found, -1=none

        if (signal >= 1 && previousSignal < 1) {
            if (!wasSignalZero) {
                event = 1;
            } else {
                signalChangeTime = currentTime; // RESET TIMER!
                wasSignalZero = false;
            }
        } else if (signal == 0 && previousSignal > 0) {
            long elapsed = currentTime - signalChangeTime;
            long remaining = 10000 - elapsed;
            if (remaining > 0) {
                if (!messageHandler.hasMessages(1)) {
                    messageHandler.sendEmptyMessageDelayed(1, remaining);
                }
                return; // re-check once 10s have passed
            }
            event = 0;
        }

        // Prompts are spoken only for a granted, running workout of type 0. Each kind is limited
        // to once per 60 s, and otherwise any pending re-check is cancelled.
        if (AppState.locationGranted && AppState.workoutState > 0 && AppState.workoutType == 0) {
            if (event == 0) {
                if (lostTime == 0 || (currentTime - lostTime) > 60000) {
                    lostTime = currentTime;
                    appendLog("tts_lost");
                    VoiceHelper.speak(this, VoiceHelper.TipProvider.getTip(this, -1, 11), false);
                }

            } else if (event == 1) {
                if (foundTime == 0 || (currentTime - foundTime) > 60000) {
                    // A found prompt also waits 10 s after the last lost prompt. For example, lost
                    // at 200000 and found at 205000 gives 5000 ms remaining, so it re-checks at
                    // 210000; with lostTime still 0, remaining is negative and the prompt is
                    // spoken at once.
                    long elapsed = currentTime - lostTime;
                    long remaining = 10000 - elapsed;
                    if (remaining > 0) {
                        if (!messageHandler.hasMessages(1)) {
                            messageHandler.sendEmptyMessageDelayed(1, remaining);
                        }
                        return; // re-check once 10s have passed
                    }
                    foundTime = currentTime;
                    appendLog("tts_found");
                    VoiceHelper.speak(this, VoiceHelper.TipProvider.getTip(this, -1, 12), false);
                }
            }
        } else if (messageHandler.hasMessages(1)) {
            messageHandler.removeMessages(1);
        }
        previousSignal = signal;
    }

    public void showNotification(long duration, float distance, int unit, boolean isPause, boolean locating) {
        buildNotification(false, duration, distance, unit, isPause, 0, 0f, locating, null, null);
    }

    public void showNotificationWithStats(long duration, float distance, int unit, int tipRes, float speed, PlanData currentPlan, PlanInfo planInfo) {
        buildNotification(true, duration, distance, unit, false, tipRes, speed, false, currentPlan, planInfo);
    }

    /**
     * With no running workout, the foreground state and notifications are dropped instead. The
     * inputs are cached for updateNotification, and distance in metres becomes km, then miles when
     * unit is non-zero; for example 5000 m gives 5.0 km, or about 3.11 mi. Id 10 is reused so each
     * call replaces the same foreground notification.
     */
    private void buildNotification(boolean usePlanNotification, long duration, float distance, int unit, boolean isPause, int tipRes, float speed, boolean locating, PlanData currentPlan, PlanInfo planInfo) {
        if (AppState.workoutState <= 0) {
            stopForegroundService();
            return;
        }
        String unitString = unit != 0
                ? getString(R.string.unit_miles)
                : getString(R.string.unit_km);
        this.duration = duration;
        this.distance = distance;
        this.unit = unit;
        this.unitLabel = unitString;

        String time = WorkoutUtils.formatHms(duration);
        float convertedDistance = distance / 1000.0f;
        if (unit != 0) {
            convertedDistance = UnitConverter.kmToMiles(convertedDistance);
        }
        String formattedDistance = WorkoutUtils.formatDistance(convertedDistance);
        String timeLabel = getString(R.string.duration);
        this.notificationChannel = WorkoutUtils.ensureNotificationChannel(this, this.notificationChannel, this.channelId);
        Notification notification;
        if (usePlanNotification) {
            // A tipRes of 0 means no tip, so an empty string is shown.
            String tip = tipRes == 0 ? "" : getString(tipRes);
            notification = WorkoutUtils.buildPlanNotification(this, this.channelId, tip, time, formattedDistance, unitString, speed, currentPlan, planInfo);
        } else {
            notification = WorkoutUtils.buildWorkoutNotification(this, this.channelId, time, formattedDistance, timeLabel, unitString, !isPause, locating);
        }
        if (notification != null) {
            startForeground(10, notification);
        }
    }

    /**
     * With permission and workoutType 0, both sources are started if not already locating: fused
     * first, only with Play services, then GPS. A disabled GPS provider then forces level -1.
     * Otherwise an active session is torn down and set to -1. The isStart argument is always true
     * on this path.
     */
    public void updateLocationListening() {
        if (AppState.locationGranted && AppState.workoutType == 0) {
            if (this.locationManager == null) {
                this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            }
            if (!this.isLocating) {
                if (this.hasPlayServices) {
                    requestFusedUpdates(AppState.locationGranted);
                }
                setDefaultLocation(AppState.locationGranted);
            }
            if (this.isLocating && this.locationManager != null && !this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                setSignal(-1);
            }
        } else if (this.isLocating) {
            if (this.fusedLocationClient != null && this.locationCallback != null) {
                this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
            }
            if (this.locationManager != null) {
                this.locationManager.removeUpdates(this);
            }
            setSignal(-1);
            this.isLocating = false;
        }
    }

    private void setSignal(int signal) {
        // Setting previousSignal before notifying means handleSignalChange sees no transition, so
        // forced levels never trigger a prompt; a 0 also arms wasSignalZero.
        this.previousSignal = signal;
        if (signal == 0) {
            this.wasSignalZero = true;
        }
        onSignalChanged(signal);
    }

    /**
     * An empty message adds nothing but still schedules a flush. Only one flush is queued at a
     * time, so lines are batched for up to 5 s after the first one.
     */
    void appendLog(String message) {
        if (message.length() > 0) {
            if (pendingLog.length() > 0) {
                pendingLog.append("\n");
            }
            pendingLog.append(message);
        }
        if (!messageHandler.hasMessages(MSG_FLUSH_LOG)) {
            messageHandler.sendEmptyMessageDelayed(MSG_FLUSH_LOG, 5000);
        }
    }

    void logLocation(Location location) {
        // Only the fractional parts of latitude and longitude are logged, together with accuracy,
        // altitude and speed.
        String logMessage = String.format(Locale.getDefault(), "service %s: (%f, %f, %.0f, %.0f, %.2f)", location.getProvider(), WorkoutUtils.fractionalPart(location.getLatitude()), WorkoutUtils.fractionalPart(location.getLongitude()), location.getAccuracy(), location.getAltitude(), location.getSpeed());
        String logPrefix = (LocationModeTracker.getInstance().isGoogleMode() ? "google" : "android") + "  Location:--:";
        if (DebugConfig.showDebugToast) {
            Toast.makeText(this, logPrefix, Toast.LENGTH_SHORT).show();
        }

        StringBuilder debugLog = WorkoutUtils.buildLogEntry(logPrefix + logMessage);
        // A positive result restarts the 3 s timer for message 3; otherwise an existing timer is
        // kept and one is started only if none is queued.
        int usedCount = LocationFilter.getInstance().processFix(location, true, this.isPaused, debugLog);
        if (usedCount > 0) {
            this.messageHandler.removeMessages(3);
            this.messageHandler.sendEmptyMessageDelayed(3, 3000L);
        } else if (!this.messageHandler.hasMessages(3)) {
            this.messageHandler.sendEmptyMessageDelayed(3, 3000L);
        }

        appendLog(debugLog.toString());
        float accuracy = location.getAccuracy();
        // Accuracy in metres sets the level: 30 or less gives 3, under 100 gives 2, anything else
        // gives 1; for example 45 m gives 2.
        if (accuracy <= 30.0f) {
            onSignalChanged(3);
        } else if (accuracy < 100.0f) {
            onSignalChanged(2);
        } else {
            onSignalChanged(1);
        }
    }

    @Override
    public void onAction(Context context, String intentAction, Intent intent) {
        if ("running.tracker.gps.map.ACTION_BROADCAST_NOTIFY_WORKOUT".equals(intentAction)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_NOTIFY_WORKOUT"));
        } else if ("android.media.VOLUME_CHANGED_ACTION".equals(intentAction)) {
            long now = System.currentTimeMillis();
            if (now - this.lastVolumeTime > 500) {
                this.lastVolumeTime = now;
                TtsHelper.getInstance().onVolumeChanged(this);
            }
        }
    }
}
