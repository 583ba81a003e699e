/*
 * Drives one warm-up step screen: an ActionPlayer plays the segment's animation on the icon, and
 * an outside caller feeds updateProgress with TrackState values to refresh counters, labels and
 * the progress ring. setPlan and initViews both call refreshTimer, and since the player exists
 * only after initViews and the segment only after setPlan, the animation starts on whichever comes
 * second. Close, skip, next, previous and pause go to the listener inherited from ProgressHelper,
 * and the isPaused flag links setPlan to onPause.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.gses.paobujilu.R;

import running.tracker.gps.map.plan.utils.ActionPlayer;
import running.tracker.gps.map.plan.utils.PlanTracker;
import running.tracker.gps.map.plan.utils.SoundHelper;
import running.tracker.gps.map.plan.utils.TextSizer;
import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.plan.view.BgProgressView;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Shows one warm-up action with its countdown and animation, and moves between steps through
 * the listener.
 */
public class WarmUpFragment extends ProgressHelper implements View.OnClickListener {

    TextView titleText;
    TextView readyText;
    TextView timeText;
    TextView skipText;
    TextView progressText;
    Group readyGroup;
    ImageView stepIcon;
    TextView countdownText;

    ImageView nextWarmIcon;
    ImageView preWarmIcon;
    ImageView closeIcon;
    ImageView pauseIcon;
    BgProgressView progressView;
    /**
     * Set by setPlan; updateProgress does nothing until it is set.
     */
    private WarmUpSegment planInfo;
    private PlanTracker.TrackState progressListener;
    /**
     * Created in initViews only while attached; every use checks for null.
     */
    ActionPlayer warmUpTimer;

    boolean isPaused = false;


    @Override
    public void onClick(View v) {
        // Analytics and the listener need the activity, so clicks after detach are ignored.
        if (!isAdded()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_common_pause:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_warmup_page", "pause");
                this.pauseWarmUp(true);
                break;
            case R.id.iv_finish_close:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_warmup_page", "close");
                closeWarmUp();
                break;
            // Skip and next both advance through setTrackingPaused(true); previous sends false.
            case R.id.tv_common_skip:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_warmup_page", "skip");
                finishStep(true);
                break;
            case R.id.iv_common_nxt_warm:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_warmup_page", "next");
                finishStep(true);
                break;
            case R.id.iv_common_pre_warm:
                AnalyticsHelper.logFirebaseEvent(getActivity(), "plan_warmup_page", "pre");
                finishStep(false);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_workout_warm_up;
    }

    @Override
    public void bindViews() {
        closeIcon = (ImageView) findView(R.id.iv_finish_close);
        progressText = (TextView) findView(R.id.tv_common_progress);
        readyText = (TextView) findView(R.id.tv_common_ready);
        titleText = (TextView) findView(R.id.tv_common_title);
        timeText = (TextView) findView(R.id.tv_common_time);
        skipText = (TextView) findView(R.id.tv_common_skip);
        countdownText = (TextView) findView(R.id.tv_common_ct_time);
        nextWarmIcon = (ImageView) findView(R.id.iv_common_nxt_warm);
        preWarmIcon = (ImageView) findView(R.id.iv_common_pre_warm);
        stepIcon = (ImageView) findView(R.id.iv_common_icon);
        progressView = (BgProgressView) findView(R.id.bpv_common_ct_time);
        pauseIcon = (ImageView) findView(R.id.iv_common_pause);
        readyGroup = (Group) findView(R.id.cg_common_ready);
    }

    @Override
    public void initViews() {
        progressText.post(new WarmUpLayoutTask(this));
        closeIcon.setOnClickListener(this);
        skipText.setOnClickListener(this);

        nextWarmIcon.setOnClickListener(this);
        preWarmIcon.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);

        String skipLabel = getString(R.string.skip);
        skipText.setTextSize(16);


        // The size is reset to 16 first so fitting starts from the same size each time.
        TextSizer.fitText(skipText, skipLabel, 4, 80);

        WorkoutPlanUtils.applyTypeface(readyText, true);
        WorkoutPlanUtils.applyTypeface(titleText, true);
        WorkoutPlanUtils.applyTypeface(timeText, false);

        if (isAdded()) warmUpTimer = new ActionPlayer(getActivity(), stepIcon);
        // Window flag 128 keeps the screen on during the warm-up and onDestroyView clears it.
        // getActivity is used here without the added check, so initViews must run attached.
        getActivity().getWindow().addFlags(128);
        refreshTimer();
    }

    /**
     * Clearing the flag first means a later onPause no longer pauses the workout through the
     * listener.
     */
    private void finishStep(boolean nextStep) {
        setPaused(false);
        listener.setTrackingPaused(nextStep);
    }

    /**
     * Unlike finishStep, asks the listener to reset the segment and pause instead of moving on.
     */
    public void goToNextStep() {
        setPaused(false);
        listener.resetSegmentAndPause();
    }

    /**
     * Called from updateProgress when no time is left; moves on like next.
     */
    public void onWarmUpFinished() {
        setPaused(false);
        listener.setTrackingPaused(true);
    }

