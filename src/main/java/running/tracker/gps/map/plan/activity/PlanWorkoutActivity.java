/*
 * Runs a planned workout screen. The presenter supplies the plan's segments, and the tracker
 * pushes TrackState updates through addRemoveListener. The inner WorkoutState then chooses what
 * fills fl_container: the countdown, the warm-up fragment or the content fragment. Overlays (exit
 * prompt, lock, pause) go into fl_cover, and currentFragmentTag records which one is showing so
 * the back key and resume logic can route to it. The global AppState.paused flag is shared with
 * PlanWorkoutCallback. initData must succeed in loadSegments and create workoutCallback and state
 * before tracker updates have any effect.
 */
package running.tracker.gps.map.plan.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.plan.utils.PlanTracker;
import running.tracker.gps.map.plan.utils.SoundHelper;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.FragmentUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.VoiceHelper;

import unnamed.AppState;
import unnamed.CountingDownCoverFragment;
import unnamed.ExitWorkoutFragment;
import unnamed.MusicPlayerFragment;
import unnamed.PathListener;
import unnamed.PlanData;
import unnamed.PlanWorkoutPauseFragment;
import unnamed.PlanWorkoutPresenter;
import unnamed.ProgressHelper;
import unnamed.WarmUpFragment;
import unnamed.WarmUpSegment;
import unnamed.WorkoutContentFragment;
import unnamed.WorkoutLockFragment;
import unnamed.WorkoutSegment;

public class PlanWorkoutActivity extends BasePlanActivity<PlanWorkoutPresenter> implements PathListener, View.OnClickListener {

    /** Callback handed to the workout fragments. */
    private ProgressHelper.Callback workoutCallback;
    /** Root layout hosting cover fragments (pause, exit). */
    private FrameLayout coverLayout;
    /** Background shown behind the lock overlay. */
    private View lockBackground;
    /** Snapshot of the most recently dispatched track payload. */
    PlanTracker.TrackState currentSegment;
    /** Background drawables indexed by {@link WorkoutSegment#type}. */
    int[] segmentBackgrounds;
    /** Root layout whose background follows the current segment. */
    private RelativeLayout constrainLayout;
    /** Cached tag of the currently attached fragment in the cover slot. */
    private String currentFragmentTag = "";
    /** Fragment displaying the live workout metrics and route. */
    WorkoutContentFragment contentFragment;
    /** Embedded music player presented alongside workout content. */
    MusicPlayerFragment musicFragment;
    /** Fragment container for the embedded music player. */
    FrameLayout musicAreaLayout;
    /** Flag indicating if the music player should be hidden for the active segment. */
    boolean musicHidden = false;
    /** Countdown shown before the workout starts. */
    CountingDownCoverFragment countdownFragment;
    /** Cached status bar height for layout calculations. */
    int statusBarHeight = 0;
    /** Warm-up fragment used for warm-up and cool-down segments. */
    WarmUpFragment warmUpFragment;
    /** Primary ordered workout segments supplied by the presenter. */
    ArrayList<WorkoutSegment> segments = new ArrayList<>();
    /** Segments used when the track state is reversed. */
    ArrayList<WorkoutSegment> altSegments = new ArrayList<>();
    /** Planned segment durations converted to seconds. */
    ArrayList<Integer> segmentDurations = new ArrayList<>();
    /** Overlay fragment shown when tracking is paused. */
    PlanWorkoutPauseFragment pauseOverlayFragment;
    /** Overlay fragment displayed when the screen is locked. */
    WorkoutLockFragment pauseFragment;
    /** Confirmation fragment prompting the user to exit the workout. */
    ExitWorkoutFragment exitFragment;
    /** Tracks the fragment shown in the main container. */
    WorkoutState state;
    /** Flag tracking whether overlays have paused execution. */
    private boolean paused = false;


