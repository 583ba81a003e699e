/*
 * Presenter for a workout plan's detail screen, attached to a WorkoutInfoView. It reads the plan
 * data and theme lazily from the view's arguments Bundle, falling back to a stored or default
 * theme. It uses them for the action bar title, the colored backgrounds and the list of workout
 * phases. It also saves the treadmill and warm-up choices and starts the workout after the
 * location permission and music player checks pass. Most methods return early, or return a
 * default, when no view is attached.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.gses.paobujilu.R;

import java.util.ArrayList;

import running.tracker.gps.map.activity.PlanTrainingInfoActivity;
import running.tracker.gps.map.activity.WorkoutSettingActivity;
import running.tracker.gps.map.plan.utils.PlanResourceUtils;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.MediaPlayerUtils;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.WorkoutUtils;

public class WorkoutInfoPresenter extends BasePresenter2<WorkoutInfoView> implements WorkoutInfoContract {
    /**
     * Read from the "workout_data" argument on the first successful getWorkoutData call and kept
     * from then on.
     */
    PlanData workoutData;
    /**
     * Filled by getWorkoutStyle; startPlan reads this field directly.
     */
    PlanInfo workoutStyle;
    Handler handler = new Handler();
    int pendingIndex = -1;

    /**
     * Returns whether a view was attached; the slide-out finish happens only when the activity is
     * a PlanTrainingInfoActivity.
     */
    public boolean finishPlanInfo() {
        if (!isViewAttached()) {
            return false;
        }
        if (this.view.getActivity() instanceof PlanTrainingInfoActivity) {
            ((PlanTrainingInfoActivity) this.view.getActivity()).finishWithSlideOut();
        }
        return true;
    }

    /**
     * Returns null when detached. The checked drawable is a rectangle in the theme color with 2 dp
     * corners; the other is a plain rectangle with color -1, which is opaque white.
     */
    public Drawable getCheckedBackground() {
        if (!isViewAttached()) {
            return null;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(getWorkoutStyle().getColor());
        gradientDrawable.setCornerRadius(running.tracker.gps.map.utils.DensityUtils.dpToPx(view.getActivity(), 2.0f));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(0);
        gradientDrawable2.setColor(-1);
        // A negative state value matches when that state is off, so the white drawable shows
        // unchecked and the colored one shows checked.
        stateListDrawable.addState(new int[]{-16842912}, gradientDrawable2);
        stateListDrawable.addState(new int[]{16842912}, gradientDrawable);
        return stateListDrawable;
    }

    /**
     * There is no attach check here, yet getWorkoutStyle reads this.view when no style is cached,
     * so the first call needs a view.
     */
    public Drawable getOvalBackground() {
        GradientDrawable createGradient = WorkoutUtils.createGradient(getWorkoutStyle().getGradientColors());
        createGradient.setShape(1);
        return createGradient;
    }

    public boolean isTreadmillWorkout() {
        if (!isViewAttached()) {
            return false;
        }
        return WorkoutUtils.isTreadmillWorkout(view.getActivity());
    }

    /**
     * Reads the same "key_warm_up_clicked" preference that setWarmUpClicked writes, defaulting to
     * false, so the two keys must change together.
     */
    public boolean isWarmUpClicked() {
        if (!isViewAttached()) {
            return false;
        }
        return PrefsHelper.getBoolean2(view.getActivity(), "key_warm_up_clicked", false);
    }

    /**
     * Three fallbacks in order: the "workout_style" argument, then a theme built from
     * WorkoutUtils.getPlanLastComeIn (exceptions printed and ignored), then buildPlanTheme(0).
     * Once a style is cached, later calls return it without touching the view.
     */
    public PlanInfo getWorkoutStyle() {
        if (this.workoutStyle == null) {
            this.workoutStyle = (PlanInfo) this.view.getArguments().getSerializable("workout_style");
        }
        if (this.workoutStyle == null) {
            try {
                this.workoutStyle = PlanResourceUtils.buildPlanTheme(WorkoutUtils.getPlanLastComeIn(this.view.getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.workoutStyle == null) {
            this.workoutStyle = PlanResourceUtils.buildPlanTheme(0);
        }
        return this.workoutStyle;
    }

    /**
     * A null result is not cached, so the arguments are read again on every call until a value is
     * found.
     */
    final PlanData getWorkoutData() {
        if (this.workoutData == null) {
            this.workoutData = (PlanData) this.view.getArguments().getSerializable("workout_data");
        }
        return this.workoutData;
    }

    public void openWorkoutSetting() {
        if (!isViewAttached()) {
            return;
        }
        WorkoutSettingActivity.start(view.getActivity());
    }

    public void updateActionBarTitle() {
        if (isViewAttached() && getWorkoutData() != null) {
            // Joins the week_index string (given the week) and the day_index string (given the
            // day) with " - "; week 3 and day 2 fill those resources with "3" and "2".
            String format = String.format(WorkoutUtils.getDefaultLocale(), "%s - %s", view.getActivity().getString(R.string.week_index, String.valueOf(getWorkoutData().getWeek())), view.getActivity().getString(R.string.day_index, String.valueOf(getWorkoutData().getDay())));
            // The support action bar is used without a null check, so the activity must have one.
            if (view.getActivity() instanceof AppCompatActivity) {
                ((AppCompatActivity) view.getActivity()).getSupportActionBar().setTitle(format);
                ((AppCompatActivity) view.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Builds one TrainingItem per non-zero phase duration. Walk, run and sprint take the theme
     * color, and every item except cool-down shows a connector. Durations {300, 0, 600, 0, 300}
     * give three items: warm-up, run and cool-down, with only the last lacking a connector.
     */
    private void addWorkoutItems(ArrayList<TrainingItem> arrayList) {
        if (getWorkoutData() == null) {
            return;
        }
        arrayList.clear();
        // Positions 0 to 4 are warm-up, walk, run (regular plus extra run), sprint and cool-down,
        // and the if-chain below uses those same indices.
        int[] iArr = {getWorkoutData().getWarmUpDuration(), getWorkoutData().getWalkDuration(), getWorkoutData().getRunDuration() + getWorkoutData().getExtraRunDuration(), getWorkoutData().getSprintDuration(), getWorkoutData().getCoolDownDuration()};
        for (int i = 0; i < iArr.length; i++) {
            if (iArr[i] != 0) {
                TrainingItem rangeSettings = new TrainingItem();
                rangeSettings.setValue(iArr[i]);
                rangeSettings.setShowConnector(true);
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    rangeSettings.setIconRes(R.drawable.ic_wp_cool_down);
                                    rangeSettings.setTitleRes(R.string.cool_down);
                                    rangeSettings.setShowConnector(false);
                                }
                            } else {
                                rangeSettings.setIconRes(R.drawable.ic_rp_sprint);
                                rangeSettings.setTitleRes(R.string.sprint);
                                rangeSettings.setColor(getWorkoutStyle().getColor());
                            }
                        } else {
                            rangeSettings.setIconRes(R.drawable.ic_rp_run_normal);
                            rangeSettings.setTitleRes(R.string.run_normal);
                            rangeSettings.setColor(getWorkoutStyle().getColor());
                        }
                    } else {
                        rangeSettings.setIconRes(R.drawable.ic_wp_walk_normal);
                        rangeSettings.setTitleRes(R.string.walk_normal);
                        rangeSettings.setColor(getWorkoutStyle().getColor());
                    }
                } else {
                    rangeSettings.setIconRes(R.drawable.ic_wp_warm_up);
                    rangeSettings.setTitleRes(R.string.warm_up);
                }
                arrayList.add(rangeSettings);
            }
        }
    }

    public void populateItems(ArrayList<TrainingItem> arrayList) {
        if (!isViewAttached()) {
            return;
        }
        // Clearing here also leaves the list empty when there is no workout data, because
        // addWorkoutItems returns before its own clear.
        arrayList.clear();
        addWorkoutItems(arrayList);
    }

    /**
     * Checks run in order: location permission (skipped for treadmill workouts and below API 23),
     * then the music player, then the start. When z is true the plan starts on a new thread and
     * this method does not finish the activity. When z is false it starts here and the activity is
     * finished right after.
     */
    public void startWorkout(FragmentActivity fragmentActivity, boolean z) {
        boolean isTreadmillWorkout = WorkoutUtils.isTreadmillWorkout(fragmentActivity);
        int i = 1;
        // Asks for the permission with request code 1 and returns; the workout does not start on
        // this call.
        if (!isTreadmillWorkout && Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(fragmentActivity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            fragmentActivity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
            return;
        }
        String musicPlayerPackage = MediaPlayerUtils.getMusicPlayerPackage(fragmentActivity);
        // i is reused as a flag: 1 only when a music player package is configured. The package
        // string must be non-null, since its length is read.
        if (musicPlayerPackage.length() <= 0) {
            i = 0;
        }
        // A configured package that hasMusicPlayer rejects shows the dialog instead of starting
        // the workout.
        if (i != 0 && !MediaPlayerUtils.hasMusicPlayer(fragmentActivity, musicPlayerPackage)) {
            MediaPlayerUtils.showPermissionDialog(fragmentActivity);
        } else if (z) {
            new Thread(new StartPlanRunnable(this, fragmentActivity)).start();
        } else {
            startPlan(fragmentActivity);
            fragmentActivity.finish();
        }
    }

    /**
     * Logs "plan_start" with "planId_week_day" (plan 5, week 3, day 2 gives "5_3_2") when data
     * exists, and always logs "plan_start_page" with "treadmill:true" or "treadmill:false". It
     * then launches with the data, which may be null, and the cached workoutStyle field as it
     * stands.
     */
    void startPlan(Activity activity) {
        if (getWorkoutData() != null) {
            AnalyticsHelper.logFirebaseEvent(activity, "plan_start", getWorkoutData().getPlanId() + "_" + getWorkoutData().getWeek() + "_" + getWorkoutData().getDay());
        }
        AnalyticsHelper.logFirebaseEvent(activity, "plan_start_page", "treadmill:" + isTreadmillWorkout());
        PlanWorkoutPresenter.launch(activity, getWorkoutData(), this.workoutStyle);
    }

    /**
     * Writes the treadmill choice that isTreadmillWorkout and startWorkout read back, only while a
     * view is attached.
     */
    public void setTreadmillWorkout(boolean treadmill) {
        if (!isViewAttached()) {
            return;
        }
        WorkoutUtils.setTreadmillWorkout(view.getActivity(), treadmill);
    }

    public void setWarmUpClicked(boolean z) {
        if (!isViewAttached()) {
            return;
        }
        PrefsHelper.putBoolean2(view.getActivity(), "key_warm_up_clicked", z);
    }
}