    private void closeWarmUp() {
        // The global pause state and the animation pause happen even when detached; only the exit
        // dialog needs the activity.
        AppState.pauseState = 1;

        if (warmUpTimer != null) warmUpTimer.setPaused(true);

        if (!isAdded()) return;

        listener.showExitDialog(new TransitionListenerAdapter(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (warmUpTimer != null) {
            warmUpTimer.stop(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().clearFlags(128);
        skipText.setOnClickListener(null);
        nextWarmIcon.setOnClickListener(null);
        preWarmIcon.setOnClickListener(null);

    }


    private void refreshTimer() {
        try {
            // Needs both the player and the segment; errors from the player are logged and
            // ignored.
            if (warmUpTimer != null && planInfo != null) {
                warmUpTimer.setActionList(planInfo.getAnimation());
                warmUpTimer.start();
                warmUpTimer.setPaused(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPaused is true from setPlan until the next step change. Going to the background in
        // that window also pauses the workout through the listener.
        if (isPaused) {
            this.pauseWarmUp(true);
        }
        // The animation pauses whenever the fragment pauses and resumes in onResume, independent
        // of the flag.
        if (warmUpTimer != null) warmUpTimer.setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (warmUpTimer != null) warmUpTimer.setPaused(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is the back key, handled like the close button and consumed; other keys go to
        // the parent class.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        closeWarmUp();
        return true;
    }

    /**
     * Returns true in every case; segment and tracker are stored before refreshTimer so the
     * animation uses the new segment.
     */
    public boolean setPlan(WarmUpSegment workoutPlanInfo, PlanTracker.TrackState progressListener) {
        this.planInfo = workoutPlanInfo;
        this.progressListener = progressListener;
        refreshTimer();
        setPaused(true);
        return true;
    }

    public void updateProgress(PlanTracker.TrackState progressListener) {

        if (!isAdded()) return;

        if (progressListener == null || planInfo == null) {
            return;
        }

        // Elapsed plus remaining gives the lap length, so the value left equals getLapRemaining.
        // Example: 10 elapsed and 20 remaining give a length of 30, 20 left and a ring ratio of
        // 20/30, about 0.67.
        long currentProgress = progressListener.getLapSeconds();
        long maxProgress = progressListener.getLapSeconds() + progressListener.getLapRemaining();

        long progressLeftMillis = maxProgress - currentProgress;

        // Nothing left finishes the step and skips every view update for this call.
        boolean isWorkoutFinished = progressLeftMillis <= 0;
        if (isWorkoutFinished) {
            onWarmUpFinished();
            return;
        }

        int secondsLeft = (int) progressLeftMillis;
        SoundHelper.getInstance().announce(getActivity(), progressListener.getSegmentIndex(), (int) currentProgress, planInfo.getName(), planInfo.getTip(), secondsLeft);


        // Segment index 0 is shown as 1, so with 5 samples indices 0 and 1 both read 1/5 after the
        // warm_up string; higher indices are shown as they are.
        progressText.setText(String.format(WorkoutUtils.getDefaultLocale(), "%s %d/%d", getString(R.string.warm_up), progressListener.getSegmentIndex() == 0 ? 1 : progressListener.getSegmentIndex(), progressListener.getSampleCount()));


        // Next shows only outside the preparing phase; previous also needs an index above 0. The
        // value for previous is also handed to TextSizer.setVisibilityTagged, which
        // setPauseVisibility checks before changing that icon.
        int nextWarmMarginEnd = !progressListener.isPreparing() ? View.VISIBLE : View.INVISIBLE;
        int preWarmMarginEnd = (progressListener.getSegmentIndex() > 0) ? nextWarmMarginEnd : View.INVISIBLE;

        // While preparing the ready group shows and the time and pause button hide; otherwise the
        // reverse.
        int flgVisibility = progressListener.isPreparing() ? View.VISIBLE : View.GONE;
        int TimeVisibility = progressListener.isPreparing() ? View.GONE : View.VISIBLE;


        nextWarmIcon.setVisibility(nextWarmMarginEnd);
        preWarmIcon.setVisibility(preWarmMarginEnd);
        TextSizer.setVisibilityTagged(preWarmIcon, preWarmMarginEnd, true);

        readyGroup.setVisibility(flgVisibility);
        timeText.setVisibility(TimeVisibility);
        pauseIcon.setVisibility(TimeVisibility);


        float ratio = (float) progressLeftMillis / (float) maxProgress;
        // Ratios just under 1 snap to full: 1 elapsed of 120 gives 119/120, about 0.992, drawn as
        // 1.
        if (ratio > 0.99F) ratio = 1.0F;

        String title = planInfo.getName();

        titleText.setText(title);

        int countDownNum = secondsLeft;
        if (countDownNum > 0) {
            countdownText.setText(String.valueOf(countDownNum));
            countdownText.setVisibility(View.VISIBLE);
            // The ready text goes back to 26 before fitting so each update fits from the same
            // start size.
            readyText.setTextSize(26);
            TextSizer.fitText(readyText, readyText.getText().toString(), 3, 280);
        } else {
            countdownText.setVisibility(View.INVISIBLE);
        }


        progressView.setProgress(ratio);
        // The remaining count is scaled by 1000 for formatDuration, the same value the countdown
        // shows unscaled.
        timeText.setText(WorkoutUtils.formatDuration(progressLeftMillis * 1000));

    }

    public void setPauseVisibility(boolean isPaused) {
        // Pausing hides pause, previous and next and pauses the animation; unpausing shows them
        // again, with previous changed only when setVisibilityTagged returns true for it.
        int visibility = isPaused ? View.GONE : View.VISIBLE;
        pauseIcon.setVisibility(visibility);
        if (TextSizer.setVisibilityTagged(preWarmIcon, 0, false)) {
            preWarmIcon.setVisibility(visibility);
        }
        nextWarmIcon.setVisibility(visibility);
        if (warmUpTimer != null) warmUpTimer.setPaused(isPaused);
    }


    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    /**
     * Only a true argument does anything: controls are hidden, the animation paused and the
     * listener told to pause; false is ignored.
     */
    public void pauseWarmUp(boolean pause) {
        if (pause) {
            setPauseVisibility(true);
            listener.setPaused(true);
        }
    }
}
