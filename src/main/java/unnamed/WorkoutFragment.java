/*
 * Runs the live workout screen: it binds to WorkOutService, receives local broadcasts about GPS
 * and notification actions, and shows elapsed time, distance, pace and the value labelled kcal
 * from the static TrackRecorder. The numbers appear in a four-slot tab header (UP mode), a compact
 * map header (DOWN mode) or a full-screen StatsCoverFragment (FULL mode). Workout progress is
 * shared through static AppState fields and isWorkoutActive, which decide both what the layout
 * shows and whether teardown keeps the tracker alive. A workout is started by startWorkout and
 * finished by endWorkout, usually through the exit dialog. applyMapState is the one routine that
 * rearranges the layout for mode changes and for the pause (103) and lock (104) actions. The
 * nested GpsChecker watches the location setting and allows at most one GPS prompt per minute.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.gses.paobujilu.R;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.GetPermissionActivity;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.activity.ResultActivity;
import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.activity.WorkoutSettingActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.helpers.ActBroadCastReceiver;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.maps.views.LocationTrackerView;
import running.tracker.gps.map.maps.views.WorkoutUpMapView;
import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.CrashLogger;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.MotionMonitor;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.RemoteConfigFlags;
import running.tracker.gps.map.utils.SpeakWorkoutStatusHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.VoiceHelper;
import running.tracker.gps.map.utils.WorkoutMemento;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.CoolPressImageView;
import running.tracker.gps.map.views.TypefaceManager;

/**
 * Receives its own button clicks and the local broadcasts registered in registerBroadcastReceiver.
 * The host forwards back-key presses to handleBackKey.
 */