    /**
     * The fragment is created and committed only once, but the music area is made visible on every
     * call. commitAllowingStateLoss avoids an exception if the activity state was already saved.
     */
    private void showMusicFragment() {
        if (musicFragment == null) {
            musicFragment = new MusicPlayerFragment();

            Bundle bundle = new Bundle();
            bundle.putString("tag_bgcolor", "#16031C36");
            musicFragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_music_area, musicFragment);
            transaction.commitAllowingStateLoss();
        }
        musicAreaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is set only when the fragment is first created, so workoutCallback must already
     * exist at that point.
     */
    final void showExitFragment() {
        currentFragmentTag = "ExitWorkoutFragment";
        if (exitFragment == null) {
            exitFragment = new ExitWorkoutFragment();
            exitFragment.setListener(workoutCallback);
        }
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_cover, exitFragment, "ExitWorkoutFragment");
        coverLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returning false makes initData finish the activity. This happens when the presenter, its
     * plan data or the primary segment list is missing.
     */
    private boolean loadSegments() {
        if (presenter == null) return false;
        PlanData planData = presenter.getPlanData();
        if (planData == null) return false;

        altSegments = planData.getAltSegments();
        segments = planData.getSegments();

        if (segments == null) return false;

        for (WorkoutSegment segment : segments) {
            // Integer division truncates, e.g. 90500 ms becomes 90 s.
            segmentDurations.add(segment.durationMs / 1000);
        }

        musicHidden = false;

        // Indexed by segment type 0 to 7, the types handled in showSegment. Index 2 uses the
        // slow-run shape, indices 3 and 4 the fast/sprint shape, and the rest the
        // warm-up/walk/cool-down shape.
        segmentBackgrounds = new int[]{
            R.drawable.shape_workout_warmup_walk_cooldown,
            R.drawable.shape_workout_warmup_walk_cooldown,
            R.drawable.shape_workout_run_slow,
            R.drawable.shape_workout_run_fast_and_sprint,
            R.drawable.shape_workout_run_fast_and_sprint,
            R.drawable.shape_workout_warmup_walk_cooldown,
            R.drawable.shape_workout_warmup_walk_cooldown,
            R.drawable.shape_workout_warmup_walk_cooldown
        };

        return true;
    }

    @Override
    public void createPresenter() {
        // BasePlanActivity.getLayoutResId calls this before getLayoutId, so the presenter exists
        // before any view setup.
        presenter = new PlanWorkoutPresenter(this, getIntent());
    }

    @Override
    protected void onDestroy() {
        // The base onDestroy runs first and detaches the presenter's view. Only then are the
        // fragment references dropped.
        super.onDestroy();

        musicFragment = null;
        countdownFragment = null;
        warmUpFragment = null;
        contentFragment = null;
    }

    /**
     * The back key is always consumed. The candidate receivers are tried in order and the first
     * that returns true wins. Both lock and pause overlays share the "WorkoutPauseFragment" tag,
     * so both get a chance. If none handles the key, the exit prompt is shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals(currentFragmentTag, "WorkoutPauseFragment") && pauseFragment != null && pauseFragment.onKeyDown(keyCode, event)) {
                return true;
            }

            if (TextUtils.equals(currentFragmentTag, "WorkoutPauseFragment") && pauseOverlayFragment != null && pauseOverlayFragment.onKeyDown(keyCode, event)) {
                return true;
            }

            if (state != null && TextUtils.equals(state.getFragmentTag(), "WorkoutContentFragment") && contentFragment != null && contentFragment.onKeyDown(keyCode, event)) {
                return true;
            }

            if (TextUtils.equals(currentFragmentTag, "ExitWorkoutFragment") && exitFragment != null && exitFragment.onKeyDown(keyCode, event)) {
                return true;
            }

            if (state != null && TextUtils.equals(state.getFragmentTag(), "WarmUpFragment") && warmUpFragment != null && warmUpFragment.onKeyDown(keyCode, event)) {
                return true;
            }

            // During the countdown, back skips the remaining count. It cancels the timer and makes
            // the same startWorkout(false) call that CountdownListener makes when the count
            // reaches zero.
            if (state != null && presenter != null && TextUtils.equals(state.getFragmentTag(), "CountingDownCoverFragment") && countdownFragment != null) {
                countdownFragment.cancel();
                presenter.startWorkout(false);
                return true;
            }

            showExitFragment();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (contentFragment != null) {
            contentFragment.checkPendingStart();
        }
        if (presenter != null) {
            presenter.stopTrackingLegacy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.stopWorkoutService();
        }

    }

    /**
     * Modern tracking is started here and stopped in onStop, so it runs only while the activity is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (presenter != null) {
            presenter.startTrackingModern();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (presenter != null) {
            presenter.stopTrackingModern();
        }
    }

    /**
     * setPauseOverlay, startCountdown and showSegment use coverLayout, lockBackground and
     * constrainLayout without null checks, so these lookups must happen before any of them run.
     */
    @Override
    public void initViews() {
        coverLayout = (FrameLayout) findViewById(R.id.fl_cover);
        lockBackground = findViewById(R.id.v_lock_bg);
        constrainLayout = (RelativeLayout) findViewById(R.id.constrain_layout);
        musicAreaLayout = (FrameLayout) findViewById(R.id.fl_music_area);
    }

