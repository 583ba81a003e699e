/*
 * Presenter for a training-plan workout screen. The constructor reads the plan, style and continue
 * data from the intent, reuses or creates the static PlanTracker shared with PlanTrackerHolder,
 * and registers a local broadcast receiver. startWorkout starts and binds WorkOutService and
 * starts the tracker, and tracker callbacks push state, routes and segment ends to the view.
 * finishWorkout tears this down, opens the result screen and finishes the activity, while
 * detachView unbinds and releases the tracker. Static AppState fields carry mode, pause state and
 * permission flags between these steps.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.ContinueWorkoutActivity;
import running.tracker.gps.map.activity.ResultActivity;
import running.tracker.gps.map.helpers.ActBroadCastReceiver;
import running.tracker.gps.map.plan.activity.PlanWorkoutActivity;
import running.tracker.gps.map.plan.utils.PlanTracker;
import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.CrashLogger;
import running.tracker.gps.map.utils.SpeakWorkoutStatusHelper;
import running.tracker.gps.map.utils.WorkoutMemento;
import running.tracker.gps.map.utils.WorkoutUtils;

public class PlanWorkoutPresenter extends BasePresenter<PathListener> implements WorkoutController, PlanTracker.Listener, ActBroadCastReceiver.ReceiverCallback {
    private PlanData planData;
    PlanInfo style;
    private Handler handler = new Handler();
    /**
     * Static so it outlives a presenter; a new presenter reuses a running tracker and only swaps
     * the listener.
     */
    public static PlanTracker tracker;
    private RunRecord.PlanInfo continueData;
    private int screenMode;
    /**
     * Registered at the end of the constructor and unregistered in finishWorkout.
     */
    ActBroadCastReceiver<PlanWorkoutPresenter> receiver = null;
    WorkOutService service = null;
    /**
     * Set when bindService is issued, so later bind attempts do not bind again while the
     * connection is pending.
     */
    boolean isBinding = false;
    ServiceConnection connection = null;
    /**
     * Set by the full path of startWorkout; finishWorkout(false) does nothing while it is false.
     */
    private boolean isWorkoutActive = false;
    private boolean finished = false;

    public PlanWorkoutPresenter(PathListener view, Intent bundle) {
        super(view, bundle);
        // Without an activity, the fields stay null and no receiver is registered.
        if (view == null || view.getActivity() == null) {
            return;
        }
        finished = false;
        planData = (PlanData) bundle.getSerializableExtra("key_data");
        style = (PlanInfo) bundle.getSerializableExtra("key_style");
        continueData = (RunRecord.PlanInfo) bundle
                .getSerializableExtra("key_continue_data");
        screenMode = WorkoutUtils.getUnitType(view.getActivity());
        if (tracker == null) {
            tracker = new PlanTracker(view.getApplicationContext());
            PlanTrackerHolder.tracker = tracker;
        } else if (tracker.getStats() != null && tracker.getStats().isReverse()){
            AppState.pauseState = 0;
        }
        tracker.setListener(this);
        try {
            if (tracker.isRunning()) {
                // Continue data older than 2000 ms is discarded; for example, data created 3000 ms
                // ago is replaced by the last PlanInfo in RunRecord, flagged noContinue.
                if (continueData != null && System.currentTimeMillis() - continueData.createTime > 2000) {
                    continueData = null;
                }
                if (continueData == null) {
                    // If that list is empty, get(-1) throws and the catch below swallows it, which
                    // leaves continueData null.
                    continueData = (RunRecord.PlanInfo) RunRecord.getInstance().getPlanInfoList()
                            .get(RunRecord.getInstance().getPlanInfoList().size() - 1);
                    continueData.noContinue = true;
                }
            } else {
                if (WorkoutMemento.getInstance().hasMemento(view.getActivity())) {
                    // A saved memento with stale continue data hands off to
                    // ContinueWorkoutActivity and returns before the receiver is registered.
                    if (continueData != null && System.currentTimeMillis() - continueData.createTime > 2000) {
                        view.getActivity().startActivity(
                                new Intent(view.getActivity(), ContinueWorkoutActivity.class));
                        view.getActivity().finish();
                        finished = true;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiver = new ActBroadCastReceiver<>(this);
        IntentFilter intentFilter = new IntentFilter("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_WORKOUT_INFO");
        intentFilter.addAction("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_GPS_INFO");
        intentFilter.addAction("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_NOTIFY_WORKOUT");
        LocalBroadcastManager.getInstance(view.getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Tries to bind now and, if no service is connected yet, posts ReloadTask 500 ms later.
     */
    final void bindServiceDelayed() {
        bindWorkoutService();
        if (service == null) {
            handler.postDelayed(new ReloadTask(this), 500);
        }
    }

    @Override
    public void onAction(Context context, String action, Intent intent) {
        // Only the GPS info action is handled. The signal stays 0 until the service is bound, and
        // the flag is true unless the workout is on a treadmill.
        if ("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_GPS_INFO".equals(action)) {
            int signal = 0;
            if (service != null) {
                signal = service.getSignal();
            }
            if (view != null && context != null) {
                view.onStateChanged(!WorkoutUtils.isTreadmillWorkout(context), signal);
            }
        }
    }

    /**
     * Returns true only when the service is connected or a bind is already pending; returns false
     * when there is no activity or when it starts a bind.
     */
    private boolean bindWorkoutService() {
        if (view == null || view.getActivity() == null) {
            return false;
        }
        if (service == null && !isBinding) {
            isBinding = true;
            connection = new WorkOutServiceConnection(this);
            view.getActivity().bindService(new Intent(view.getActivity(),
                            WorkOutService.class), connection,
                    Context.BIND_AUTO_CREATE);
            return false;
        }
        return true;
    }

    private void stopTracking() {
        tracker.clearListener();
    }

    private void startTracking() {
        tracker.setListener(this);
    }


    public void finishWorkout(boolean skip) {
        if (view == null || view.getActivity() == null) {
            return;
        }
        // skip=true forces teardown even with no active workout.
        if (!skip && !isWorkoutActive) {
            return;
        }
        AppState.mode = 0;
        AppState.pauseState = 0;
        if (service != null) {
            service.setPaused(false);
            service.setWakeLock(false);
            service.unregisterLocationUpdates();
        }
        if (planData != null) {
            AnalyticsHelper.logFirebaseEvent(view.getActivity(), "plan_end", planData.getGoalUnit()
                    + "_" + planData.getSportType() + "_" + planData.getGoalValue());
        }
        AnalyticsHelper.HealthSampler.reportAverageGpsHealth(view.getActivity());
        CrashLogger.getInstance().appendCrashLogAsync(view.getActivity(),
                "end plan workout");
        LocationFilter.smoothLocation();
        if (tracker != null) {
            tracker.stop(false);
        }
        if (planData != null) {
            ResultActivity.PlanShareVo vo = new ResultActivity.PlanShareVo();
            vo.goalValue = planData.getGoalValue();
            vo.goalUnit = planData.getGoalUnit();
            vo.sportType = planData.getSportType();
            ResultActivity.startWithPlan(view.getActivity(), vo);
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(view.getActivity()).unregisterReceiver(receiver);
        }
        // Wrapped because unbindService throws when the connection is not registered.
        try {
            if (connection != null) {
                view.getActivity().unbindService(connection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.getActivity().finish();
        finished = true;
        isWorkoutActive = false;
    }

    public void startWorkout(boolean skip) {
        // Does nothing once finished. With skip and no continue data, it only starts plan
        // tracking, or resets the view if the plan has no segments, and never starts the service.
        if (view == null || view.getActivity() == null || finished) {
            return;
        }
        AppState.mode = 2;
        AppState.pauseState = 0;
        if (skip && continueData == null) {
            if (planData != null && planData.getSegments() != null
                    && planData.getSegments().size() > 0 && continueData == null) {
                startPlanTracking();
            } else {
                view.onReset();
            }
            return;
        }
        // default value.
        AppState.locationGranted = true;
        // From API 23 the runtime permission decides; below that, the flag stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(view.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AppState.locationGranted = false;
            }
        }
        isWorkoutActive = true;
        // The service is started before binding so the bind finds it running.
        WorkOutService.start(view.getActivity());
        bindServiceDelayed();
        AnalyticsHelper.HealthSampler.reset();
        AnalyticsHelper.DistanceTracker.reset();
        CrashLogger.getInstance().appendCrashLogAsync(view.getActivity(),
                "start plan workout");
        // Removed by detachView if the presenter detaches within the 1 s delay.
        handler.postDelayed(new WorkoutStartedTask(this), 1000);
        SpeakWorkoutStatusHelper.applySpeakWorkoutStatus(view.getActivity(),
                AppState.speakStatus);
        // Consumed once, so the speak setting applies only to this start.
        AppState.speakStatus = false;
        // A tracker already running from an earlier presenter keeps its state.
        if (tracker != null && !tracker.isRunning()) {
            tracker.start(planData, continueData, style, false);
        }
    }

    public PlanData getPlanData() {
        return planData;
    }

    public List<LatLng> getRoutePoints() {
        return RunRecord.getInstance().getPathPoints();
    }

    @Override
    public void end() {
        finishWorkout(false);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Each start/stop pair acts on only one side of API 26, so which pair reattaches or detaches
     * the tracker listener depends on the device level.
     */
    public void stopTrackingLegacy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopTracking();
        }
    }

    /**
     * Refreshes location listening on the bound service and, below API 26, reattaches the tracker
     * listener.
     */
    public void stopWorkoutService() {
        if (service != null) {
            service.updateLocationListening();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startTracking();
        }
    }

    public void startTrackingModern() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startTracking();
        }
    }

    public void stopTrackingModern() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopTracking();
        }
    }

    public void startPlanTracking() {
        if (tracker != null) {
            tracker.start(planData, continueData, style, true);
        }
    }

    /**
     * The extras use the keys the constructor reads; MainActivity.finishAll is called after the
     * new activity starts.
     */
    public static void launch(Activity activity, PlanData planData, PlanInfo style) {
        AnalyticsHelper.logFirebaseEvent(activity, "training_plan_workout",
                "start");
        Intent intent = new Intent(activity, PlanWorkoutActivity.class);
        intent.putExtra("key_data", planData);
        intent.putExtra("key_style", style);
        activity.startActivity(intent);
        MainActivity.finishAll();
    }

    public static void launchContinue(Activity activity, PlanData planData, PlanInfo style, RunRecord.PlanInfo continueInfo) {
        AnalyticsHelper.logFirebaseEvent(activity, "training_plan_workout",
                "continue");
        Intent intent = new Intent(activity, PlanWorkoutActivity.class);
        intent.putExtra("key_data", planData);
        intent.putExtra("key_style", style);
        // A clone is passed rather than the caller's instance.
        intent.putExtra("key_continue_data",
                continueInfo.clone());
        activity.startActivity(intent);
        MainActivity.finishAll();
    }

    public void setTrackingPaused(boolean skip) {
        if (tracker != null) {
            // Forwards the flag to tracker.skipSegment.
            tracker.skipSegment(skip);
        }
    }

    @Override
    public void onUpdate(PlanTracker.TrackState state) {

        if (state == null) {
            return;
        }
        // Updates are dropped while pauseState is 1 or without an activity.
        if (AppState.pauseState == 1) {
            return;
        }
        if (view == null || view.getActivity() == null) {
            return;
        }
        AnalyticsHelper.DistanceTracker.reportDistance(view.getActivity(), state.getPace());
        if (view != null) {
            view.addRemoveListener(state);
        }

    }

    public void pauseWorkout() {
        if (tracker != null) {
            tracker.stop(true);
        }
        if (view != null) {
            view.onReset();
        }
    }

    @Override
    public void onRouteChanged(List<LatLng> routePoints) {
        if (view != null) {
            view.onPointsReady(routePoints);
        }
    }

    @Override
    public void detachView() {
        // finishWorkout leaves connection set, so this unbind can repeat and is caught in the same
        // way.
        if (connection != null) {
            try {
                view.getActivity().unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            connection = null;
        }
        if (handler != null) {
            // Drops pending ReloadTask and WorkoutStartedTask posts so they cannot run after
            // detach.
            handler.removeCallbacksAndMessages(null);
        }
        if (tracker != null) {
            // Clears the listener so the static tracker stops calling this presenter.
            tracker.clearListener();
        }
        super.detachView();
    }


    @Override
    public void onSegmentEnd() {
        if (tracker != null) {
            tracker.stop(true);
        }
        if (view != null) {
            view.onReset();
        }
    }
}
