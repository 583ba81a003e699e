/*
 * Shows a training plan day in a TrainingInfoFragment. The static launch method records the chosen
 * day, logs an analytics event and passes the position, plan info and plan data as intent extras.
 * initViews then copies those extras into the fragment's argument bundle under the keys the
 * fragment reads, adds the fragment and remembers the plan as the last one opened. The entry
 * slides in from the right, and both finishWithSlideOut and the back key reverse that slide.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.plan.utils.PlanResourceUtils;
import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.FragmentUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.PlanData;
import unnamed.PlanInfo;
import unnamed.TrainingInfoFragment;

public class PlanTrainingInfoActivity extends BaseActivity
{
    private TrainingInfoFragment trainingInfoFragment;
    
    /**
     * The day is stored before the activity starts. The analytics label joins the plan level, week
     * and day, for example "level_2_3"; when planData is null it is not logged at all.
     */
    public static void launch(final Activity activity, final int position, final PlanInfo planInfo, final PlanData planData) {
        WorkoutPlanUtils.setWorkoutDay(activity, position);
        if (planData != null) {
            AnalyticsHelper.logFirebaseEvent(activity, "plan_tab_click", PlanResourceUtils.getPlanLevel(position) + "_" + planData.getWeek() + "_" + planData.getDay());
        }
        final Intent intent = new Intent(activity, PlanTrainingInfoActivity.class);
        intent.putExtra("key_extra", position);
        intent.putExtra("key_style", planInfo);
        intent.putExtra("key_workout", planData);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    @Override
    public void initViews() {
        UiUtils.startTtsConfig(this.getApplicationContext());
        this.trainingInfoFragment = new TrainingInfoFragment();
        final PlanData planData = (PlanData)this.getIntent().getSerializableExtra("key_workout");
        final Bundle arguments = new Bundle();
        // The position falls back to -1 when the launching intent has no "key_extra".
        arguments.putInt("workout_data_pos", this.getIntent().getIntExtra("key_extra", -1));
        // The same objects are forwarded under the fragment's argument names: key_workout becomes
        // workout_data and key_style becomes workout_style.
        arguments.putSerializable("workout_data", planData);
        arguments.putSerializable("workout_style", this.getIntent().getSerializableExtra("key_style"));
        this.trainingInfoFragment.setArguments(arguments);
        FragmentUtils.addFragment(this.getSupportFragmentManager(), R.id.frameLayout, this.trainingInfoFragment, "TrainingInfoFragment");
        // The plan is recorded as last entered only when plan data came with the intent.
        if (planData != null) {
            WorkoutUtils.setPlanLastComeIn(this, planData.getPlanId());
        }
    }
    
    @Override
    public void initData() {
    }
    
    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this, false);
    }
    
    /**
     * Finishes the activity with the slide reversed, so it leaves toward the right.
     */
    public void finishWithSlideOut() {
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_training_info;
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // The back key leaves with the reverse slide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithSlideOut();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Permission results are handed to the fragment, because the fragment is the part that
        // acts on them; before initViews there is no fragment to receive them.
        if (this.trainingInfoFragment != null) {
            this.trainingInfoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
