/*
 * Drives the live display of a plan workout: it binds the layout's views and turns each
 * PlanTracker.TrackState it receives into the lap timer, progress bars, pace, distance and calorie
 * text. It also switches the screen between the normal data panel, a live map and a treadmill
 * placeholder. A WeakHandler orders startup: initData posts message 1 at 50 ms to inflate the map
 * stub once, then message 2 at 100 ms to apply the paused or locked layout. start supplies the
 * segment and state, and updateWorkoutState redraws from the stored state. Lock, pause and map
 * taps share the fields controlsHidden and mapVisible, reapply visibility through
 * applyMapVisibility, and forward requests to the inherited listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.gses.paobujilu.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import running.tracker.gps.map.activity.WorkoutSettingActivity;
import running.tracker.gps.map.helpers.WeakHandler;
import running.tracker.gps.map.plan.utils.PlanTracker;
import running.tracker.gps.map.plan.utils.SoundHelper;
import running.tracker.gps.map.plan.utils.TextSizer;
import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.plan.view.LocationLiveTrackerView;
import running.tracker.gps.map.plan.view.ProgressRectFrameLayout;
import running.tracker.gps.map.plan.view.ProgressSegmentView;
import running.tracker.gps.map.plan.view.PulseDrawable;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Extends ProgressHelper, which supplies findView, the listener used throughout and the layout
 * hooks overridden below. Delayed handler messages arrive in onMessage, and every button tap
 * arrives in onClick.
 */
public class WorkoutContentFragment extends ProgressHelper implements WeakHandler.MessageListener, View.OnClickListener {
    // Data fields
    TextView dataCalorie;
    TextView dataDistance;
    TextView dataSpeed;
    TextView dataTime;

    ProgressSegmentView progressSegments;
    ProgressRectFrameLayout progressFrame;
    ImageView ivPreWorkout;
    ImageView ivSettings;
    TextView tvTimeLeft;
    ImageView ivGpsSignal;
    TextView tvGps;
    TextView tvWorkoutStatus;
    TextView tvTime;
    TextView tvTotalProgress;
    ImageView ivNextWorkout;

    ImageView ivPause;
    ImageView ivMap;
    ImageView ivLock;
    ImageView ivMapRipple;

    ImageView ivMapClose;
    ImageView ivMapLocate;
    ImageView ivMapPause;
    ImageView ivMapLock;
    ImageView ivMapSatellite;

    Group groupNoMap;
    ViewStub ltMap;

    View separator1;
    View separator2;
    View separator3;

    TextView tvLabelDistance;
    TextView tvLabelKcal;
    TextView tvLabelSpeed;
    TextView tvLabelTime;

    TextView tvSkip;
    TextView tvFakeTotalProgress;

    // State
    private WeakHandler<WorkoutContentFragment> handler = null;
    /**
     * Pulsing background behind the map button. It is created only while the map button has never
     * been clicked, so it can stay null and every use checks for that.
     */
    PulseDrawable rippleDrawable = null;
    /**
     * Segment passed to start; the spoken announcements in updateWorkoutState run only when it is
     * a WarmUpSegment.
     */
    private WorkoutSegment workoutPlan;
    /**
     * Last state given to start or updateWorkoutState, stored even when null; it is redrawn on
     * resume, after setupSegments and whenever setControlsHidden runs.
     */
    private PlanTracker.TrackState workoutState;
    /**
     * True when start received a WarmUpSegment; it selects the ready branch of updateWorkoutState
     * and the exit dialog on back.
     */
    private boolean warmUpPhase = false;
    /**
     * Set by start and cleared only by clearPendingStart; checkPendingStart reads it to pause once
     * during warm-up.
     */
    private boolean pendingStart = false;
    /**
     * At most one of liveTracker and noGpsView is set, because ensureLiveMap inflates the single
     * ViewStub once: the map for GPS workouts, the placeholder for treadmill ones. Both stay null
     * until message 1 runs.
     */
    LocationLiveTrackerView liveTracker = null;
    View noGpsView = null;
    /**
     * Treadmill flag, read in initViews, onResume and ensureLiveMap; when true the distance and
     * pace figures are dimmed and, outside the ready stage, the map button and ripple keep their
     * hidden state.
     */
    private boolean noGpsMode;
    /**
     * Lock state, written by setMapMode only when its remember flag is true; message 2 and
     * togglePause read it to re-lock the screen.
     */
    private boolean controlsHidden = false;
    /**
     * Whether the map is open. Only applyMapVisibility with propagate true changes it; other
     * callers pass it back in so the map stays as it is.
     */
    private boolean mapVisible = false;
    /**
     * Last non-negative GPS level given to updateSignal, reused when a negative level arrives.
     */
    int signalLevel = 0;
    int lastSignalLevel = -1;
    /**
     * When true, signal changes stop the ripple instead of starting it; loaded from the stored
     * map-click flag and set on the first map tap.
     */
    boolean useCompactMap = false;
    /**
     * Toggled by the satellite button, which then shows the icon for the other mode.
     */
    private boolean satelliteMode = false;
    /**
     * Bundle from start, handed to the map view's onCreate when the map is inflated.
     */
    private Bundle savedState = null;

    /**
     * 0 keeps kilometres; any other value makes updateWorkoutState convert the distance to miles.
     */
    int unitSystem;
    int colorRed1;
    int colorRed;
    int colorRunSlow;
    int colorWalk;
    int colorWarmCool;
    int colorWhite;
    int colorWhite50;
    int colorWhite20;
    /**
     * Segment index of the last state drawn by updateWorkoutState.
     */
    int lastSegmentIndex = -1;