public class WorkoutFragment extends BaseFragment
    implements View.OnClickListener, ActBroadCastReceiver.ReceiverCallback {


    TextView mapTimeNumText;
    TextView mapTimeTitleText;
    TextView mapDistNumText;
    TextView mapDistTitleText;
    TextView mapMinNumText;
    TextView mapMinTitleText;

    FrameLayout fl_cover;
    ImageView iv_lock;
    public static String fragmentTag = "workoutFragment";
    private GpsChecker gpsChecker;
    StatsCoverFragment finishFragment;

    /**
     * bindAndStart posts message 3 here 500 ms later while no service is connected, and
     * hideUpMapView removes message 4. onCreate and onDestroyView clear every pending message and
     * callback so nothing runs against a discarded view.
     */
    Handler handler = new ServiceHandler(this);
    /**
     * Static so it outlives one view. startWorkout sets it and endWorkout clears it. While it is
     * true, onDestroyView keeps the tracker and the location updates alive, and initViews reuses
     * the tracker instead of replacing it.
     */
    public static boolean isWorkoutActive;
    /**
     * Static so the recording can outlive one view. initViews releases and replaces it unless a
     * workout is running.
     */
    static TrackRecorder sWorkoutTracker;
    TextView pauseCardText;
    TextView debugMovingText;

    FrameLayout musicFrame;
    CardView pauseCard;
    CardView mapStateCard;
    ConstraintLayout pauseUpLayout;
    TextView resumeText;
    AlertDialog resumeDialog;
    TextView endText;
    CoolPressImageView stopLockView;
    ImageView stopLockIcon;
    TextView unlockText;
    CardView startCard;
    TextView appNameText;
    TextView nameContentText;
    ConstraintLayout allContentLayout;
    ImageButton leftButton;
    ImageButton rightButton;
    CardView lockCard;
    RelativeLayout gpsNoLayout;
    RelativeLayout mapTopLayout;
    CardView gpsCard;
    CardView locateCard;
    AppBarLayout appBar;
    ImageView gpsSignalIcon;
    WorkoutUpMapView upMapView;
    LinearLayout adLayout;
    ConstraintLayout workoutNumberLayout;
    TextView titleTv2;
    TextView titleTv3;

    TextView titleTv1;
    TextView titleTv4;
    TextView titleNum2;
    TextView titleNum3;
    TextView titleNum1;
    TextView titleNum4;
    LinearLayout titleLayout1;
    LinearLayout titleLayout2;
    LinearLayout titleLayout3;
    LinearLayout titleLayout0;
    LinearLayout titleBottomLayout;
    View mapUpView;
    View mapUpViewGradient;
    LocationTrackerView locationTrackerView;
    private ViewStub mapStub;

    /**
     * Tab shown in each of the four header slots: updateStatsText fills slot t with the value and
     * label of tabIds[t]. The starting order is minutes, distance, pace, kcal.
     */
    int[] tabIds = new int[]{TAB_MIN, TAB_DISTANCE, TAB_PACE, TAB_KCAL};

    private static final int MAP_MODE_DOWN = 0;
    private static final int MAP_MODE_UP = 1;
    private static final int MAP_MODE_FULL = 2;

    private static final int TAB_MIN = 0;
    private static final int TAB_DISTANCE = 1;
    private static final int TAB_PACE = 2;
    private static final int TAB_KCAL = 3;


    /**
     * Compared with the current time to debounce clicks.
     */
    private long lastClickTime = 0;
    // 2 or 3, see setScreenLock
    private int screenLockMode = 3;
    /**
     * Upgrade prompt shown on the idle screen. updateVipLock decides whether it is visible.
     */
    View vipLockView;
    View vipLockIcon;
    /**
     * Holds the status-bar mode that was in effect before a screen lock, so unlocking can restore
     * it instead of forcing mode 3.
     */
    private int savedScreenLockMode = 3;

    // 103 while paused, 104 while the screen is locked
    private int pendingAction = -1;
    /**
     * Starts in UP mode. applyMapState writes it, and updateStatsText and the click handlers read
     * it to pick which views get the numbers.
     */
    int mapMode = MAP_MODE_UP;

    /**
     * Copy of the saved instance state. inflateMapView hands it to createMap so the map can
     * restore its camera after recreation. It stays null on a first launch.
     */
    private Bundle savedState = null;
    WorkOutService workoutService = null;
    ServiceConnection serviceConnection = null;
    /**
     * Set once a bind has been requested, so ensureServiceBound does not issue a second
     * bindService while the connection is still pending.
     */
    boolean serviceBinding = false;
    ActBroadCastReceiver<WorkoutFragment> broadcastReceiver = null;
    /**
     * Held weakly, so the referenced map state can be collected with its owner.
     */
    WeakReference<MapState> mapStateRef = null;
    /**
     * Filled by initViews from the platform dimen. The DOWN layout adds it to the app bar height
     * so the compact header sits below the status bar.
     */
    int statusBarHeight = 0;
    CoverFragment coverFragment;
    /**
     * Taken from the "continue_workout" argument, 0 when absent. startWorkout resets it to 0.
     */
    int continueFlag = 0;
    /**
     * A value of -1 means no height has been recorded. Switching to UP mode restores the app bar
     * height only when this is 0 or more.
     */
    int savedMapHeight = -1;
    /**
     * onStart sets this and onStop clears it. updateStats reads tracker values only while it is
     * true, so a stopped fragment does no text updates.
     */
    boolean isStarted = true;
    MusicPlayerFragment musicFragment;
    /**
     * Header labels. initViews sets the minutes and kcal labels. applyUnit sets the distance and
     * pace labels from the current unit.
     */
    String minsLabel;
    String distanceLabel;
    String paceLabel;
    String kcalLabel;

    /**
     * Returns true only when a cover was showing and was closed. Otherwise it returns false and
     * does nothing.
     */
    private boolean dismissCover() {
        if (coverFragment != null && coverFragment.isShowing()) {
            coverFragment.close();
            return true;
        }
        return false;
    }


    /**
     * With no service bound, the icon is reset to level 0. A -1 reading while location permission
     * is granted does not change the icon. Every other reading, including -1 without permission,
     * goes to updateGpsSignal.
     */
    private void refreshGpsSignal() {
        if (workoutService != null) {
            int signal = workoutService.getSignal();
            if (signal == -1 && AppState.locationGranted) {
                if (!isAdded() || getGpsChecker().isGpsEnabled(getActivity())) {
                    return;
                }
            } else {
                updateGpsSignal(signal);
            }
        } else {
            updateGpsSignal(0);
        }
    }


    /**
     * Non-forced refresh. updateStats ignores it while the pause overlay is up, so the paused
     * numbers stay as they were.
     */
    final void refreshUi() {
        updateStats(false);
    }

    /**
     * workoutState 0 is the idle start screen and 1 is a running workout. The ratio given to
     * AppBarRunnable starts at 2.58 and becomes 2.2 while running. The permission branch at the
     * end runs after the state branch and overrides the gradient visibility it set.
     */
    private void updateLayoutState() {
        if (!isAdded()) {
            return;
        }
        float ratio = 2.58f;
        if (AppState.workoutState == 0) {
            pauseCard.setVisibility(View.GONE);
            mapStateCard.setVisibility(View.GONE);
            lockCard.setVisibility(View.GONE);
            startCard.setVisibility(View.VISIBLE);

            appNameText.setVisibility(View.VISIBLE);
            nameContentText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.INVISIBLE);
            // Only the idle state decides whether the upgrade prompt shows. The running branch
            // hides it outright.
            updateVipLock();
            mapUpViewGradient.setVisibility(View.VISIBLE);

            adLayout.setVisibility(View.GONE);
            // Restyles an ad already placed in the layout with dark text. It returns early while
            // the ad layout has no children.
            applyAdStyleDark(adLayout);
        } else if (AppState.workoutState == 1) {
            pauseCard.setVisibility(View.VISIBLE);

            mapStateCard.setVisibility(View.VISIBLE);
            lockCard.setVisibility(View.VISIBLE);
            startCard.setVisibility(View.GONE);
            appNameText.setVisibility(View.GONE);
            nameContentText.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            vipLockView.setVisibility(View.GONE);
            vipLockIcon.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.ic_go_full);
            mapUpViewGradient.setVisibility(View.GONE);
            ratio = 2.2f;

            adLayout.setVisibility(View.VISIBLE);
            // Registers the callback again each time the running layout is applied. Other hosts
            // get no callback.
            if (isAdded() && getActivity() instanceof WorkoutActivity) {
                ((WorkoutActivity) getActivity()).setWorkoutCallback(new WorkoutActivityCallback(this));

            }
        }
        // Posted so the runnable runs after the current layout pass, when the app bar has been
        // measured.
        appBar.post(new AppBarRunnable(this, ratio));
        // Without location permission, the map and GPS card are replaced by the no-GPS layout
        // whatever the workout state.
        if (AppState.locationGranted) {
            gpsNoLayout.setVisibility(View.GONE);
            if (locationTrackerView != null) {
                locationTrackerView.setVisibility(View.VISIBLE);
            }
            if (AppState.workoutState == 0) {
                mapUpViewGradient.setVisibility(View.VISIBLE);
            } else if (AppState.workoutState == 1) {
                mapUpViewGradient.setVisibility(View.GONE);
            }
            gpsCard.setVisibility(View.VISIBLE);
        } else {
            gpsNoLayout.setVisibility(View.VISIBLE);
            if (locationTrackerView != null) {
                locationTrackerView.setVisibility(View.GONE);

            }
            gpsCard.setVisibility(View.GONE);
            mapUpViewGradient.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the normal running view after the stats cover: if paused, it resumes first so the
     * pause overlay is cleared. It then re-applies the layout, refreshes the numbers and passes
     * true to MainActivity.setTabBarVisible.
     */
    final void finishWorkoutView() {
        removeFinishFragment();
        if (AppState.pauseState == 1) {
            switchBottomState(103, false);
        }
        if (fl_cover != null) {
            fl_cover.setVisibility(View.GONE);
        }
        if (musicFragment != null) {
            musicFragment.setContainerVisibility(View.GONE);
        }
        updateLayoutState();
        refreshUi();
        notifyMainActivity(true);
    }


    /**
     * Returns true when a service is connected or a bind is already pending. Otherwise it creates
     * the connection, requests the bind (only while attached) and returns false, and the service
     * arrives later through WorkoutServiceConnection.
     */
    private boolean ensureServiceBound() {
        if (workoutService != null || serviceBinding) {
            return true;
        }
        serviceBinding = true;
        serviceConnection = new WorkoutServiceConnection(this);

        if (isAdded()) {
            getActivity().bindService(
                new Intent(getActivity(), WorkOutService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        }
        return false;
    }


    final void openSettings() {
        WorkoutSettingActivity.start(getActivity());
    }

    /**
     * A ViewStub can be inflated only once, so this must run once per view. The stub swaps itself
     * for the live map layout. Map creation errors are printed and skipped, and the projection
     * listener is still attached afterwards.
     */
    final void inflateMapView() {
        if (mapStub == null) {
            return;
        }
        mapStub.setLayoutResource(R.layout.common_gps_live_workout);
        locationTrackerView = (LocationTrackerView) mapStub.inflate();
        if (locationTrackerView == null) {
            return;
        }
        try {
            locationTrackerView.createMap(savedState);
            locationTrackerView.resumeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationTrackerView.setOnProjectionViewListener(new WorkoutMapCallback(this));
    }

    /**
     * The service is started before it is bound, so it keeps running after the fragment unbinds.
     * Any exception from either step is printed and ignored.
     */
    private void startWorkoutService() {
        if (!isAdded()) {
            return;
        }

        try {
            WorkOutService.start(getActivity());
            bindAndStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field after the commit lets getPanelState and updateStatsValues see that no
     * stats cover is present.
     */
    private void removeFinishFragment() {
        if (finishFragment != null) {
            androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(finishFragment);
            ft.commit();
            finishFragment = null;
        }
    }

    final void removeCoverFragment() {
        if (coverFragment != null) {
            androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(coverFragment);
            ft.commit();
            coverFragment = null;
        }
    }

    /**
     * When the tracker has recorded no distance (0 or less), the resume-or-discard dialog is shown
     * instead of the normal exit dialog. With no tracker at all, the exit dialog is shown.
     */
    private void showExitDialog() {
        if (!isAdded() || getActivity().isDestroyed()) {
            return;
        }
        if (sWorkoutTracker != null) {
            if (sWorkoutTracker.currentDistance <= 0) {
                showResumeDialog();
                return;
            }
        }
        AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "showExitDialog");
        ExitDialogFragment fragment = new ExitDialogFragment();
        fragment.setListener(new ExitDialogListener(this, fragment));
        fragment.show(getChildFragmentManager(), "DialogExit");
    }

    /**
     * The dialog is kept in resumeDialog. Discard and resume are handled by DiscardDialogListener
     * and DismissDialogListener.
     */
    private void showResumeDialog() {
        if (!isAdded()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.no_movements));
        builder.setMessage(getString(R.string.continue_or_discard));
        builder.setNegativeButton(getString(R.string.discard), new DiscardDialogListener(this));
        builder.setPositiveButton(getString(R.string.resume), new DismissDialogListener(this));
        resumeDialog = builder.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workout;
    }

    /**
     * Taps arriving after the fragment is detached are ignored, because most branches need
     * getActivity().
     */
    @Override
    public void onClick(View view) {
        if (!isAdded() ) {
            return;
        }
        switch (view.getId()) {
            case R.id.cv_pause:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "pause");
                // Action 103 with true shows the pause overlay and pauses the tracker. Action 103
                // with false, used by resume_tv below, undoes it.
                switchBottomState(103, true);

                break;
            case R.id.resume_tv:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "resume");
                switchBottomState(103, false);

                break;
            case R.id.end_tv:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "stop");
                showExitDialog();
                break;
            case R.id.cv_lock:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "lock");
                // Action 104 with true locks the screen. The unlock view below sends 104 with
                // false.
                switchBottomState(104, true);
                break;
            case R.id.iv_stop_lock:
                switchBottomState(104, false);
                break;
            case R.id.cv_start:

                AnalyticsHelper.logFirebaseEvent(getActivity(), "free_run_workout", "start");



                // Passing false means CoverDismissListener is created with isAutoPause false.
                requestGpsAndStart(false);
                break;
            case R.id.left_iv:
                if (leftButton.getVisibility() == View.VISIBLE) {
                    AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "go_setting");

                    openSettings();
                }
                break;
            case R.id.right_iv:
                // Full-screen mode is only offered during a running workout.
                if (AppState.workoutState == 1 && mapMode != MAP_MODE_FULL) {
                    AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "open_full_type");
                    setMapMode(mapMode, MAP_MODE_FULL);
                }
                break;
            case R.id.cv_map_locate:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "center_locate");

                centerLocate();
                break;
            case R.id.title_ll_1:
                // In DOWN mode a header tap returns to UP mode. In any other mode the tapped slot
                // swaps its tab through animateTabSwitch.
                if (mapMode == MAP_MODE_DOWN) {
                    if (mapMode != MAP_MODE_UP) {
                        setMapMode(mapMode, MAP_MODE_UP);
                    }
                } else {
                    animateTabSwitch(titleLayout1, titleNum2, titleTv2, TAB_DISTANCE);
                }
                break;
            case R.id.title_ll_2:
                if (mapMode == MAP_MODE_DOWN) {
                    if (mapMode != MAP_MODE_UP) {
                        setMapMode(mapMode, MAP_MODE_UP);
                    }
                } else {
                    animateTabSwitch(titleLayout2, titleNum3, titleTv3, TAB_PACE);
                }
                break;
            case R.id.title_ll_3:
                // This slot has no DOWN-mode check and swaps its tab in every mode.
                animateTabSwitch(titleLayout3, titleNum4, titleTv4, TAB_KCAL);
                break;
            case R.id.map_up_view:
                if (mapMode != MAP_MODE_DOWN) {
                    AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "open_map_type");
                    setMapMode(mapMode, MAP_MODE_DOWN);
                }
                break;
            case R.id.title_bottom_ll:
                if (mapMode != MAP_MODE_UP) {
                    setMapMode(mapMode, MAP_MODE_UP);
                }
                break;
            case R.id.cv_map_staute:
                // Toggles between modes: UP or FULL goes to DOWN, and DOWN goes back to UP.
                if (mapMode != MAP_MODE_DOWN) {
                    AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "open_map_type");
                    setMapMode(mapMode, MAP_MODE_DOWN);
                } else if (mapMode != MAP_MODE_UP) {
                    setMapMode(mapMode, MAP_MODE_UP);
                }
                break;
            case R.id.viplock_view:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "go iap");
                IapActivity.start(getActivity(), false, 32);
                break;
            case R.id.map_top_rl:
                // Re-applies UP mode even when UP is already current, which rebuilds the UP button
                // layout.
                setMapMode(mapMode, MAP_MODE_UP);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The handler is cleared before anything else so work left from an earlier instance cannot
     * run. Permission is taken as granted first and revoked only on Android 6.0 and later when the
     * check does not return 0, which is PackageManager.PERMISSION_GRANTED.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler.removeCallbacksAndMessages(null);
        if (savedInstanceState != null) {
            savedState = new Bundle(savedInstanceState);
        }
        if (getArguments() != null) {
            continueFlag = getArguments().getInt("continue_workout", 0);
        }
        AppState.locationGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            AppState.locationGranted = false;
        }
        UiUtils.startTtsConfig(getActivity().getApplicationContext());
        getGpsChecker();
        super.onCreate(savedInstanceState);
        // Registered here, again by initViews when the view is recreated, and unregistered in
        // onDestroyView.
        registerBroadcastReceiver();
    }

    /**
     * A new receiver is created on each call. The receiver forwards to onAction, which acts on the
     * GPS-info and notify-workout actions.
     */
    private void registerBroadcastReceiver() {
        broadcastReceiver = new ActBroadCastReceiver<>(this);
        IntentFilter intentFilter = new IntentFilter("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_WORKOUT_INFO");
        intentFilter.addAction("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_GPS_INFO");
        intentFilter.addAction("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_NOTIFY_WORKOUT");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
            broadcastReceiver, intentFilter);
    }

    /**
     * Teardown order: map first, then the tracker listener, because the listener points at this
     * view. The static tracker and the location updates are released only when no workout is
     * running. Then the service is unbound and the receiver unregistered while an activity is
     * still available, and finally pending messages and the GPS checker are dropped.
     */
    @Override
    public void onDestroyView() {
        try {
            if (locationTrackerView != null) {
                locationTrackerView.resetMap();
                locationTrackerView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (sWorkoutTracker != null) {
            // The listener is detached even when the tracker is kept, so a running workout does
            // not call back into views that are being destroyed.
            sWorkoutTracker.clearListener();
        }

        if (!isWorkoutActive) {
            if (sWorkoutTracker != null) {
                sWorkoutTracker.release();
            }

            if (workoutService != null) {
                workoutService.unregisterLocationUpdates();
            }
        }

        if (isAdded()) {
            try {
                if (serviceConnection != null) {
                    getActivity().unbindService(serviceConnection);
                }
                // Cleared so that ensureServiceBound binds again for the next view.
                workoutService = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (broadcastReceiver != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        }

        musicFragment = null;
        coverFragment = null;
        handler.removeCallbacksAndMessages(null);

        if (gpsChecker != null) {
            gpsChecker.release();
            gpsChecker = null;
        }

        dismissCover();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (locationTrackerView != null) {
                locationTrackerView.mapLowMemory();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (locationTrackerView != null) {
                locationTrackerView.pauseMap();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-applies units only when the saved unit type differs from the stored preference, for
     * example after returning from the settings screen. While idle, the service is told to leave
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            com.zj.lib.tts.TtsManager.getInstance(getActivity().getApplicationContext()).foreground = true;
            UiUtils.startTtsConfig(getActivity().getApplicationContext());

            final int unitType = WorkoutUtils.getUnitType(getActivity());
            if (unitType != this.unitType) {
                applyUnit(unitType);
            }
            updateVipLock();
        }

        try {
            if (locationTrackerView != null) {
                locationTrackerView.resumeMap();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (workoutService != null) {
            workoutService.updateLocationListening();
            if (AppState.workoutState == 0) {
                workoutService.stopForegroundService();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (locationTrackerView != null) {
                locationTrackerView.saveMapState(outState);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forces a stats refresh with true, so the numbers are current even while the pause overlay is
     * up.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        updateStats(true);
        try {
            if (locationTrackerView != null) {
                locationTrackerView.refreshProjection(isStarted);
                locationTrackerView.startMap();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
        try {
            if (locationTrackerView != null) {
                locationTrackerView.stopMap();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * The music fragment is created and committed only once per view and then only made visible.
     * onDestroyView drops the reference so the next view makes a new one.
     */
    private void showMusicFragment() {
        if (musicFragment == null) {
            musicFragment = new MusicPlayerFragment();
            androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fl_music, musicFragment);
            ft.commit();
        }
        musicFragment.setContainerVisibility(View.VISIBLE);
    }


    /**
     * Hides the overlay map and removes any pending message 4 so it is not redrawn after hiding.
     */
    private void hideUpMapView() {
        if (upMapView == null) {
            return;
        }
        upMapView.setVisibility(View.INVISIBLE);
        upMapView.initPaint();
        handler.removeMessages(4);
    }

    /**
     * The status bar height is read once here for the map-down header. Because the tracker field
     * is static, a tracker left from an earlier view is released before a new one is made, unless
     * a workout is running, in which case it is kept.
     */
    @Override
    public void initViews() {
        if (!isAdded())
            return;
        if (Build.VERSION.SDK_INT >= 21) {
            // The status bar height is looked up by name in the platform resources. If the lookup
            // fails, the previous value (0 at first) is kept.
            int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
            }
        }

        // Links the unlock button to unlockText so the press animation can drive that text.
        stopLockView.setAnimatorScale(true);
        stopLockView.setLinkageTextView(unlockText);

        // onDestroyView unregisters and clears the receiver, so a recreated view registers it
        // again here.
        if (broadcastReceiver == null) {
            registerBroadcastReceiver();
        }

        if (sWorkoutTracker == null || !isWorkoutActive) {
            if (sWorkoutTracker != null) {
                sWorkoutTracker.release();
            }
            sWorkoutTracker = new TrackRecorder(getContext());
        }
        // A kept tracker still needs the listener reattached, because onDestroyView detached it
        // from the old view.
        sWorkoutTracker.setListener(new MapUpdateListener(this));
        updateLayoutState();
        pauseUpLayout.setOnTouchListener(new TouchBlockListener(this));
        startWorkoutService();
        refreshUi();
        // Must run before the title labels below, because distanceLabel and paceLabel are set by
        // applyUnit.
        updateUnit();

        minsLabel = getString(R.string.mins);
        kcalLabel = getString(R.string.kcal);
        titleTv1.setText(minsLabel);
        titleTv2.setText(distanceLabel);
        titleTv3.setText(paceLabel);
        titleTv4.setText(kcalLabel);

        titleLayout1.setOnClickListener(this);
        titleLayout2.setOnClickListener(this);
        titleLayout3.setOnClickListener(this);
        mapUpView.setOnClickListener(this);
        titleBottomLayout.setOnClickListener(this);
        pauseCard.setOnClickListener(this);
        resumeText.setOnClickListener(this);
        stopLockView.setOnClickListener(this);
        endText.setOnClickListener(this);
        lockCard.setOnClickListener(this);
        startCard.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        locateCard.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        mapTopLayout.setOnClickListener(this);
        vipLockView.setOnClickListener(this);
        mapStateCard.setOnClickListener(this);

        Typeface numTypeface = TypefaceManager.getInstance().getEngschriftTypeface(getActivity());
        titleNum1.setTypeface(numTypeface);
        titleNum2.setTypeface(numTypeface);
        titleNum3.setTypeface(numTypeface);
        titleNum4.setTypeface(numTypeface);

        appNameText.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(getActivity()));
        String lang = LanguageUtils.getLanguageCode(getActivity());
        // Spanish on screens 330 dp wide or less gets a 12 sp app name. For example, 720 px at
        // density 2.25 is 320 dp and gets the smaller text.
        if ("es".equals(lang)) {
            int width = DensityUtils.pxToDp(getActivity(), DensityUtils.getScreenWidth(getActivity()));
            if (width <= 330) {
                appNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        }


        mapMinNumText.setTypeface(numTypeface);
        mapDistNumText.setTypeface(numTypeface);
        mapTimeNumText.setTypeface(numTypeface);

        // One runnable is posted for the next frame and another 50 ms later, both against the left
        // button's view queue.
        leftButton.post(new LayoutRunnable(this));
        leftButton.postDelayed(new DelayedLayoutRunnable(this), 50L);

    }


    /**
     * Asks for a bind. If no service is connected yet, any pending message 3 is replaced by a new
     * one 500 ms later, so at most one follow-up is queued.
     */
    public void bindAndStart() {
        ensureServiceBound();
        if (workoutService == null) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 500L);
        }
    }

    /**
     * Created lazily on first use. onDestroyView releases it and clears the field, so the next
     * call makes a new checker registered on the current activity.
     */
    public GpsChecker getGpsChecker() {
        if (gpsChecker == null) {
            gpsChecker = new GpsChecker(getActivity(), new WorkoutGpsCallback(this));
        }
        return gpsChecker;
    }

    @Override
    public void bindViews() {
        fl_cover = (FrameLayout) findView(R.id.fl_cover);
        iv_lock = (ImageView) findView(R.id.iv_lock);
        mapUpView = findView(R.id.map_up_view);
        titleBottomLayout = (LinearLayout) findView(R.id.title_bottom_ll);
        mapStub = (ViewStub) findView(R.id.lt_map);
        pauseCard = (CardView) findView(R.id.cv_pause);
        pauseUpLayout = (ConstraintLayout) findView(R.id.pause_up_cl);
        resumeText = (TextView) findView(R.id.resume_tv);
        lockCard = (CardView) findView(R.id.cv_lock);
        endText = (TextView) findView(R.id.end_tv);
        stopLockView = (CoolPressImageView) findView(R.id.iv_stop_lock);
        stopLockIcon = (ImageView) findView(R.id.iv_stop_lock_icon);
        unlockText = (TextView) findView(R.id.unlock_tv);
        allContentLayout = (ConstraintLayout) findView(R.id.all_content_cl);
        startCard = (CardView) findView(R.id.cv_start);
        appNameText = (TextView) findView(R.id.app_name);
        nameContentText = (TextView) findView(R.id.name_content_tv);
        leftButton = (ImageButton) findView(R.id.left_iv);
        rightButton = (ImageButton) findView(R.id.right_iv);
        mapUpViewGradient = findView(R.id.map_up_view_gradient);
        gpsNoLayout = (RelativeLayout) findView(R.id.gps_no_rl);
        gpsCard = (CardView) findView(R.id.cv_map_gps);
        locateCard = (CardView) findView(R.id.cv_map_locate);
        appBar = (AppBarLayout) findView(R.id.appbar);
        gpsSignalIcon = (ImageView) findView(R.id.gps_signal_iv);
        upMapView = (WorkoutUpMapView) findView(R.id.upmapview);
        adLayout = (LinearLayout) findView(R.id.ad_layout);
        workoutNumberLayout = (ConstraintLayout) findView(R.id.workout_number_cl);
        titleTv1 = (TextView) findView(R.id.title_tv_1);
        titleTv2 = (TextView) findView(R.id.title_tv_2);
        titleTv3 = (TextView) findView(R.id.title_tv_3);
        titleTv4 = (TextView) findView(R.id.title_tv_4);
        titleNum1 = (TextView) findView(R.id.title_num_1);
        titleNum2 = (TextView) findView(R.id.title_num_2);
        titleNum3 = (TextView) findView(R.id.title_num_3);
        titleNum4 = (TextView) findView(R.id.title_num_4);
        titleLayout1 = (LinearLayout) findView(R.id.title_ll_1);
        titleLayout2 = (LinearLayout) findView(R.id.title_ll_2);
        titleLayout3 = (LinearLayout) findView(R.id.title_ll_3);
        titleLayout0 = (LinearLayout) findView(R.id.title_ll_0);
        vipLockView = findView(R.id.viplock_view);
        vipLockIcon = findView(R.id.viplock_iv);

        mapMinNumText = (TextView) findView(R.id.map_min_num_tv);
        mapMinTitleText = (TextView) findView(R.id.map_min_title_tv);
        mapDistNumText = (TextView) findView(R.id.map_d_num_tv);
        mapDistTitleText = (TextView) findView(R.id.map_d_title_tv);
        mapTimeNumText = (TextView) findView(R.id.map_time_num_tv);
        mapTimeTitleText = (TextView) findView(R.id.map_time_title_tv);
        mapTopLayout = (RelativeLayout) findView(R.id.map_top_rl);
        pauseCardText = (TextView) findView(R.id.pause_card_tv);
        debugMovingText = (TextView) findView(R.id.debug_moving_tv);
        musicFrame = (FrameLayout) findView(R.id.fl_music);
        mapStateCard = (CardView) findView(R.id.cv_map_staute);

    }

    /**
     * Maps a header slot 0 to 3 to its number view. Any other index returns null, and
     * updateStatsText skips it.
     */
    private TextView getBigTitleTv(int n) {
        switch (n) {
            case 0:
                return titleNum1;
            case 1:
                return titleNum2;
            case 2:
                return titleNum3;
            case 3:
                return titleNum4;
            default:
                return null;
        }
    }

    /**
     * Same slot mapping as getBigTitleTv, for the label views.
     */
    private TextView getSmallTitleTv(int n) {
        switch (n) {
            case 0:
                return titleTv1;
            case 1:
                return titleTv2;
            case 2:
                return titleTv3;
            case 3:
                return titleTv4;
            default:
                return null;
        }
    }

    /**
     * GPS updates refresh the signal icon. A notify-workout broadcast while idle cancels the
     * notification. During a workout it toggles pause: pauseState 0 pauses and any other value
     * resumes.
     */
    @Override
    public void onAction(Context context, String action, Intent intent) {
        if ("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_GPS_INFO".equals(action)) {
            refreshGpsSignal();
        } else if ("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_NOTIFY_WORKOUT".equals(action)) {
            if (AppState.workoutState == 0) {
                if (isAdded()) {
                    WorkoutUtils.cancelWorkoutNotification(getActivity());
                }
            } else {
                if (AppState.pauseState == 0) {
                    switchBottomState(103, true);
                } else {
                    switchBottomState(103, false);
                }
            }
        }
    }

    /**
     * Every reading is added to the health sample, even when the icon will not change. A negative
     * reading shows level 1 when the last stored level is above 0, and otherwise shows the last
     * level. For example, a last level of 3 and a reading of -1 show gps_signal_1 while lastSignal
     * stays 3. Readings above 3 fall to gps_signal_0.
     */
    public void updateGpsSignal(int signal) {
        AnalyticsHelper.HealthSampler.addHeartRate(signal);

        if (AppState.lastSignal == signal) {
            return;
        }

        if (signal >= 0) {
            AppState.lastSignal = signal;
        } else {
            signal = (AppState.lastSignal > 0 ? 1 : AppState.lastSignal);
        }

        int res = R.drawable.gps_signal_0;
        switch (signal) {
            case 1:
                res = R.drawable.gps_signal_1;
                break;
            case 2:
                res = R.drawable.gps_signal_2;
                break;
            case 3:
                res = R.drawable.gps_signal_3;
                break;
        }
        if (gpsSignalIcon != null) {
            if (AppState.locationGranted) {
                gpsSignalIcon.setImageResource(res);
            } else {
                gpsSignalIcon.setImageResource(R.drawable.gps_plan_signal_0);
            }
        }
    }

    /**
     * If the permission screen had to be launched, nothing else happens here. Otherwise false goes
     * to MainActivity.setTabBarVisible and the GPS cover is shown.
     */
    public void requestGpsAndStart(boolean flag) {
        if (!isAdded()) {
            return;
        }
        if (GetPermissionActivity.launchIfNeeded(getActivity(), true, false)) {
            return;
        }
        notifyMainActivity(Boolean.valueOf(false));
        showGpsCover(flag);
    }

    /**
     * Does nothing until the map view has been inflated.
     */
    final void bindMapCallback() {
        if (locationTrackerView == null)
            return;
        locationTrackerView.projectPoints(new MapReadyCallback(this));


    }

    /**
     * Moves the map back onto the current location. It is a no-op before the map is inflated.
     */
    public void centerLocate() {
        if (locationTrackerView != null) {
            locationTrackerView.recenter(true);
        }
    }

    /**
     * Only the idle screen is affected. The prompt is hidden when the remote welcome-page flag is
     * not 2 or the user is VIP. With the flag at 2, a non-VIP user, or a detached fragment, it is
     * shown.
     */
    public void updateVipLock() {
        if (AppState.workoutState == 0) {
            if (isAdded() && (RemoteConfigFlags.getWelcomeIapPage(getActivity()) != 2 || PurchaseUtils.isVip(getActivity()))) {
                vipLockView.setVisibility(View.GONE);
                vipLockIcon.setVisibility(View.GONE);
            } else {
                vipLockView.setVisibility(View.VISIBLE);
                vipLockIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mode 2 passes false and mode 3 passes true to setTransparentStatusBar. Any other value is
     * stored but leaves the status bar as it is. A null activity changes nothing, not even the
     * stored mode.
     */
    public void setScreenLock(Activity activity, int screenLockMode) {
        if (activity == null) {
            return;
        }
        this.screenLockMode = screenLockMode;
        if (this.screenLockMode == 2) {
            UiUtils.setTransparentStatusBar(activity, false);

        } else if (this.screenLockMode == 3) {
            UiUtils.setTransparentStatusBar(activity, true);
        }
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        //return true to swallow the event
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppState.workoutState == 1) {
                if (pendingAction == 104) {
                    return true;
                }

                if (pendingAction == 103) {
                    switchBottomState(103, false);
                    return true;
                }

                if (mapMode == MAP_MODE_FULL) {
                    // getPanelState(true) ignores the stats cover, so this returns to UP or DOWN
                    // depending on whether the number layout is visible.
                    setMapMode(MAP_MODE_FULL, getPanelState(true));
                    return true;
                }

                if (mapMode == MAP_MODE_DOWN) {
                    setMapMode(mapMode, MAP_MODE_UP);
                    return true;
                }

                if (mapMode == MAP_MODE_UP) {
                    showExitDialog();
                    return true;
                }
            }  else if (coverFragment != null) {
                // With no workout running and a cover present, Back detaches the cover listener,
                // restores the transparent status bar, removes the cover and starts the workout
                // directly.
                coverFragment.setListener(null);
                if (isAdded()) {
                    setScreenLock(getActivity(), 3);
                }
                removeCoverFragment();
                if (fl_cover != null) {
                    fl_cover.setVisibility(View.GONE);
                }
                startWorkout(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the ad light grey title and description colors and the workout button shape. It does
     * nothing unless all three ad views are found.
     */
    private void applyAdStyleLight(View adLayout) {
        TextView titleTextView = (TextView) adLayout.findViewById(R.id.ad_title_textview);
        TextView descriptionTextView = (TextView) adLayout.findViewById(R.id.ad_describe_textview);
        Button actionButton = (Button) adLayout.findViewById(R.id.ad_action_button);

        if (titleTextView == null || descriptionTextView == null || actionButton == null) {
            return;
        }

        titleTextView.setTextColor(0xFFDCDCDC);
        descriptionTextView.setTextColor(0xFFC0C0C0);
        actionButton.setBackgroundResource(R.drawable.shape_ad_button_workout);
    }

    /**
     * Needs at least one child in the ad layout and all three ad views present. Otherwise it
     * leaves the ad as it is.
     */
    private void applyAdStyleDark(ViewGroup adLayout) {
        if (adLayout == null || adLayout.getChildCount() <= 0) {
            return;
        }

        TextView titleTextView = (TextView) adLayout.findViewById(R.id.ad_title_textview);
        TextView descriptionTextView = (TextView) adLayout.findViewById(R.id.ad_describe_textview);
        Button actionButton = (Button) adLayout.findViewById(R.id.ad_action_button);

        if (titleTextView == null || descriptionTextView == null || actionButton == null) {
            return;
        }

        titleTextView.setTextColor(getResources().getColor(R.color.black_1b));
        descriptionTextView.setTextColor(getResources().getColor(R.color.black_1b));
        actionButton.setBackgroundResource(R.drawable.shape_ad_button);
    }

    /**
     * isContinue true resumes a saved run: it is passed to the tracker, and the saved path points
     * are drawn on the map. workoutState must be 1 before updateLayoutState so the running layout
     * is applied.
     */
    void startWorkout(boolean isContinue) {
        if (!isAdded()) {
            return;
        }

        isWorkoutActive = true;
        PrefsHelper.putLong2(getActivity(), "activity_app_last_start_for_reminder", Long.valueOf(System.currentTimeMillis()));
        AppState.workoutState = 1;
        AppState.pauseState = 0;
        VoiceHelper.TipProvider.clearShownKeys();
        VoiceHelper.VoiceSettings.resetAnnounceState();

        showMusicFragment();

        updateLayoutState();
        WorkoutMemento.getInstance().enableMemento(getActivity());

        if (sWorkoutTracker != null) {
            sWorkoutTracker.start(isContinue);
        }

        SpeakWorkoutStatusHelper.applySpeakWorkoutStatus(getActivity(), AppState.speakPending);
        // The pending speak flag is used once and then cleared.
        AppState.speakPending = false;
        MotionMonitor.getInstance().start(getActivity());

        if (workoutService != null) {
            workoutService.updateLocationListening();
            workoutService.setWakeLock(true);
        }

        // Only a continued run has earlier path points to redraw.
        if (isContinue && locationTrackerView != null) {
            locationTrackerView.setRoutePoints(RunRecord.getInstance().getPathPoints());
        }

        if (locationTrackerView != null && locationTrackerView.followLocation) {
            centerLocate();
        }

        CrashLogger.getInstance().appendCrashLogAsync(getActivity(), "start workout");
        continueFlag = 0;
        if (workoutService != null) {
            // When DebugConfig is enabled, the service is put into its paused mode right after
            // start.
            if (DebugConfig.enabled) {
                workoutService.setPaused(true);
            }
        }
        AnalyticsHelper.logFirebaseEvent(getActivity(), "workout_page", "startWorkout");
        AnalyticsHelper.HealthSampler.reset();
        AnalyticsHelper.DistanceTracker.reset();
        // StartWorkoutRunnable runs one second after start, after the analytics trackers have been
        // reset.
        handler.postDelayed(new StartWorkoutRunnable(this), 1000L);
    }

    /**
     * Shortcut for the action branch of applyMapState: both map modes are -1 and isLock becomes
     * its last argument.
     */
    private void switchBottomState(int action, boolean isLock) {
        applyMapState(-1, -1, action, isLock);
    }

    /**
     * Shortcut for the mode branch: an action of -1 tells applyMapState to change the map mode.
     */
    void setMapMode(int oldMode, int newMode) {
        applyMapState(oldMode, newMode, -1, false);
    }

    /**
     * Passes the flag to MainActivity.setTabBarVisible. Other host activities are left alone.
     */
    private void notifyMainActivity(boolean paused) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabBarVisible(paused);
        }
    }

    /**
     * A negative action means a map-mode change from oldState to newState. Otherwise action 103
     * pauses or resumes and 104 locks or unlocks, with the last argument choosing which. Each
     * branch ends by refreshing the numbers or updating the notification.
     */
    private void applyMapState(int oldState, int newState, int action, boolean paused) {
        if (!isAdded()) {
            return;
        }

        if (action < 0) {
            // Entering FULL shows the stats cover over everything and pauses the hidden map until
            // the cover is left.
            if (newState == MAP_MODE_FULL) {
                mapMode = newState;
                showCoverFragment();
                try {
                    if (locationTrackerView != null) {
                        locationTrackerView.pauseMap();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                refreshUi();
                return;
            } else {
                // Leaving FULL resumes the map and removes the cover but does not rebuild the
                // button layout. The layout from before FULL is still in place, and mapMode is set
                // to newState.
                if (oldState == MAP_MODE_FULL) {
                    mapMode = newState;
                    try {
                        if (locationTrackerView != null) {
                            locationTrackerView.resumeMap();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    setScreenLock(getActivity(), 3);
                    fl_cover.setVisibility(View.GONE);
                    removeFinishFragment();
                    refreshUi();
                    return;
                }

                if (newState == MAP_MODE_DOWN) {
                    workoutNumberLayout.setVisibility(View.GONE);
                    mapTopLayout.setVisibility(View.VISIBLE);
                    mapUpView.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE marks DOWN mode. The pause and lock branches test
                    // for INVISIBLE so they leave the music frame hidden in DOWN mode.
                    musicFrame.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams lp = appBar.getLayoutParams();
                    if (lp != null) {
                        // The compact header height is the map_top_rl_height dimen plus the status
                        // bar, because the header sits under a transparent status bar.
                        lp.height = getResources().getDimensionPixelSize(R.dimen.map_top_rl_height) + statusBarHeight;
                        appBar.setLayoutParams(lp);
                    }
                    int size = getResources().getDimensionPixelSize(R.dimen.button_map_size);
                    // DOWN layout: the map toggle is pinned 18 dp from the left, level with the
                    // pause button. The pause button becomes a square to its right with no text,
                    // and lock is pinned 18 dp from the right.
                    ConstraintLayout.LayoutParams cll = new ConstraintLayout.LayoutParams(size, size);
                    cll.leftToLeft = 0;
                    cll.topToTop = R.id.cv_pause;
                    cll.bottomToBottom = R.id.cv_pause;
                    cll.leftMargin = DensityUtils.dpToPx(getActivity(), 18.0f);
                    mapStateCard.setLayoutParams(cll);

                    int pauseSize = getResources().getDimensionPixelSize(R.dimen.pause_button_map_height);
                    ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(pauseSize, pauseSize);
                    clp.leftToRight = R.id.cv_map_staute;
                    clp.bottomToTop = R.id.fl_music;
                    clp.leftMargin = DensityUtils.dpToPx(getActivity(), 12.0f);
                    clp.bottomMargin = DensityUtils.dpToPx(getActivity(), 14.0f);
                    pauseCard.setLayoutParams(clp);

                    pauseCardText.setText("");
                    pauseCardText.setCompoundDrawablePadding(0);


                    ConstraintLayout.LayoutParams clp2 = new ConstraintLayout.LayoutParams(size, size);
                    clp2.rightToRight = 0;
                    clp2.topToTop = R.id.cv_pause;
                    clp2.bottomToBottom = R.id.cv_pause;
                    clp2.rightMargin = DensityUtils.dpToPx(getActivity(), 18.0f);
                    lockCard.setLayoutParams(clp2);

                } else if (newState == MAP_MODE_UP) {
                    mapTopLayout.setVisibility(View.GONE);
                    workoutNumberLayout.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams lp = appBar.getLayoutParams();
                    if (lp != null) {
                        // The previous app bar height is restored only when one has been recorded.
                        // Otherwise the app bar keeps its DOWN height.
                        if (savedMapHeight >= 0) {
                            lp.height = savedMapHeight;
                            appBar.setLayoutParams(lp);
                        }
                    }
                    mapUpView.setVisibility(View.VISIBLE);
                    musicFrame.setVisibility(View.VISIBLE);

                    int size = getResources().getDimensionPixelSize(R.dimen.button_map_size);
                    // UP layout: a wider pause button with its label is centred above the music
                    // frame, and the map toggle and lock buttons are centred in the space on
                    // either side.
                    ConstraintLayout.LayoutParams cll = new ConstraintLayout.LayoutParams(size, size);
                    cll.leftToLeft = 0;
                    cll.rightToLeft = R.id.cv_pause;
                    cll.topToTop = R.id.cv_pause;
                    cll.bottomToBottom = R.id.cv_pause;
                    cll.horizontalBias = 0.5f;
                    mapStateCard.setLayoutParams(cll);

                    ConstraintLayout.LayoutParams pauseParams = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.pause_button_map_width), getResources().getDimensionPixelSize(R.dimen.pause_button_map_height));
                    pauseParams.leftToLeft = 0;
                    pauseParams.rightToRight = 0;
                    pauseParams.bottomToTop = R.id.fl_music;
                    pauseParams.bottomMargin = DensityUtils.dpToPx(getActivity(), 14.0f);

                    pauseCard.setLayoutParams(pauseParams);
                    pauseCardText.setText(getString(R.string.pause));
                    pauseCardText.setCompoundDrawablePadding(DensityUtils.dpToPx(getActivity(), 12.0f));

                    ConstraintLayout.LayoutParams clp2 = new ConstraintLayout.LayoutParams(size, size);
                    clp2.rightToRight = 0;
                    clp2.leftToRight = R.id.cv_pause;
                    clp2.topToTop = R.id.cv_pause;
                    clp2.bottomToBottom = R.id.cv_pause;
                    clp2.horizontalBias = 0.5f;
                    lockCard.setLayoutParams(clp2);

                }
                appBar.setVisibility(View.VISIBLE);
                mapMode = newState;
                refreshUi();
                return;
            }
        }

        if (action == 103) {
            if (paused) {
                // Pausing sets pendingAction to 103 so handleBackKey and updateStats know the
                // overlay is up, and shows resume and end over a tinted background.
                pendingAction = 103;
                AppState.pauseState = 1;
                pauseCard.setVisibility(View.GONE);
                mapStateCard.setVisibility(View.GONE);
                lockCard.setVisibility(View.GONE);
                resumeText.setVisibility(View.VISIBLE);
                endText.setVisibility(View.VISIBLE);
                stopLockView.setVisibility(View.GONE);
                stopLockIcon.setVisibility(View.GONE);
                unlockText.setVisibility(View.GONE);
                pauseUpLayout.setVisibility(View.VISIBLE);
                pauseUpLayout.setBackgroundColor(getResources().getColor(R.color.up_view_bg));

                if (sWorkoutTracker != null) {
                    sWorkoutTracker.pause();
                }
                adLayout.setVisibility(View.GONE);
                if (musicFrame.getVisibility() != View.INVISIBLE) {
                    musicFrame.setVisibility(View.GONE);
                }

                if (AppState.workoutState == 1) {
                    // The spoken tip is only given while a workout is running.
                    VoiceHelper.speak(getActivity(), VoiceHelper.TipProvider.getTip(getActivity(), -1, 9), false);
                }
            } else {
                pendingAction = -1;
                AppState.pauseState = 0;
                if (finishFragment != null) {
                    finishFragment.setPaused(false);
                }

                if (sWorkoutTracker != null) {
                    sWorkoutTracker.resume();
                }

                pauseCard.setVisibility(View.VISIBLE);
                mapStateCard.setVisibility(View.VISIBLE);
                lockCard.setVisibility(View.VISIBLE);
                if (musicFrame.getVisibility() != View.INVISIBLE) {
                    musicFrame.setVisibility(View.VISIBLE);
                }
                unlockText.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                pauseUpLayout.setVisibility(View.GONE);

                if (AppState.workoutState == 1) {
                    VoiceHelper.speak(getActivity(), VoiceHelper.TipProvider.getTip(getActivity(), -1, 10), false);
                }
            }

            if (workoutService != null) {
                // The notification is told whether the workout is now paused.
                workoutService.updateNotification(AppState.pauseState == 1);
            }
        } else if (action == 104) {
            if (sWorkoutTracker != null) {
                // The tracker is given the lock flag as well: true while locked, false when
                // unlocked.
                sWorkoutTracker.setActive(paused);
            }
            if (paused) {
                centerLocate();
                pendingAction = 104;
                pauseCard.setVisibility(View.GONE);
                mapStateCard.setVisibility(View.GONE);
                lockCard.setVisibility(View.GONE);
                resumeText.setVisibility(View.GONE);
                endText.setVisibility(View.GONE);

                adLayout.setVisibility(View.GONE);
                if (musicFragment != null) {
                    musicFragment.setContainerVisibility(View.GONE);
                }
                stopLockView.reset();
                stopLockIcon.setVisibility(View.VISIBLE);
                stopLockView.setVisibility(View.VISIBLE);

                pauseUpLayout.setVisibility(View.VISIBLE);
                unlockText.setVisibility(View.VISIBLE);
                pauseUpLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

                // Saves the current status-bar mode before forcing mode 2, so unlocking restores
                // it.
                savedScreenLockMode = screenLockMode;
                setScreenLock(getActivity(), 2);

                appBar.setBackgroundColor(getResources().getColor(R.color.black));
                // Locked UP mode shows the overlay map, hides the corner buttons and turns the
                // header text white on the black app bar.
                if (mapMode == MAP_MODE_UP) {
                    showUpMapView();
                    rightButton.setVisibility(View.INVISIBLE);
                    leftButton.setVisibility(View.INVISIBLE);

                    int color = getResources().getColor(R.color.white);
                    titleTv1.setTextColor(color);
                    titleTv2.setTextColor(color);
                    titleTv3.setTextColor(color);
                    titleTv4.setTextColor(color);
                    titleNum1.setTextColor(color);
                    titleNum2.setTextColor(color);
                    titleNum3.setTextColor(color);
                    titleNum4.setTextColor(color);

                } else if (mapMode == MAP_MODE_DOWN) {
                    showUpMapView();

                    mapTopLayout.setBackgroundColor(getResources().getColor(R.color.black));
                    int color = getResources().getColor(R.color.white);

                    mapMinNumText.setTextColor(color);
                    mapMinTitleText.setTextColor(color);
                    mapDistNumText.setTextColor(color);
                    mapDistTitleText.setTextColor(color);
                    mapTimeNumText.setTextColor(color);
                    mapTimeTitleText.setTextColor(color);
                }
            } else {
                // Unlocking restores the controls, the saved status-bar mode and the white app
                // bar.
                pendingAction = -1;
                if (finishFragment != null) {
                    finishFragment.setPaused(true);
                }
                pauseCard.setVisibility(View.VISIBLE);
                mapStateCard.setVisibility(View.VISIBLE);
                lockCard.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
                if (musicFragment != null) {
                    musicFragment.setContainerVisibility(View.VISIBLE);
                }

                pauseUpLayout.setVisibility(View.GONE);
                unlockText.setVisibility(View.GONE);

                setScreenLock(getActivity(), savedScreenLockMode);

                appBar.setBackgroundColor(getResources().getColor(R.color.white));

                if (mapMode == MAP_MODE_UP) {
                    // After the overlay map is hidden, the tracker listener is notified again.
                    hideUpMapView();

                    if (sWorkoutTracker != null) {
                        sWorkoutTracker.notifyListener();
                    }

                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.VISIBLE);

                    int color = getResources().getColor(R.color.black_number);

                    titleTv1.setTextColor(color);
                    titleTv2.setTextColor(color);
                    titleTv3.setTextColor(color);
                    titleTv4.setTextColor(color);
                    titleNum1.setTextColor(color);
                    titleNum2.setTextColor(color);
                    titleNum3.setTextColor(color);
                    titleNum4.setTextColor(color);
                } else if (mapMode == MAP_MODE_DOWN) {
                    hideUpMapView();

                    if (sWorkoutTracker != null) {
                        sWorkoutTracker.notifyListener();
                    }

                    mapTopLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    int color = getResources().getColor(R.color.black_number);

                    mapMinNumText.setTextColor(color);
                    mapMinTitleText.setTextColor(color);
                    mapDistNumText.setTextColor(color);
                    mapDistTitleText.setTextColor(color);
                    mapTimeNumText.setTextColor(color);
                    mapTimeTitleText.setTextColor(color);

                }
            }
        }
    }

    /**
     * With isFullMode false and a stats cover present, reports full mode. Otherwise it reports UP
     * while the stats number layout is visible, and DOWN when it is hidden or not yet bound.
     */
    final int getPanelState(boolean isFullMode) {
        if (!isFullMode && finishFragment != null) {
            return MAP_MODE_FULL;
        }
        return workoutNumberLayout == null ? MAP_MODE_DOWN : (workoutNumberLayout.getVisibility() == View.VISIBLE ? MAP_MODE_UP : MAP_MODE_DOWN);
    }

    /**
     * requestGps returns true when it has started a GPS prompt, and then the cover is not shown.
     * Within 60 seconds of the last check it returns false without checking, so the cover is shown
     * even if GPS is still off.
     */
    void showGpsCover(boolean isAutoPause) {
        if (!isAdded()) {
            return;
        }
        if (getGpsChecker().requestGps(true)) {
            return;
        }

        setScreenLock(getActivity(), 2);
        if (fl_cover != null) {
            fl_cover.setVisibility(View.VISIBLE);
        }

        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // A fresh cover is made on each call. Its dismiss listener keeps the isAutoPause flag.
        coverFragment = new CoverFragment();
        coverFragment.setDismissable(true);
        coverFragment.setListener(new CoverDismissListener(this, isAutoPause));
        ft.replace(R.id.fl_cover, coverFragment);
        ft.commit();
    }

    /**
     * Reuses an existing stats cover if there is one, reattaching a new listener each time.
     * FragmentTransitionListener runs once the transaction commits.
     */
    private void showCoverFragment() {
        setScreenLock(getActivity(), 2);
        if (fl_cover != null) {
            fl_cover.setVisibility(View.VISIBLE);
        }

        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (finishFragment == null) {
            finishFragment = new StatsCoverFragment();
        }
        finishFragment.setListener(new WorkoutPageListener(this));
        ft.replace(R.id.fl_cover, finishFragment);
        ft.runOnCommit(new FragmentTransitionListener(this));
        ft.commit();
    }

    /**
     * Shows the overlay map and asks the map to project its points for it.
     */
    private void showUpMapView() {
        if (upMapView == null) {
            return;
        }
        upMapView.setVisibility(View.VISIBLE);
        upMapView.initPaint();
        bindMapCallback();
    }

    public void updateUnit() {
        if (!isAdded()) {
            return;
        }
        // Reads the stored unit preference and applies it.
        applyUnit(WorkoutUtils.getUnitType(getActivity()));
    }

    /**
     * 0 is kilometres. Any other value shows miles.
     */
    private int unitType;

    /**
     * Sets the distance and pace labels, for example "Pace(min/km)" for unit 0, then refreshes the
     * numbers. The unit is also passed to the stats cover and the tracker.
     */
    public void applyUnit(int unit) {
        unitType = unit;
        if (unitType != 0) {
            distanceLabel = getString(R.string.unit_miles);
            paceLabel = getString(R.string.pace) + "(" + getString(R.string.unit_min_miles) + ")";
        } else {
            distanceLabel = getString(R.string.unit_km);
            paceLabel = getString(R.string.pace) + "(" + getString(R.string.unit_min_km) + ")";
        }
        refreshUi();

        if (finishFragment != null) {
            finishFragment.setUnit(unitType);
        }

        if (sWorkoutTracker != null) {
            sWorkoutTracker.setType(unitType);
        }
    }

    /**
     * Distance arrives in metres: 5000 m becomes 5.0 km, which is converted to miles when the unit
     * is not 0 before formatting. Pace is formatted from whole seconds, with 0 used when there is
     * no usable speed. The last argument is shown unformatted under the kcal label.
     */
    void updateStatsValues(long elapsedRealtimeMillis, float totalDistance, float lastSpeed, float lastIncrementalDistance) {

        if (isAdded()) {
            AnalyticsHelper.DistanceTracker.reportDistance(getActivity(), totalDistance);
        }

        String hms = WorkoutUtils.formatHms(elapsedRealtimeMillis);

        float distanceKm = totalDistance / 1000.0f;
        // unit 0 is kilometres, anything else miles
        String distanceStr = WorkoutUtils.formatDistance(unitType != 0 ? UnitConverter.kmToMiles(distanceKm) : distanceKm);

        int paceSeconds = (int) WorkoutUtils.paceOrZero(lastSpeed, unitType);
        String paceStr = WorkoutUtils.formatTime(paceSeconds, true);

        String calStr = String.valueOf(lastIncrementalDistance);

        // In FULL mode the numbers go only to the stats cover. If no cover exists, they fall
        // through to updateStatsText.
        if (mapMode == MAP_MODE_FULL) {
            if (finishFragment != null) {
                finishFragment.updateStats(hms, distanceStr, paceStr, calStr);
                return;
            }
        }
        updateStatsText(hms, distanceStr, paceStr, calStr);

    }

    /**
     * isCurrent true forces an update even while paused. When idle, zero placeholders are shown
     * instead of tracker values.
     */
    private void updateStats(boolean isCurrent) {
        if (!isAdded()) {
            return;
        }

        // while paused, only a forced refresh updates the numbers
        if (pendingAction == 103 && !isCurrent) {
            return;
        }

        if (AppState.workoutState != 1) {
            updateStatsText("00:00:00", "0:00", "00:00", "0.0");
            return;
        }

        // Tracker values are read only while the fragment is started.
        if (sWorkoutTracker != null && isStarted) {
            updateStatsValues(sWorkoutTracker.totalTime,
                sWorkoutTracker.currentDistance, sWorkoutTracker.currentSpeed, sWorkoutTracker.peakValue);
        }
    }

    /**
     * Fades titleLayout0 and the tapped slot out over 200 ms. SwapAnimationListener receives the
     * slot's views and target tab when the fade of the tapped slot ends.
     */
    private void animateTabSwitch(final LinearLayout layout, final TextView numstv, final TextView titlestv, final int position) {
        if (layout == null || titleLayout0 == null) {
            return;
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(titleLayout0, "alpha", 1.0f, 0.0f);
        animator1.setDuration(200);
        animator1.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "alpha", 1.0f, 0.0f);
        animator.setDuration(200);
        animator.addListener(new SwapAnimationListener(this, layout, numstv, titlestv, position));
        animator.start();

    }

    /**
     * DOWN mode fills the three compact header pairs, leaving out the kcal value. UP mode fills
     * each header slot by its tab. FULL mode changes nothing here.
     */
    private void updateStatsText(String v1, String d, String pace, String cal) {
        if (mapMode == MAP_MODE_DOWN) {
            mapMinNumText.setText(v1);
            mapMinTitleText.setText(minsLabel);

            mapDistNumText.setText(d);
            mapDistTitleText.setText(distanceLabel);

            mapTimeNumText.setText(pace);
            mapTimeTitleText.setText(paceLabel);
        } else if (mapMode == MAP_MODE_UP) {
            for (int t = 0; t < tabIds.length; t++) {
                TextView tv1 = getBigTitleTv(t);
                TextView tv2 = getSmallTitleTv(t);
                if (tv1 == null || tv2 == null) continue;
                switch (tabIds[t]) {
                    case TAB_MIN:
                        tv1.setText(v1);
                        tv2.setText(minsLabel);
                        break;
                    case TAB_DISTANCE:
                        tv1.setText(d);
                        tv2.setText(distanceLabel);
                        break;
                    case TAB_PACE:
                        tv1.setText(pace);
                        tv2.setText(paceLabel);
                        break;
                    case TAB_KCAL:
                        tv1.setText(cal);
                        tv2.setText(kcalLabel);
                        break;

                }
            }
        }


    }

    /**
     * Teardown runs before the navigation: the service stops waking and listening, and the
     * tracker, motion monitor and speech are stopped. adValue true opens the result screen and
     * finishes the activity. Otherwise stopService false returns to the main screen, and true
     * schedules ResultDelayRunnable. adValue is false in that branch, so the delay is 0 ms.
     */
    void endWorkout(final boolean stopService, final boolean adValue) {
        if (!isAdded()) {
            return;
        }

        isWorkoutActive = false;

        if (workoutService != null) {
            workoutService.setPaused(false);
            workoutService.setWakeLock(false);
            workoutService.unregisterLocationUpdates();
        }

        WorkoutMemento.getInstance().disableMemento(getActivity());

        if (sWorkoutTracker != null) {
            sWorkoutTracker.stop();
        }

        MotionMonitor.getInstance().stop(getActivity());

        AnalyticsHelper.HealthSampler.reportAverageGpsHealth(getActivity());


        removeCoverFragment();
        CrashLogger.getInstance().appendCrashLogAsync(getActivity(), "end workout");
        // workoutState is reset after the cover is removed, so later layout updates show the idle
        // screen.
        AppState.workoutState = 0;

        com.zj.lib.tts.TtsPlayer.getInstance().stop(getActivity());

        if (adValue) {
            ResultActivity.start4(getActivity());
            getActivity().finish();
        } else {
            RunRecord.getInstance().getTime();
            if (!stopService) {
                MainActivity.start(getActivity(), false, false, 5);
                if (getActivity() instanceof WorkoutActivity) {
                    ((WorkoutActivity) getActivity()).closeWorkout();
                }
            } else {
                handler.postDelayed(new ResultDelayRunnable(this), adValue ? 2000L : 0);
            }
        }
    }

    /**
     * Re-applies the layout for the current state and asks the service to restart locating.
     */
    public void refreshWorkout() {
        updateLayoutState();
        if (workoutService != null) {
            workoutService.resetLocating();
        }
    }

    /**
     * Observes the location setting and prompts the user when GPS is off. GpsCallback reports the
     * outcome to its owner. release must be called when the owner goes away, to drop the observer
     * and any pending callbacks.
     */
    public static class GpsChecker {

        /**
         * Starts at 0 so the first request is never rate-limited.
         */
        private long lastCheckTime = 0;
        private Handler checkHandler = new Handler();
        /**
         * Set after the system enable request is sent. While it is set, a further request shows
         * the GPS-off dialog instead, and onGpsResult clears it.
         */
        boolean isChecking = false;
        FragmentActivity hostActivity;
        /**
         * Registered in the constructor on the setting URI below and unregistered in release.
         */
        private final ContentObserver gpsObserver = new SettingsObserver(this, null);
        GpsCallback callback;

        public interface GpsCallback {
            void onEnabled();

            void onDisabled();
        }

        public GpsChecker(FragmentActivity activity, GpsCallback callback) {
            this.hostActivity = activity;
            this.callback = callback;
            if (hostActivity != null && gpsObserver != null) {
                hostActivity.getApplicationContext().getContentResolver().registerContentObserver(
                        Settings.Secure.getUriFor("location_providers_allowed"), false, gpsObserver);
            }
        }

        /**
         * Does nothing once the host activity is gone or destroyed. Otherwise it shows the GPS-off
         * dialog, whose buttons both carry the isAutoPause flag.
         */
        final void checkGpsEnabled(boolean isAutoPause) {
            if (hostActivity == null || hostActivity.isDestroyed()) {
                return;
            }
            WorkoutUtils.buildGpsOffDialog(hostActivity, new DialogConfirmListener(this, isAutoPause), new DialogCancelListener(this, isAutoPause));
        }

        /**
         * true reports onDisabled at once. false posts CallbackRunnable one second later. Both
         * clear isChecking so the next request sends the system prompt again.
         */
        private void onGpsResult(boolean isResume) {
            isChecking = false;
            if (isResume) {
                if (callback != null) {
                    callback.onDisabled();
                }
            } else {
                if (checkHandler != null) {
                    checkHandler.postDelayed(new CallbackRunnable(this), 1000);
                }
            }
        }

        /**
         * Returns true only when permission is granted and GPS is off, meaning a prompt was
         * started. For example, a call at t=0 checks, and a call at t=30 s returns false
         * unchecked. A later call that finds GPS on returns false.
         */
        public boolean requestGps(boolean isAutoPause) {
            if (hostActivity == null) {
                return false;
            }
            // check at most once a minute
            if (System.currentTimeMillis() - lastCheckTime <= 60000) {
                return false;
            }
            lastCheckTime = System.currentTimeMillis();

            boolean requestResult = AppState.locationGranted && !isGpsEnabled(hostActivity);

            if (requestResult) {
                if (!isChecking) {
                    WorkoutUtils.requestLocationEnable(hostActivity, isAutoPause, new ErrorCallbackHandler(this, isAutoPause));
                    isChecking = true;
                } else {
                    checkGpsEnabled(isAutoPause);
                }
            }
            return requestResult;
        }

        /**
         * A null context counts as GPS disabled. Only the GPS provider is checked, not network
         * location.
         */
        public boolean isGpsEnabled(Context context) {
            if (context == null) {
                return false;
            }
            LocationManager service = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            return service != null && service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        /**
         * Request code 12289 reports a result through onGpsResult(false) and 12290 through
         * onGpsResult(true). Other codes return false so the caller can handle them.
         */
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 12289) {
                onGpsResult(false);
                return true;
            }
            if (requestCode == 12290) {
                onGpsResult(true);
                return true;
            }
            return false;
        }

        /**
         * Removes pending callbacks, drops the callback and the observer, and clears the activity,
         * so later calls to requestGps return false.
         */
        public void release() {
            checkHandler.removeCallbacksAndMessages(null);
            callback = null;
            if (hostActivity != null && gpsObserver != null) {
                hostActivity.getContentResolver().unregisterContentObserver(gpsObserver);
            }
            hostActivity = null;
        }
    }

}