    @Override
    public void initData() {
        // Nothing is set up if the presenter's workout is already finished, which leaves state
        // null and makes tracker callbacks no-ops.
        if ((presenter == null) || presenter.isFinished())return;


        SoundHelper.getInstance().release();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getIdentifier returns 0 when the platform dimen is absent, and below API 21 it is
            // not looked up. In both cases statusBarHeight stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        coverLayout.setVisibility(View.GONE);

        if (!loadSegments()) {
            finish();
            return;
        }


        // Created before any overlay or segment fragment, since each of them receives this
        // callback through setListener.
        workoutCallback = new PlanWorkoutCallback(this);

        showMusicFragment();

        // addRemoveListener and onReset do nothing while state is null. State is therefore created
        // just before the workout is started.
        state = new WorkoutState();

        presenter.startWorkout(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_workout;
    }

    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this, false);
    }

    /**
     * Only the first reset starts the countdown. Later calls return false inside startCountdown.
     */
    @Override
    public void onReset() {
        if (state != null) {
            state.startCountdown();
        }
    }

    /**
     * Example: pause=true with showCoveringMap=false makes the lock background VISIBLE and the
     * music area INVISIBLE. With showCoveringMap=true the music area is GONE instead. Unpausing
     * makes both VISIBLE again.
     */
    final void setPauseOverlay(boolean pause, boolean showCoveringMap) {
        int lockOverlayVisibility;
        int musicAreaVisibility;
        if (pause) {
            lockOverlayVisibility = View.VISIBLE;
        } else {
            lockOverlayVisibility = View.INVISIBLE;
        }
        if (showCoveringMap) {
            musicAreaVisibility = View.GONE;
        } else if (pause) {
            musicAreaVisibility = View.INVISIBLE;
        } else {
            musicAreaVisibility = View.VISIBLE;
        }
        if (musicAreaLayout != null) {
            musicAreaLayout.setVisibility(musicAreaVisibility);
        }
        if (pause) {
            if (pauseFragment == null) {
                pauseFragment = new WorkoutLockFragment();
                pauseFragment.setListener(workoutCallback);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_map_key", showCoveringMap);
            // Arguments are replaced on every call, so show_map_key always carries the latest
            // showCoveringMap value.
            pauseFragment.setArguments(bundle);
            FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_cover, pauseFragment, "WorkoutPauseFragment");
            coverLayout.setVisibility(View.VISIBLE);
            currentFragmentTag = "WorkoutPauseFragment";
        } else {
            // Restores the tag of the main surface, so it requires state to be non-null.
            currentFragmentTag = state.getFragmentTag();
            if (contentFragment != null) {
                WorkoutContentFragment workoutContentFragment = contentFragment;
                workoutContentFragment.setMapMode(pause, true);
            }
            FragmentUtils.removeFragment(getSupportFragmentManager(), R.id.fl_cover);
            coverLayout.setVisibility(View.GONE);
        }
        lockBackground.setVisibility(lockOverlayVisibility);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPointsReady(List<LatLng> points) {
        // Points that arrive before the content fragment exists are dropped.
        if (contentFragment != null) {
            WorkoutContentFragment workoutContentFragment = contentFragment;
            workoutContentFragment.addTrackPoints(points);
        }
    }

    @Override
    public void onStateChanged(boolean gpsReady, int heartRate) {

        // The heart rate is recorded on every update, even when the content fragment is not shown.
        AnalyticsHelper.HealthSampler.addHeartRate(heartRate);

        if (state != null && TextUtils.equals(state.getFragmentTag(), "WorkoutContentFragment") && contentFragment != null) {
            WorkoutContentFragment workoutContentFragment = contentFragment;
            workoutContentFragment.onGpsSignalChanged(gpsReady, heartRate);
        }
    }

    @Override
    public void addRemoveListener(PlanTracker.TrackState trackState) {
        if (trackState != null && state != null) {
            // Kept for PlanWorkoutCallback, which reads it for isReverse and getSegmentCount.
            this.currentSegment = trackState;
            // A new segment index switches the visible surface through showSegment. The same index
            // only refreshes whichever fragment is already shown.
            if (state.getSegmentIndex() != trackState.getSegmentIndex()) {
                state.showSegment(trackState);
            } else {
                String fragmentTag = state.getFragmentTag();
                // == compares references. It matches here because fragmentTag is only ever
                // assigned these same string literals, which Java interns.
                if (fragmentTag == "WorkoutContentFragment" && contentFragment != null) {
                    contentFragment.updateWorkoutState(trackState);
                } else if (state.getFragmentTag() == "WarmUpFragment" && warmUpFragment != null) {
                    warmUpFragment.updateProgress(trackState);
                }
            }
        }
    }

    /**
     * With resume=true, this clears the paused flag and forwards an exit request through
     * WorkoutState.requestExit. With resume=false, the warm-up surface pauses the workout, an open
     * exit prompt takes the same exit path as resume=true, and any other case opens the exit
     * prompt.
     */
    void resumeOrExit(boolean resume, boolean stopWorkout) {
        if (resume) {
            paused = false;
            if (state != null) {
                state.requestExit(stopWorkout);
            }
            if (contentFragment != null) {
                contentFragment.clearPendingStart();
                return;
            }
            return;
        }
        if (presenter == null || !TextUtils.equals(currentFragmentTag, "WarmUpFragment")) {
            if (TextUtils.equals(currentFragmentTag, "ExitWorkoutFragment")) {
                paused = false;
                if (state != null) {
                    state.requestExit(stopWorkout);
                }
                if (contentFragment != null) {
                    contentFragment.clearPendingStart();
                    return;
                }
                return;
            }
            showExitFragment();
            return;
        }
        presenter.pauseWorkout();
    }

    void setPaused(boolean paused) {
        // The global flag is written before anything else; PlanWorkoutCallback.isPaused reads it.
        AppState.paused = paused ? 1 : 0;
        if (paused) {
            // The voice tip is spoken only on an actual change of state, so repeated calls with
            // the same value stay silent.
            if (this.paused != paused) {
                VoiceHelper.speak(getActivity(), VoiceHelper.TipProvider.getTip(getActivity(), -1, 9), false);
            }
            this.paused = paused;
            if (pauseOverlayFragment == null) {
                pauseOverlayFragment = new PlanWorkoutPauseFragment();
                pauseOverlayFragment.setListener(workoutCallback);
            }
            FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_cover, pauseOverlayFragment, "WorkoutPauseFragment");
            coverLayout.setVisibility(View.VISIBLE);
            // With this tag set, the back key is routed to the pause overlay.
            currentFragmentTag = "WorkoutPauseFragment";
            return;
        }

        if (this.paused != paused) {
            VoiceHelper.speak(getActivity(), VoiceHelper.TipProvider.getTip(getActivity(), -1, 10), false);
        }
        this.paused = paused;
        if (state == null) {
            return;
        }
        // Restores the main surface's tag and unhides that surface's own controls before removing
        // the overlay.
        currentFragmentTag = state.getFragmentTag();
        if (TextUtils.equals(currentFragmentTag, "WorkoutContentFragment")) {
            WorkoutContentFragment workoutContentFragment = contentFragment;
            if (workoutContentFragment != null) {
                workoutContentFragment.setControlsHidden(false);
            }
        } else if (TextUtils.equals(currentFragmentTag, "WarmUpFragment") && warmUpFragment != null) {
            warmUpFragment.setPauseVisibility(false);
        }
        FragmentUtils.removeFragment(getSupportFragmentManager(), R.id.fl_cover);
        coverLayout.setVisibility(View.GONE);
    }

    @Override
    public Activity getActivity() {
        // Passed to VoiceHelper as the context for speech and tips.
        return this;
    }

    /** Snapshot of the fragment displayed in the primary container. */
    class WorkoutState {
        /** Host activity, reachable from the listeners built on this state. */
        final PlanWorkoutActivity activity = PlanWorkoutActivity.this;
        /** Index of the last segment received from the tracker. */
        int segmentIndex = -1;
        /** Fragment tag identifying the visible workout surface. */
        String fragmentTag = "";
        /** Whether a non-stopping exit request is still to be forwarded. */
        private boolean exitPending = true;
        /** Indicates whether the countdown sequence has been initialized. */
        private boolean countdownStarted = false;

        public WorkoutState() {
            // Resets the activity's paused flag, not a field of this class.
            paused = false;
            segmentIndex = -1;
        }

        /** Returns the tag used for the currently attached fragment. */
        public String getFragmentTag() {
            return fragmentTag;
        }

        /**
         * Starts the countdown overlay if it has not been triggered yet.
         *
         * @return {@code true} when the countdown is initialized successfully.
         */
        public boolean startCountdown() {
            // Only the first call builds the countdown. Every later call returns false without
            // touching the UI.
            if (countdownStarted) {
                return false;
            }

            if (countdownFragment == null) {
                countdownFragment = new CountingDownCoverFragment();
            }

            if (musicAreaLayout != null) {
                musicAreaLayout.setVisibility(View.GONE);
            }

            // CountdownListener speaks each positive value and starts the workout once the count
            // reaches zero.
            countdownFragment.setAutoStart(true);
            countdownFragment.setListener(new CountdownListener(this));
            countdownStarted = true;

            constrainLayout.setBackgroundResource(R.drawable.activity_gradient_bg);
            // The swap is skipped if the countdown already fills the container.
            if (!TextUtils.equals(fragmentTag, "CountingDownCoverFragment")) {
                if (warmUpFragment != null) {
                    warmUpFragment.setPaused(false);
                }

                // Any overlay in fl_cover is removed before the countdown replaces the main
                // container.
                FragmentUtils.removeFragment(getSupportFragmentManager(), R.id.fl_cover);
                coverLayout.setVisibility(View.GONE);
                fragmentTag = "CountingDownCoverFragment";

                try {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl_container, countdownFragment, "CountingDownCoverFragment");
                    // When the transaction commits, fragmentTag is normally
                    // "CountingDownCoverFragment", so the clearer nulls contentFragment. The next
                    // content segment then builds a fresh one.
                    transaction.runOnCommit(new ContentFragmentClearer(this));
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        /** Gets the last segment index observed from the tracker. */
        public int getSegmentIndex() {
            return segmentIndex;
        }

        /**
         * Delegates workout exit handling to the presenter.
         *
         * @param stopWorkout whether the exit should end the workout.
         */
        public void requestExit(boolean stopWorkout) {
            if (presenter == null) {
                return;
            }

            // A stopping exit is always forwarded. A non-stopping one is forwarded only once.
            // Example: requestExit(false) twice calls finishWorkout(false) once, and a later
            // requestExit(true) still calls finishWorkout(true).
            if (stopWorkout || exitPending) {
                exitPending = false;
                presenter.finishWorkout(stopWorkout);
            }
        }

        private void showSegment(PlanTracker.TrackState trackState) {
            if (trackState == null) {
                return;
            }

            // Recorded before the lookup, so a failed lookup still counts as seen. Later states
            // with the same index take the update path in addRemoveListener.
            segmentIndex = trackState.getSegmentIndex();

            WorkoutSegment currentSegment = null;
            try {
                // Reversed track states index into altSegments instead of segments.
                if (trackState.isReverse()) {
                    currentSegment = altSegments.get(trackState.getSegmentIndex());
                } else {
                    currentSegment = segments.get(trackState.getSegmentIndex());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (currentSegment == null) {
                requestExit(false);
                return;
            }

            if (currentSegment instanceof WarmUpSegment) {
                WarmUpSegment warmUpSegment = (WarmUpSegment) currentSegment;
                // Example: index 2 with six alt segments gives setTotalSegments(5) and
                // setSegmentIndex(1).
                warmUpSegment.setTotalSegments(altSegments.size() - 1);
                warmUpSegment.setSegmentIndex(trackState.getSegmentIndex() - 1);
            }

            boolean needCreateFragment = false;

            // Types 0 and 6 use the warm-up fragment and cast the segment to WarmUpSegment. Types
            // 1 to 5 and 7 use the content fragment. Any other type matches no case and changes
            // nothing.
            switch (currentSegment.type) {
                case 0:
                case 6:
                    if (musicAreaLayout != null) {
                        musicAreaLayout.setVisibility(View.GONE);
                    }

                    if (warmUpFragment == null) {
                        warmUpFragment = new WarmUpFragment();
                        warmUpFragment.setListener(workoutCallback);
                        needCreateFragment = true;
                    }
                    warmUpFragment.setPlan((WarmUpSegment) currentSegment, trackState);
                    constrainLayout.setBackgroundResource(segmentBackgrounds[currentSegment.type]);

                    // The fragment is added only when switching surfaces or after it was just
                    // created, so repeated warm-up segments reuse the attached one.
                    if (!TextUtils.equals(fragmentTag, "WarmUpFragment") || needCreateFragment) {
                        fragmentTag = "WarmUpFragment";
                        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_container, warmUpFragment, "WarmUpFragment");
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                    if (contentFragment == null) {
                        contentFragment = new WorkoutContentFragment();
                        contentFragment.setListener(workoutCallback);
                        needCreateFragment = true;
                    }

                    // Type 7 always hides music. Other content types release SoundHelper and show
                    // music unless the pause overlay is up or a fragment asked to hide it.
                    if (currentSegment.type != 7) {
                        SoundHelper.getInstance().release();

                        if (musicAreaLayout != null) {
                            musicAreaLayout.setVisibility((currentFragmentTag == "WorkoutPauseFragment" || musicHidden) ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        if (musicAreaLayout != null) {
                            musicAreaLayout.setVisibility(View.GONE);
                        }
                    }

                    contentFragment.start(currentSegment, trackState, savedState);

                    constrainLayout.setBackgroundResource(segmentBackgrounds[currentSegment.type]);

                    // The warm-up fragment is unpaused before the content fragment takes over the
                    // container.
                    if (!TextUtils.equals(fragmentTag, "WorkoutContentFragment") || needCreateFragment) {
                        if (warmUpFragment != null) {
                            warmUpFragment.setPaused(false);
                        }
                        fragmentTag = "WorkoutContentFragment";
                        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_container, contentFragment, "WorkoutContentFragment");
                    }
                    break;
            }
        }

    }
}
