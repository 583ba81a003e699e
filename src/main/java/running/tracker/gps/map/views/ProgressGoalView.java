/*
 * Home-screen goal card that shows weekly progress either as a heart-health percentage built from
 * two walk counts or as distance against a weekly goal, chosen by the stored goal unit. Every
 * update goes through updateProgress, which throttles calls, cancels running animations, resets
 * visibility and then fills the title, number and ring for the chosen mode. A one-time completion
 * animation per mode is gated by a stored preference flag in checkCompleteAnim. cancelAnimations
 * and hideCompleteViews fall back to the static completed look.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

import running.tracker.gps.map.utils.GoalSettings;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.TraceLogger;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WalkGoalHelper;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.UnitConverter;
import unnamed.AnimationHelper;

public class ProgressGoalView extends ConstraintLayout {
    View completeProgressView;
    HomeGoalProgressView homeGoalProgressView;
    KonfettiView konfettiView;
    LottieAnimationView animationView;
    ConstraintLayout numberContainer;
    TextView completeView;
    private TextView unitView;
    private TextView titleView;
    private TextView goalView;
    private RaiseNumberAnimTextView progressNumView;
    /**
     * Holds the mode method's return value, true once progress reaches 100 percent.
     */
    boolean showingComplete = false;
    Runnable wellDownDialogListener;
    /**
     * Set by cancelAnimations and cleared again by updateProgress right after, so it is true from
     * a cancel until the next update starts.
     */
    boolean cancelled = false;
    /**
     * cancelAnimations ends each animator here and empties the list; a non-empty list also makes
     * it restore the completed views first.
     */
    List<Animator> animators = new ArrayList<>();

    /**
     * Time of the last non-initial update; starting at 0 lets the first call through.
     */
    private long lastAnimTime = 0;


    public ProgressGoalView(Context context) {
        super(context);
        init();
    }

    public ProgressGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setKonfettiView(KonfettiView konfettiView){
        this.konfettiView = konfettiView;
    }
    public void setShowWellDownDialogListener(Runnable runnable) {
        wellDownDialogListener = runnable;
    }

    private void bindViews(View view) {
        homeGoalProgressView = view.findViewById(R.id.homegoal_progressview);
        unitView = view.findViewById(R.id.progress_unit_tv);
        titleView = view.findViewById(R.id.progress_title_tv);
        goalView = view.findViewById(R.id.progress_goal_tv);
        progressNumView = view.findViewById(R.id.progress_num_tv);
        completeView = view.findViewById(R.id.complete_tv);
        numberContainer = view.findViewById(R.id.number_cl);
        completeProgressView = view.findViewById(R.id.complete_progress_view);
        animationView = view.findViewById(R.id.animation_view);
    }


    private void init() {
        // Inflated without attaching and then added, so the layout's root becomes a child of this
        // view; bindViews must run before initState, which uses the bound views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_progress_goal, this, false);
        bindViews(view);
        addView(view);
        initState();
    }

    private void initState() {
        completeView.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(getContext()));
        // Draws an empty 0 percent state; isInit true keeps lastAnimTime at 0, and with
        // isShowHearHealth false the number is set without animation.
        updateProgress(false, 0,0,0,0,true);
    }

    private AnimationHelper.SimpleAnimatorListener createAnimListener() {
        return new ProgressGoalAnimationListener(this);
    }

    public void showProgress(boolean isShowHearHealth, int unit, int weeklyWalkProgress, int lastWeeklyWalkProgress, float weeklyDistanceProgress) {
        updateProgress(isShowHearHealth, unit, weeklyWalkProgress, lastWeeklyWalkProgress, weeklyDistanceProgress, false);
    }

    public void updateProgress(boolean isShowHearHealth, int unit, int weeklyWalkProgress, int lastWeeklyWalkProgress, float weeklyDistanceProgress, boolean isInit) {
        long now = System.currentTimeMillis();
        // Calls within 100 ms of the last recorded update are dropped: with lastAnimTime at 5000,
        // a call at 5080 returns at once and one at 5101 proceeds.
        if (now - lastAnimTime <= 100) {
            return;
        }
        if (!isInit) {
            lastAnimTime = now;
        }

        // Cancelling first lets leftover completion animators end and restore the views before the
        // flag is cleared and the card is reset to its in-progress look.
        cancelAnimations();
        cancelled = false;

        TraceLogger.log("completeAnimtorEnd INVISIBLE");
        completeProgressView.setVisibility(View.INVISIBLE);
        animationView.setVisibility(GONE);
        completeView.setVisibility(GONE);
        homeGoalProgressView.setVisibility(VISIBLE);
        numberContainer.setVisibility(VISIBLE);

        showingComplete = false;


        // The flag both enables animation and selects the overshoot config for number and ring;
        // checkCompleteAnim may later swap in the accelerate config.
        if (isShowHearHealth) {
            progressNumView.setGoalAnimation(OvershootAnimConfig.create());
            homeGoalProgressView.setGoalAnimation(OvershootAnimConfig.create());
        }

        // Goal unit 0 selects the heart-health view, any other value the distance view.
        if (WorkoutUtils.getGoalUnit(getContext()) == 0) {
            showingComplete = showWeekProgress(isShowHearHealth, weeklyWalkProgress, lastWeeklyWalkProgress, isInit);
        } else {
            showingComplete = showDistanceProgress(isShowHearHealth, unit, weeklyDistanceProgress, isInit);
        }
    }

    private boolean showWeekProgress(boolean isShowHearHealth, int weeklyWalkProgress, int lastWeeklyWalkProgress, boolean isInit) {
        unitView.setVisibility(View.GONE);
        titleView.setText(getContext().getString(R.string.heart_health));
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_heart_health), null, null, null);
        goalView.setText(getContext().getString(R.string.this_week));

        // Last week's count weighs double: last 10 and this week 20 give 40, and with a walk goal
        // of 80 progress is 50 percent.
        int totalAttacks = 2 * lastWeeklyWalkProgress + weeklyWalkProgress;
        int progress = UiUtils.roundToNearestIntHalfUp(1f * totalAttacks / WalkGoalHelper.getWalkGoal(getContext()) * 100f);

        boolean isComplete = false;
        boolean isShowCompleteWeekPlanAnimation = false;

        // At or past the goal the completion animation plays only while its key is unset;
        // otherwise isShowHearHealth is cleared so the ring is set without animation.
        if (progress >= 100) {
            if (checkCompleteAnim(isShowHearHealth, "showed_complete_week_plan_animation")) {
                isShowCompleteWeekPlanAnimation = true;
            } else {
                isShowHearHealth = false;
            }
        } else if (!isInit) {
            WorkoutUtils.resetPlanAnimationFlag(getContext());
        }

        TraceLogger.log("showHomeProgressAnimator || isShowCompleteWeekPlanAnimation:" + isShowHearHealth + "::" + isShowCompleteWeekPlanAnimation + "::" + progress);
        // The number animates only on non-initial updates that asked for animation or are playing
        // the completion animation; otherwise it is set directly with a percent sign.
        if (!isInit && (isShowHearHealth || isShowCompleteWeekPlanAnimation)) {
            progressNumView.animateToInt(progress, "%", 500);
        } else {
            progressNumView.setText(progress + "%");
        }

        // 强弱出招比例
        int strongAttacks = UiUtils.roundToNearestIntHalfUp(1f * weeklyWalkProgress / WalkGoalHelper.getWalkGoal(getContext()) * 100f);
        // Each ring segment is its own share of the goal, rounded separately, so the two can add
        // up to more than progress shows.
        int weakAttacks = UiUtils.roundToNearestIntHalfUp(1f * (2 * lastWeeklyWalkProgress) / WalkGoalHelper.getWalkGoal(getContext()) * 100f);

        if (progress >= 100) {
            isComplete = true;
        }

        // The ring is drawn only below the goal or while the completion animation plays; in the
        // static completed case hideCompleteViews has already hidden it.
        if (progress < 100 || isShowCompleteWeekPlanAnimation) {
            // 强弱出招比例部分超过100，进行修正
            int sum = strongAttacks + weakAttacks;
            // Overflowing segments are scaled to about 100: strong 80 and weak 60 sum to 140, rate
            // 1.4, giving 57 + 1 and 42 + 1, that is 58 and 43, so the added 1 can leave the sum
            // at 101.
            if (sum > 100) {
                float rate = 1f * sum / 100;
                strongAttacks = (int) (strongAttacks / rate) + 1;
                weakAttacks = (int) (weakAttacks / rate) + 1;
            }

            int[] progressColors = new int[]{0xFFC6FF7B, 0xFF30D6B1, 0xFF30D6B1, 0xFFC6FF7B};
            int[] progressColorsNight = new int[]{0xFFFF2278, 0xFFFF2278, 0xFFFC9643, 0xFFFC9643, 0xFFFF2278, 0xFFFF2278};
            homeGoalProgressView.setColors(true, progressColors, progressColorsNight, 100, 100);
            homeGoalProgressView.setProgress(strongAttacks, weakAttacks, isShowHearHealth, 500);
        }

        return isComplete;
    }

    private boolean showDistanceProgress(boolean isShowHearHealth, int unit, float weeklyDistanceProgress, boolean isInit) {
        unitView.setVisibility(View.VISIBLE);
        String unitStr = unit == 0 ? getContext().getString(R.string.unit_km) : getContext().getString(R.string.unit_miles);
        unitView.setText(unitStr);
        titleView.setText(getContext().getString(R.string.distance));
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        goalView.setText(getContext().getString(R.string.weekly_goal_x, WorkoutUtils.formatTrimmed(GoalSettings.getWeeklyGoal(getContext(), unit)) + " " + unitStr));

        boolean isComplete = false;
        boolean isShowCompleteWeekPlanAnimation = false;

        // The input is divided by 1000 before comparing with the kilometre goal, so it is treated
        // as metres: 5230 becomes 5.23.
        float weekDistance = weeklyDistanceProgress / 1000f;
        // 非公里时转换成 mile单位，保留一位小数
        float displayDistance = new BigDecimal(unit == 0 ? (double) weekDistance : UnitConverter.kmToMiles(weekDistance))
                .setScale(1, RoundingMode.HALF_UP).floatValue();
        // Progress always compares kilometres with the goal read in unit 0, so it does not depend
        // on the display unit: 5.23 km against a 10 km goal rounds to 52 percent, while a mile
        // display shows 3.2 after conversion and half-up rounding to one decimal.
        int progress = UiUtils.roundToNearestIntHalfUp(weekDistance / GoalSettings.getWeeklyGoal(getContext(), 0) * 100f);

        if (progress >= 100) {
            isComplete = true;
            // Same one-time rule as the week view, with its own preference key.
            if (checkCompleteAnim(isShowHearHealth, "showed_complete_week_plan_distance_animation")) {
                isShowCompleteWeekPlanAnimation = true;
            } else {
                isShowHearHealth = false;
            }
        } else if (!isInit) {
            WorkoutUtils.resetDistanceAnimationFlag(getContext());
        }

        if (isShowHearHealth || isShowCompleteWeekPlanAnimation) {
            progressNumView.animateToValue(displayDistance, "", 500);
        } else {
            progressNumView.setText("" + displayDistance);
        }

        if (progress < 100 || isShowCompleteWeekPlanAnimation) {
            int[] progressColors = new int[]{0xFF30D6B1, 0xFFC6FF7B, 0xFFC6FF7B, 0xFF30D6B1};
            int[] progressColorsNight = new int[]{0xFFFF2278, 0xFFFC9643, 0xFFFC9643, 0xFFFF2278};

            homeGoalProgressView.setColors(false, progressColors, progressColorsNight, 100, 100);
            // The distance ring has one segment; the second value is always 0.
            homeGoalProgressView.setProgress(progress, 0, isShowHearHealth, 500);
        }

        return isComplete;
    }


    private boolean checkCompleteAnim(boolean isShowHearHealth, String key) {
        // Plays only when animation was requested and the key is still false; storing true at once
        // makes later updates skip it until the key is cleared.
        boolean isShowCompleteAnimation = isShowHearHealth && !PrefsHelper.getBoolean2(getContext(), key, false);
        if (isShowCompleteAnimation) {
            PrefsHelper.putBoolean2(getContext(), key, true);
            progressNumView.setGoalAnimation(AccelerateAnimConfig.create());
            homeGoalProgressView.setGoalAnimation(AccelerateAnimConfig.create());
            homeGoalProgressView.setAnimatorListener(createAnimListener());
        } else {
            // Without the animation the card goes straight to the static completed look.
            hideCompleteViews(false);
        }

        return isShowCompleteAnimation;
    }

    private void hideCompleteViews(boolean animate) {
        // Shows the completed view in place of the emptied, hidden ring while keeping the number
        // visible; any exception is printed and ignored.
        try {
            TraceLogger.log("completeAnimtorEnd");
            completeProgressView.setVisibility(View.VISIBLE);
            animationView.setVisibility(GONE);
            completeView.setVisibility(GONE);
            homeGoalProgressView.setProgress(0, 0, false, 0);
            homeGoalProgressView.setVisibility(View.INVISIBLE);
            numberContainer.setVisibility(VISIBLE);
            // With animate true, scale and alpha are eased back to 1 to undo transforms a
            // completion animation may have left on the number and ring.
            if (animate) {
                numberContainer.animate().scaleX(1.0f).scaleY(1.0f).start();
                homeGoalProgressView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1f).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAnimations() {
        cancelled = true;
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        // Views are restored before the animators are ended, and only when some were recorded.
        if (animators.size() > 0) {
            hideCompleteViews(true);
        }

        for (Animator animator : animators) {
            // end jumps each animator to its final value and fires its end callbacks instead of
            // stopping it where it is.
            animator.end();
        }
        animators.clear();
    }

    /**
     * Duration in milliseconds and interpolator that RaiseNumberAnimTextView applies when it
     * starts its animator; the ring view is given the same configs.
     */
    public static class AnimConfig {
        public long duration;
        public TimeInterpolator interpolator;
    }

    /**
     * 1500 ms with acceleration, set only for the one-time completion animation.
     */
    public static class AccelerateAnimConfig extends AnimConfig {
        private AccelerateAnimConfig() {
            duration = 1500;
            interpolator = new AccelerateInterpolator();
        }

        public static AccelerateAnimConfig create() {
            return new AccelerateAnimConfig();
        }
    }

    /**
     * 1800 ms with overshoot tension 1; the number view's default and the config used when
     * animation is requested.
     */
    public static class OvershootAnimConfig extends AnimConfig {
        private OvershootAnimConfig() {
            duration = 1800L;
            interpolator = new OvershootInterpolator((float) 1);
        }

        public static OvershootAnimConfig create() {
            return new OvershootAnimConfig();
        }
    }
}