    /**
     * The handler wraps this fragment in a WeakHandler, and onDestroy empties its queue.
     */
    public WorkoutContentFragment() {
        handler = new WeakHandler<>(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_workout_content;
    }

    @Override
    public void initViews() {
        // Binds every view by id. The total progress text and the previous and next arrows are
        // looked up inside progressFrame, not the whole layout.
        Context context = getContext();
        progressSegments = (ProgressSegmentView) findView(R.id.ps_progress);
        ivGpsSignal = (ImageView) findView(R.id.iv_gps_signal);
        tvGps = (TextView) findView(R.id.tv_gps);
        tvTimeLeft = (TextView) findView(R.id.tv_time_left);
        ivSettings = (ImageView) findView(R.id.iv_settings);

        progressFrame = (ProgressRectFrameLayout) findView(R.id.prl_progress);
        tvWorkoutStatus = (TextView) findView(R.id.tv_workout_status);
        tvTime = (TextView) findView(R.id.tv_time);
        tvTotalProgress = progressFrame.findViewById(R.id.tv_total_progress);
        ivPreWorkout = progressFrame.findViewById(R.id.iv_pre_workout);
        ivNextWorkout = progressFrame.findViewById(R.id.iv_nxt_workout);

        dataSpeed = (TextView) findView(R.id.data_speed);
        tvLabelSpeed = (TextView) findView(R.id.tv_label_speed);
        dataDistance = (TextView) findView(R.id.data_distance);
        tvLabelDistance = (TextView) findView(R.id.tv_label_distance);
        dataCalorie = (TextView) findView(R.id.data_calorie);
        tvLabelKcal = (TextView) findView(R.id.tv_label_kcal);
        dataTime = (TextView) findView(R.id.data_time);
        tvLabelTime = (TextView) findView(R.id.tv_label_time);

        separator1 = (View) findView(R.id.separator_1);
        separator2 = (View) findView(R.id.separator_2);
        separator3 = (View) findView(R.id.separator_3);

        ivPause = (ImageView) findView(R.id.iv_pause);
        ivLock = (ImageView) findView(R.id.iv_lock);

        ivMapRipple = (ImageView) findView(R.id.iv_map_ripple);
        ivMap = (ImageView) findView(R.id.iv_map);
        // Treadmill workouts hide the map button and its ripple, enlarge the lock button to 86 dp
        // square, and record the GONE state through TextSizer.setVisibilityTagged with its last
        // flag true.
        noGpsMode = WorkoutUtils.isTreadmillWorkout(context);
        if (noGpsMode) {
            ivMapRipple.setVisibility(View.GONE);
            ivMap.setVisibility(View.GONE);
            ivLock.getLayoutParams().width = DensityUtils.dpToPx(context, 86.0F);
            ivLock.getLayoutParams().height = DensityUtils.dpToPx(context, 86.0F);

            TextSizer.setVisibilityTagged(ivMapRipple, View.GONE, true);
            TextSizer.setVisibilityTagged(ivMap, View.GONE, true);
        }

        tvSkip = (TextView) findView(R.id.tv_skip);

        // Map overlays
        ivMapLocate = (ImageView) findView(R.id.iv_map_locate);
        ivMapClose = (ImageView) findView(R.id.iv_map_close);
        ivMapPause = (ImageView) findView(R.id.iv_map_pause);
        ivMapLock = (ImageView) findView(R.id.iv_map_lock);
        ivMapSatellite = (ImageView) findView(R.id.iv_map_satellite);
        tvFakeTotalProgress = (TextView) findView(R.id.tv_fake_total_progress);
        groupNoMap = (Group) findView(R.id.cg_no_map);
        ltMap = (ViewStub) findView(R.id.lt_map);
    }

    @Override
    public void initData() {
        // Colours load before setupSegments because its closing updateWorkoutState call paints
        // with them.
        loadColors();
        setupSegments();

        // Clearing first means a repeated initData leaves one message of each kind. Message 1 at
        // 50 ms inflates the map stub, then message 2 at 100 ms applies the pause or lock layout.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 50L);
        handler.sendEmptyMessageDelayed(2, 100L);
    }

    /**
     * Pauses only when a warm-up segment came through start and clearPendingStart has not run
     * since; in any other case it does nothing.
     */
    public void checkPendingStart() {
        if (warmUpPhase && pendingStart) {
            togglePause(true);
        }
    }

    public void clearPendingStart() {
        pendingStart = false;
    }

    /**
     * Returns early when detached, because the colour lookups need the activity. useCompactMap is
     * also read here from WorkoutPlanUtils.mapClickedFlag.
     */
    private void loadColors() {
        if (!this.isAdded()) {
            return;
        }

        colorWhite50 = ContextCompat.getColor(getActivity(), R.color.white_50);
        colorWhite = ContextCompat.getColor(getActivity(), R.color.white);
        colorWarmCool = ContextCompat.getColor(getActivity(), R.color.wp_lock_progress_warm_cool);
        colorWalk = ContextCompat.getColor(getActivity(), R.color.wp_lock_progress_walk);
        colorRunSlow = ContextCompat.getColor(getActivity(), R.color.wp_lock_progress_run_slow);
        colorRed = ContextCompat.getColor(getActivity(), R.color.red_ff5e62);
        colorRed1 = ContextCompat.getColor(getActivity(), R.color.wp_red_1);
        colorWhite20 = ContextCompat.getColor(getActivity(), R.color.white_20);
        useCompactMap = WorkoutPlanUtils.mapClickedFlag(getActivity(), null);
    }

    /**
     * Wires every button to onClick, resets the figures to zero, applies the closed-map layout and
     * redraws the last state. It returns early when detached.
     */
    private void setupSegments() {
        if (!isAdded()) {
            return;
        }

        // Posted to the view's message queue, so SegmentSetupRunnable runs later instead of during
        // this call.
        progressSegments.post(new SegmentSetupRunnable(this));
        ivSettings.setOnClickListener(this);
        ivPreWorkout.setOnClickListener(this);
        ivNextWorkout.setOnClickListener(this);
        ivPause.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        ivMap.setOnClickListener(this);
        ivMapLocate.setOnClickListener(this);
        ivMapClose.setOnClickListener(this);
        ivMapPause.setOnClickListener(this);
        ivMapLock.setOnClickListener(this);
        ivMapSatellite.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        // The ripple is built only while mapClickedFlag, called with null here, is false; the map
        // tap calls it with true. Its radii are 50 dp and 30 dp, converted to pixels.
        if (ivMapRipple != null && !WorkoutPlanUtils.mapClickedFlag(getActivity(), null)) {
            float maxRadius = DensityUtils.dpToPx(getActivity(), 50.0F);
            float minRadius = DensityUtils.dpToPx(getActivity(), 30.0F);
            rippleDrawable = new PulseDrawable(maxRadius, minRadius);
            ivMapRipple.setBackground(rippleDrawable);
        }

        // Closed map with its controls hidden; propagate is false, so mapVisible and the listener
        // are left alone.
        applyMapVisibility(false, false, false);
        WorkoutPlanUtils.applyTypeface(tvWorkoutStatus, true);
        WorkoutPlanUtils.applyTypeface(tvTime, false);
        WorkoutPlanUtils.applyTypeface(tvTotalProgress, false);
        WorkoutPlanUtils.applyTypeface(dataDistance, false);
        WorkoutPlanUtils.applyTypeface(dataSpeed, false);
        WorkoutPlanUtils.applyTypeface(dataCalorie, false);
        WorkoutPlanUtils.applyTypeface(dataTime, false);
        // Segment durations from the listener lay out the sections of the progress bar.
        progressSegments.setSegments(listener.getSegmentDurations());
        if (tvSkip != null) {
            tvSkip.setText(getString(R.string.skip));
        }

        // Zero is formatted with the app's default locale, as the later figures are.
        String zeroText = String.format(WorkoutUtils.getDefaultLocale(), "%d", 0);
        dataDistance.setText(zeroText);
        dataSpeed.setText(zeroText);
        dataCalorie.setText(zeroText);
        dataTime.setText(WorkoutUtils.formatDuration(0L));

        ivGpsSignal.setImageResource(R.drawable.gps_plan_signal_0);
        tvGps.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_20));
        this.updateWorkoutState(workoutState);
    }

    /**
     * Returns the listener's paused flag; togglePause, setMapMode and message 2 branch on it.
     */
    private boolean isWorkoutActive() {
        return listener.isPaused();
    }

    /**
     * A non-negative level is stored and drawn. A negative one reuses the stored level, capped at
     * 1, so a stored 3 with level -1 draws the one-bar icon in red. Levels 0 and 1, and any value
     * outside 0 to 3, use colorRed1; levels 2 and 3 use white. With enabled false the zero-bar
     * icon and colorWhite20 text show, but the stored level still updates.
     */
    void updateSignal(boolean enabled, int level) {
        if (level >= 0) {
            signalLevel = level;
        } else {
            level = signalLevel;
            if (level > 0) {
                level = 1;
            }
        }

        int iconRes;
        int color;
        switch (level) {
            default:
                iconRes = R.drawable.gps_plan_signal_0;
                color = colorRed1;
                break;
            case 1:
                iconRes = R.drawable.gps_plan_signal_1;
                color = colorRed1;
                break;
            case 2:
                iconRes = R.drawable.gps_plan_signal_2;
                color = colorWhite;
                break;
            case 3:
                iconRes = R.drawable.gps_plan_signal_3;
                color = colorWhite;
        }

        lastSignalLevel = signalLevel;
        if (enabled) {
            ivGpsSignal.setImageResource(iconRes);
            tvGps.setTextColor(color);
        } else {
            ivGpsSignal.setImageResource(R.drawable.gps_plan_signal_0);
            tvGps.setTextColor(colorWhite20);
        }

    }

    /**
     * Ignored unless the fragment is resumed. With the signal enabled, a negative level leaves the
     * icon alone but stops the ripple, and a level of 0 also stops it. A positive level restarts
     * the ripple unless useCompactMap is set. A lost signal resets the stored level to 0.
     */
    public void onGpsSignalChanged(boolean enabled, int level) {
        if (!isResumed()) {
            return;
        }

        boolean animate = true;
        if (enabled) {
            if (level >= 0) {
                updateSignal(enabled, level);
            }

            if (level <= 0 || useCompactMap) {
                animate = false;
            }

            if (!animate) {
                if (rippleDrawable != null) {
                    rippleDrawable.stopGracefully();
                }
            } else if (rippleDrawable != null) {
                rippleDrawable.start();
            }
        } else {
            updateSignal(enabled, 0);
        }

    }

    @Override
    public void onClick(View view) {
        // Ignored when detached, since most branches need the activity. Map, lock, pause and skip
        // taps log an analytics event under plan_workout_page before acting.
        if (!isAdded()) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_map_close:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "close map");
                // propagate is true, so mapVisible becomes false and the listener hears of the
                // change.
                applyMapVisibility(false, false, true);
                break;

            case R.id.iv_map_satellite:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "map status");
                if (liveTracker != null) {
                    // Toggles only when the map view exists; with the treadmill placeholder the
                    // tap does nothing.
                    satelliteMode = !satelliteMode;
                    liveTracker.setSatelliteMode(satelliteMode);
                    int iconRes = satelliteMode ? R.drawable.ic_workout_map_normal : R.drawable.ic_workout_map_satellite;
                    ivMapSatellite.setImageResource(iconRes);
                }
                break;

            case R.id.iv_map_pause:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "pause");
                togglePause(true);
                break;

            case R.id.iv_map_lock:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "lock");
                setMapMode(true, true);
                break;

            case R.id.iv_map:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "map");
                // Opens the map with its controls, then stores the clicked flag so later setups
                // build no ripple, and stops the current pulse.
                applyMapVisibility(true, true, true);
                useCompactMap = true;
                WorkoutPlanUtils.mapClickedFlag(getActivity(), true);
                if (rippleDrawable != null) {
                    rippleDrawable.stop();
                }
                break;

            case R.id.iv_lock:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "lock");
                setMapMode(true, true);
                break;

            case R.id.iv_pause:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "pause");
                togglePause(true);
                break;

            case R.id.tv_skip:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "skip next");
                // The skip label and the next arrow both move forward through skipSegment(true);
                // the previous arrow passes false.
                skipSegment(true);
                break;

            case R.id.iv_settings:
                WorkoutSettingActivity.start(getActivity());
                break;

            case R.id.iv_pre_workout:
                skipSegment(false);
                break;

            case R.id.iv_nxt_workout:
                skipSegment(true);
                break;

            default:
                // Locate is matched in the default branch rather than by a case label; it turns
                // auto-follow back on in the map view.
                if (view.getId() == R.id.iv_map_locate) {
                    AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_workout_page", "now location");
                    if (this.liveTracker != null) {
                        this.liveTracker.enableAutoFollow();
                    }
                }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages so onMessage does not run after destruction.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // The map view is cleared and set to null with the view hierarchy, so ensureLiveMap's
        // guard lets a recreated view inflate a new map.
        try {
            if (liveTracker != null) {
                liveTracker.clearMap();
                liveTracker = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Each lifecycle callback below is forwarded to the map view inside a try block, so an
        // exception from the map is printed rather than thrown.
        try {
            if (liveTracker != null) {
                liveTracker.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if (liveTracker != null) {
                liveTracker.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (liveTracker != null) {
                liveTracker.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unit system and treadmill flag are read again on every resume, so the redraw that
        // follows uses current settings.
        unitSystem = WorkoutUtils.getUnitType(getActivity());
        noGpsMode = WorkoutUtils.isTreadmillWorkout(getActivity());
        updateWorkoutState(workoutState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        try {
            if (liveTracker != null) {
                liveTracker.onSaveInstanceState(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Drawing is turned back on and the track refreshed before the map's own onStart; onStop
        // sets the skip flag again before stopping the map.
        try {
            if (liveTracker != null) {
                liveTracker.setShouldSkipDraw(false);
                liveTracker.refreshTrack();
                liveTracker.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            if (liveTracker != null) {
                liveTracker.setShouldSkipDraw(true);
                liveTracker.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides or shows the main pause, lock, map, ripple and skip buttons; while the map is open
     * they become invisible either way. The layout is reapplied with mapVisible unchanged and map
     * controls shown only when not hidden. AppState.paused records 1 for hidden and 0 otherwise,
     * then the last state is redrawn.
     */
    public void setControlsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        applyMapVisibility(mapVisible, !hidden, false);
        visibility = mapVisible ? View.INVISIBLE : visibility;

        if (ivPause != null) {
            ivPause.setVisibility(visibility);
        }

        // Lock, map, ripple and skip change only when TextSizer.setVisibilityTagged with false
        // returns true for them; the pause button always changes.
        if (ivLock != null && TextSizer.setVisibilityTagged(ivLock, 0, false)) {
            ivLock.setVisibility(visibility);
        }

        if (ivMap != null && TextSizer.setVisibilityTagged(ivMap, 0, false)) {
            ivMap.setVisibility(visibility);
        }

        if (ivMapRipple != null && TextSizer.setVisibilityTagged(ivMapRipple, 0, false)) {
            ivMapRipple.setVisibility(visibility);
        }

        if (tvSkip != null && TextSizer.setVisibilityTagged(tvSkip, 0, false)) {
            tvSkip.setVisibility(visibility);
        }

        AppState.paused = hidden ? 1 : 0;
        updateWorkoutState(workoutState);
    }

    /**
     * Stores the state first, even null, then returns on null. Warm-up and main phases fill the
     * same locals differently, and shared code then draws timer, progress, buttons and figures.
     * View writes are skipped when detached, but the progress tint and lastSegmentIndex still
     * update.
     */
    public void updateWorkoutState(PlanTracker.TrackState state) {
        workoutState = state;
        if (state == null) {
            return;
        }
        boolean warmUp = warmUpPhase;
        float distance = 0.0F;
        long totalSeconds;
        long elapsedSeconds;
        long remainingSeconds;
        float calories;
        float speed;
        boolean readyStage;
        if (!warmUp) {
            // Main phase: time left spans the whole plan, total minus elapsed, while the lap total
            // is elapsed plus what remains of the lap. Distance is getPace divided by 1000, so
            // 2500 becomes 2.5.
            long timeLeft = state.getTotalSeconds() - state.getElapsedSeconds();
            calories = state.getMaxSpeed();
            totalSeconds = state.getElapsedSeconds() + state.getLapRemaining();
            elapsedSeconds = state.getElapsedSeconds();
            distance = state.getPace() / 1000.0F;
            speed = state.getSpeed();
            remainingSeconds = state.getLapRemaining();
            if (isAdded()) {
                int phase = state.getPhase();
                // A negative phase leaves the status text unchanged and keeps the phaseNames
                // lookup in range.
                if (phase >= 0) {
                    tvWorkoutStatus.setText(getString(PlanTracker.phaseNames[phase]));
                }

                String timeLeftText = String.format(WorkoutUtils.getDefaultLocale(), "%s - %s",
                        getString(R.string.time_left), WorkoutUtils.formatDuration(timeLeft * 1000L));
                tvTimeLeft.setText(timeLeftText);
                int preVisibility;
                // The previous-segment arrow is hidden on the first segment.
                if (state.getSegmentIndex() == 0) {
                    preVisibility = View.INVISIBLE;
                } else {
                    preVisibility = View.VISIBLE;
                }

                // Each tagged view is first tried with the false flag, and only when that returns
                // false is the call repeated with true.
                if (!TextSizer.setVisibilityTagged(ivPreWorkout, preVisibility, false)) {
                    TextSizer.setVisibilityTagged(ivPreWorkout, preVisibility, true);
                }

                if (!TextSizer.setVisibilityTagged(ivGpsSignal, View.VISIBLE, false)) {
                    TextSizer.setVisibilityTagged(ivGpsSignal, View.VISIBLE, true);
                }

                if (!TextSizer.setVisibilityTagged(tvGps, View.VISIBLE, false)) {
                    TextSizer.setVisibilityTagged(tvGps, View.VISIBLE, true);
                }
            }

            readyStage = false;
        } else {
            // Warm-up takes the same timer values, but speed and calories are set to zero and the
            // status reads ready.
            elapsedSeconds = state.getElapsedSeconds();
            totalSeconds = state.getElapsedSeconds() + state.getLapRemaining();
            remainingSeconds = state.getLapRemaining();
            if (isAdded()) {
                tvWorkoutStatus.setText(R.string.td_ready);
                // announce is called on every warm-up redraw with the segment index, elapsed and
                // remaining seconds, and the plan's name and tip.
                if (workoutPlan != null && workoutPlan instanceof WarmUpSegment) {
                    WarmUpSegment plan = (WarmUpSegment) workoutPlan;
                    SoundHelper.getInstance().announce(getActivity(), state.getSegmentIndex(), (int) elapsedSeconds,
                            plan.getName(), plan.getTip(), (int) remainingSeconds);
                }

                // Index 0 is shown as 1: with a sample count of 3, indices 0 and 1 both read 1/3
                // and index 2 reads 2/3.
                String warmUpText = String.format(WorkoutUtils.getDefaultLocale(), "%s %d/%d",
                        getString(R.string.warm_up),
                        state.getSegmentIndex() == 0 ? 1 : state.getSegmentIndex(),
                        state.getSampleCount());
                tvTimeLeft.setText(warmUpText);
                if (!TextSizer.setVisibilityTagged(ivGpsSignal, View.INVISIBLE, false)) {
                    TextSizer.setVisibilityTagged(ivGpsSignal, View.INVISIBLE, true);
                }

                if (!TextSizer.setVisibilityTagged(tvGps, View.INVISIBLE, false)) {
                    TextSizer.setVisibilityTagged(tvGps, View.INVISIBLE, true);
                }
            }

            readyStage = true;
            speed = 0.0F;
            calories = 0.0F;
        }

        // Tints the progress frame by phase when controlsHidden is set, otherwise resets it.
        applySpeedColor(controlsHidden);
        if (isAdded()) {
            // The large timer shows the time left in the current lap.
            tvTime.setText(WorkoutUtils.formatDuration((int) (remainingSeconds * 1000L)));
            int lockVisibility;
            int rippleVisibility;
            int skipVisibility;
            if (readyStage) {
                progressSegments.setVisibility(View.INVISIBLE);
                String nextText = getString(R.string.next_start_walking);
                // The ready hint is fitted to four fifths of the frame width, e.g. 240 px for a
                // 300 px frame. A width of 0 means the frame is not laid out yet, so the text
                // stays empty. Fitting restarts from 20 sp and is skipped while the text already
                // matches.
                int maxWidth = progressFrame.getWidth() * 4 / 5;
                if (!nextText.equals(tvTotalProgress.getText().toString()) && maxWidth != 0) {
                    tvTotalProgress.setTextSize(20.0F);
                    TextSizer.fitTextWithUnit(tvTotalProgress, nextText, 4, maxWidth, 0);
                }

                if (maxWidth != 0) {
                    tvTotalProgress.setText(R.string.next_start_walking);
                } else {
                    tvTotalProgress.setText("");
                }

                tvTotalProgress.setAllCaps(false);
                lockVisibility = View.INVISIBLE;
                rippleVisibility = View.GONE;
                skipVisibility = View.VISIBLE;
            } else {
                // The counter is one-based and capped at the segment count: index 4 of 5 reads
                // 5/5, and an index of 5 also reads 5/5.
                int current = state.getSegmentIndex() + 1;
                int shown = current > listener.getSegmentCount() ? listener.getSegmentCount() : current;
                progressSegments.setProgress(state.getSegmentIndex(), (int) elapsedSeconds);
                progressSegments.setVisibility(View.VISIBLE);
                String progressText = String.format(WorkoutUtils.getDefaultLocale(), "%d/%d", shown,
                        listener.getSegmentCount());
                tvTotalProgress.setAllCaps(true);
                tvTotalProgress.setText(progressText);
                lockVisibility = View.VISIBLE;
                rippleVisibility = View.VISIBLE;
                skipVisibility = View.GONE;
            }

            // When the true call applies and the skip button turns visible, its label is refitted
            // by TextSizer.fitText starting from 16 sp.
            if (!TextSizer.setVisibilityTagged(tvSkip, skipVisibility, false)) {
                TextSizer.setVisibilityTagged(tvSkip, skipVisibility, true);
                if (skipVisibility == View.VISIBLE) {
                    String skipText = getString(R.string.skip);
                    tvSkip.setTextSize(16.0F);
                    TextSizer.fitText(tvSkip, skipText, 4, 80);
                }
            }

            if (!TextSizer.setVisibilityTagged(ivLock, lockVisibility, false)) {
                TextSizer.setVisibilityTagged(ivLock, lockVisibility, true);
            }

            // In treadmill workouts the map button and ripple keep their hidden state except
            // during the ready stage.
            if (!noGpsMode || readyStage) {
                if (!TextSizer.setVisibilityTagged(ivMap, lockVisibility, false)) {
                    TextSizer.setVisibilityTagged(ivMap, lockVisibility, true);
                }

                if (!TextSizer.setVisibilityTagged(ivMapRipple, rippleVisibility, false)) {
                    TextSizer.setVisibilityTagged(ivMapRipple, rippleVisibility, true);
                }
            }

            // Progress is the share of the lap elapsed: 30 of 120 seconds gives 0.25. A zero total
            // draws the frame full.
            if (totalSeconds != 0L) {
                progressFrame.setProgressPercent(elapsedSeconds * 1.0F / totalSeconds);
            } else {
                progressFrame.setProgressPercent(1.0F);
            }
        }

        // Pace comes from speed and unit system through paceOrZero; in warm-up speed is 0.
        String paceText = WorkoutUtils.formatTime((int) WorkoutUtils.paceOrZero(speed, unitSystem), true);
        if (isAdded()) {
            dataSpeed.setText(paceText);
            String distanceUnit;
            String paceUnit;
            // Any unitSystem other than 0 converts the distance to miles and switches both unit
            // labels.
            if (unitSystem != 0) {
                distance = UnitConverter.kmToMiles(distance);
                distanceUnit = getString(R.string.unit_miles);
                paceUnit = getString(R.string.unit_min_miles);
            } else {
                distanceUnit = getString(R.string.unit_km);
                paceUnit = getString(R.string.unit_min_km);
            }

            tvLabelSpeed.setText(paceUnit);
            tvLabelDistance.setText(distanceUnit);
            dataDistance.setText(WorkoutUtils.formatDistance(distance));
            // Text colour mode 2 marks the ready stage, 1 a treadmill workout, 0 everything else.
            if (readyStage) {
                applyTextColors(2);
            } else if (noGpsMode) {
                applyTextColors(1);
            } else {
                applyTextColors(0);
            }

            dataCalorie.setText(String.format(WorkoutUtils.getDefaultLocale(), "%.1f", calories));
            dataTime.setText(WorkoutUtils.formatDuration(elapsedSeconds * 1000L));
        }

        lastSegmentIndex = state.getSegmentIndex();
    }

    /**
     * Unlocked, the frame gets -1, the ARGB int for opaque white. Locked, phases 0 and 5 use
     * colorWarmCool, 1 colorWalk, 2 colorRunSlow, and 3 and 4 colorRed; any other phase stays -1.
     * Nothing happens before a state is stored.
     */
    private void applySpeedColor(boolean locked) {
        if (workoutState == null) {
            return;
        }

        int color = -1;
        if (locked) {
            int phase = workoutState.getPhase();
            if (phase != 0) {
                if (phase == 1) {
                    color = colorWalk;
                } else if (phase == 2) {
                    color = colorRunSlow;
                } else if (phase == 3 || phase == 4) {
                    color = this.colorRed;
                } else if (phase == 5) {
                    color = this.colorWarmCool;
                }
            } else {
                color = this.colorWarmCool;
            }
        }

        if (this.progressFrame != null) {
            this.progressFrame.setProgressColor(color);
        }

    }

    /**
     * Mode 0 paints everything white. Mode 1 dims distance and pace to colorWhite50 but keeps
     * calories white, and mode 2 dims all of them. Whenever the main colour is colorWhite50 the
     * pace text becomes a zero duration, replacing what updateWorkoutState just wrote.
     */
    private void applyTextColors(int mode) {
        int color = colorWhite;
        int calorieColor;
        if (mode != 1) {
            if (mode == 2) {
                color = colorWhite50;
            }
            calorieColor = color;
        } else {
            calorieColor = color;
            color = colorWhite50;
        }
        dataDistance.setTextColor(color);
        if (color == colorWhite50) {
            dataSpeed.setText(WorkoutUtils.formatDuration(0L));
        }

        dataSpeed.setTextColor(color);
        tvLabelDistance.setTextColor(color);
        tvLabelSpeed.setTextColor(color);
        dataCalorie.setTextColor(calorieColor);
        tvLabelKcal.setTextColor(calorieColor);
    }

    /**
     * Forwards the direction to listener.setTrackingPaused: true from skip and next, false from
     * previous.
     */
    private void skipSegment(boolean next) {
        listener.setTrackingPaused(next);
    }

    /**
     * Locks or unlocks the controls; remember decides whether controlsHidden changes, and startup
     * and togglePause re-lock with false. While the map is open, settings and the pause group stay
     * invisible. When the listener reports paused, the pause group is hidden whatever locked says.
     * Locking also asks the listener for the pause overlay with the current map state.
     */
    public void setMapMode(boolean locked, boolean remember) {

        int visibility = locked ? View.INVISIBLE : View.VISIBLE;
        if (remember) {
            controlsHidden = locked;
        }
        applyMapVisibility(mapVisible, !locked, false);
        if (TextSizer.setVisibilityTagged(this.ivPreWorkout, View.VISIBLE, false)) {
            ivPreWorkout.setVisibility(visibility);
        }


        ivNextWorkout.setVisibility(visibility);
        if (mapVisible) {
            visibility = View.INVISIBLE;
        }

        ivSettings.setVisibility(visibility);
        if (!isWorkoutActive()) {
            ivPause.setVisibility(visibility);
            if (TextSizer.setVisibilityTagged(ivLock, View.VISIBLE, false)) {
                ivLock.setVisibility(visibility);
            }

            if (TextSizer.setVisibilityTagged(ivMap, View.VISIBLE, false)) {
                ivMap.setVisibility(visibility);
            }

            if (TextSizer.setVisibilityTagged(ivMapRipple, View.VISIBLE, false)) {
                ivMapRipple.setVisibility(visibility);
            }

            if (TextSizer.setVisibilityTagged(ivMapClose, View.VISIBLE, false)) {
                ivMapClose.setVisibility(visibility);
            }

            if (TextSizer.setVisibilityTagged(ivMapLock, View.VISIBLE, false)) {
                ivMapLock.setVisibility(visibility);
            }
        } else {
            ivPause.setVisibility(View.INVISIBLE);
            if (TextSizer.setVisibilityTagged(ivLock, 0, false)) {
                ivLock.setVisibility(View.INVISIBLE);
            }

            if (TextSizer.setVisibilityTagged(ivMap, 0, false)) {
                ivMap.setVisibility(View.INVISIBLE);
            }

            if (TextSizer.setVisibilityTagged(ivMapRipple, 0, false)) {
                ivMapRipple.setVisibility(View.INVISIBLE);
            }

            if (TextSizer.setVisibilityTagged(ivMapClose, 0, false)) {
                ivMapClose.setVisibility(View.INVISIBLE);
            }

            if (TextSizer.setVisibilityTagged(ivMapLock, 0, false)) {
                ivMapLock.setVisibility(View.INVISIBLE);
            }
        }

        applySpeedColor(locked);
        if (locked) {
            listener.setPauseOverlay(locked, mapVisible);
        }
    }

    /**
     * After the two checks shouldPause always equals pause. Pausing tells the listener and hides
     * the controls; a call with false re-locks the screen only when controlsHidden is set, without
     * changing that flag.
     */
    public void togglePause(boolean pause) {
        boolean shouldPause = true;
        if (isWorkoutActive()) {
            shouldPause = false;
        }

        if (pause != shouldPause) {
            shouldPause = pause;
        }

        if (pause) {
            listener.setPaused(true);
            setControlsHidden(true);
        }

        if (!shouldPause && controlsHidden) {
            setMapMode(true, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Visibility 0 is View.VISIBLE, so an open map is closed first. Otherwise the controls
            // are hidden and the warm-up dialog or the exit screen is shown. Back is consumed in
            // both cases.
            if (ivMapClose != null && ivMapClose.getVisibility() == 0) {
                applyMapVisibility(false, false, true);
            } else {
                setControlsHidden(true);
                if (warmUpPhase) {
                    listener.showExitDialog(new TransitionListener(this));
                } else {
                    listener.showExitFragment();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Stores the bundle for the map view, the state and the segment, marks warm-up by the
     * segment's type, arms pendingStart and draws at once.
     */
    public void start(WorkoutSegment workout, PlanTracker.TrackState workoutState, Bundle savedState) {
        this.savedState = savedState;
        this.workoutState = workoutState;
        this.workoutPlan = workout;
        this.warmUpPhase = workout instanceof WarmUpSegment;
        this.pendingStart = true;
        this.updateWorkoutState(workoutState);
    }


    /**
     * Lays the screen out for the map open or closed. Only propagate true changes mapVisible, and
     * the listener hides music only when that value changes. With visible false and no map view,
     * mapVisibility is GONE, controls become INVISIBLE when controls is false, data content is
     * VISIBLE and the elapsed-time figure is GONE. Sizes come from dimension resources in pixels,
     * hence unit 0, pixels, in setTextSize.
     */
    private void applyMapVisibility(boolean visible, boolean controls, boolean propagate) {
        if (!isAdded()) {
            return;
        }

        if (propagate) {
            if (listener != null && this.mapVisible != visible) {
                listener.setMusicHidden(visible);
            }

            this.mapVisible = visible;
        }

        int fakeProgressVisibility = View.INVISIBLE;
        int mapVisibility;
        if (visible) {
            mapVisibility = View.VISIBLE;
        } else if (liveTracker == null) {
            mapVisibility = View.GONE;
        } else {
            mapVisibility = View.INVISIBLE;
        }

        int mapControlsVisibility;
        if (controls) {
            mapControlsVisibility = mapVisibility;
        } else {
            mapControlsVisibility = View.INVISIBLE;
        }

        int timeVisibility;
        if (visible) {
            timeVisibility = View.VISIBLE;
        } else {
            timeVisibility = View.GONE;
        }

        int contentVisibility;
        if (visible) {
            contentVisibility = View.GONE;
        } else {
            contentVisibility = View.VISIBLE;
        }

        if (visible) {
            fakeProgressVisibility = View.GONE;
        }

        Resources resources = getResources();
        float timeTextSize = resources.getDimension(visible ? R.dimen.tv_time_text_size_small
                : R.dimen.tv_time_text_size);
        float dataTextSize = resources.getDimension(visible ? R.dimen.data_distance_text_size_big
                : R.dimen.data_distance_text_size);
        int separatorHeight = resources.getDimensionPixelSize(visible ? R.dimen.data_separator_height_small
                : R.dimen.data_separator_height);
        ivMapLocate.setVisibility(mapControlsVisibility);
        ivMapSatellite.setVisibility(mapControlsVisibility);
        ivMapClose.setVisibility(mapControlsVisibility);
        ivMapPause.setVisibility(mapControlsVisibility);
        ivMapLock.setVisibility(mapControlsVisibility);
        // With a map, the speed and calorie figures give way while it is open, and controls true
        // hides the map's up view. With the treadmill placeholder, distance and speed give way,
        // and locate and satellite stay hidden. Before either view is inflated, neither branch
        // runs.
        if (liveTracker != null) {
            liveTracker.setVisibility(mapVisibility);
            separator1.setVisibility(contentVisibility);
            dataSpeed.setVisibility(contentVisibility);
            tvLabelSpeed.setVisibility(contentVisibility);
            separator2.setVisibility(contentVisibility);
            dataCalorie.setVisibility(contentVisibility);
            tvLabelKcal.setVisibility(contentVisibility);
            if (controls) {
                liveTracker.hideUpView();
            } else {
                liveTracker.showUpView();
            }
        } else if (noGpsView != null) {
            noGpsView.setVisibility(mapVisibility);
            ivMapLocate.setVisibility(View.GONE);
            ivMapSatellite.setVisibility(View.GONE);
            dataDistance.setVisibility(contentVisibility);
            tvLabelDistance.setVisibility(contentVisibility);
            separator1.setVisibility(contentVisibility);
            dataSpeed.setVisibility(contentVisibility);
            tvLabelSpeed.setVisibility(contentVisibility);
            separator2.setVisibility(contentVisibility);
        }

        separator3.setVisibility(mapVisibility);
        dataTime.setVisibility(timeVisibility);
        tvLabelTime.setVisibility(timeVisibility);
        tvTime.setTextSize(0, timeTextSize);
        dataSpeed.setTextSize(0, dataTextSize);
        dataDistance.setTextSize(0, dataTextSize);
        dataCalorie.setTextSize(0, dataTextSize);
        dataTime.setTextSize(0, dataTextSize);
        // Separator heights switch between the small and normal dimension values along with the
        // map state.
        separator1.getLayoutParams().height = separatorHeight;
        separator2.getLayoutParams().height = separatorHeight;
        separator3.getLayoutParams().height = separatorHeight;
        tvFakeTotalProgress.setVisibility(fakeProgressVisibility);
        if (TextSizer.setVisibilityTagged(ivGpsSignal, 0, false)) {
            ivGpsSignal.setVisibility(contentVisibility);
        }

        if (TextSizer.setVisibilityTagged(tvGps, 0, false)) {
            tvGps.setVisibility(contentVisibility);
        }

        tvTimeLeft.setVisibility(contentVisibility);
        ivSettings.setVisibility(contentVisibility);
        groupNoMap.setVisibility(contentVisibility);
        progressFrame.setVisibility(contentVisibility);
        if (TextSizer.setVisibilityTagged(ivLock, 0, false)) {
            ivLock.setVisibility(contentVisibility);
        }

        this.ivPause.setVisibility(contentVisibility);
        if (TextSizer.setVisibilityTagged(ivMap, 0, false)) {
            ivMap.setVisibility(contentVisibility);
        }

        if (TextSizer.setVisibilityTagged(ivMapRipple, 0, false)) {
            ivMapRipple.setVisibility(contentVisibility);
        }

    }


    @Override
    public void onMessage(Message message) {
        // Both messages need a context and do nothing without one. Message 1 inflates the map
        // stub; message 2 pauses when the listener reports paused, otherwise re-locks if
        // controlsHidden is set.
        Context ctx = getContext();
        switch (message.what) {
            case 1:
                if (ctx == null) {
                    break;
                }
                ensureLiveMap(ctx);
                break;

            case 2:
                if (ctx == null) {
                    break;
                }
                if (isWorkoutActive()) {
                    togglePause(true);
                } else if (controlsHidden) {
                    setMapMode(true, false);
                }
                break;
        }

    }


    /**
     * A ViewStub inflates only once, so a missing stub or an existing map or placeholder returns
     * early. The inflated view starts GONE until applyMapVisibility shows it. The map's lifecycle
     * begins with onCreate, using the bundle from start, and then onResume.
     */
    private void ensureLiveMap(Context ctx) {
        if (ltMap == null || liveTracker != null || noGpsView != null) {
            return;
        }

        noGpsMode = WorkoutUtils.isTreadmillWorkout(ctx);
        if (!noGpsMode) {
            ltMap.setLayoutResource(R.layout.common_gps_live);
            this.liveTracker = ((LocationLiveTrackerView) ltMap.inflate());
            if (liveTracker != null) {
                liveTracker.setVisibility(View.GONE);

                try {
                    liveTracker.onCreate(savedState);
                    liveTracker.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Points recorded before the map existed come from listener.getRoutePoints().
                // Later points arrive through addTrackPoints.
                liveTracker.initialize(liveTracker.getContext(), listener.getRoutePoints());
            }
        } else {
            ltMap.setLayoutResource(R.layout.common_no_gps);
            noGpsView = ltMap.inflate();
            if (noGpsView != null) {
                noGpsView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Appends new route points to the map; while liveTracker is null, before inflation or in
     * treadmill workouts, the points are not kept here.
     */
    public void addTrackPoints(List<LatLng> list) {
        try {
            if (liveTracker != null) {
                this.liveTracker.addTrackPoints(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
