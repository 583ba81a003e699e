package running.tracker.gps.map.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import unnamed.AppState;
import unnamed.WorkoutActivityCallback;
import unnamed.WorkoutFragment;

/**
 * The free-run recording screen: hosts WorkoutFragment and hands it keys and activity results.
 * It is singleTask, so the ongoing notification brings the running screen back.
 */
public class WorkoutActivity extends BaseActivity {

    private static final String EXTRA_CONTINUE = "continue_workout";
    private static final String EXTRA_FROM_MAIN = "from_main";

    private WorkoutFragment workoutFragment;
    private WorkoutActivityCallback workoutCallback;

    /**
     * continueWorkout carries on the recording kept in the memento; fromMain tells the screen it
     * was opened from the main screen.
     */
    public static void start(Activity activity, boolean continueWorkout, boolean fromMain) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WorkoutActivity.class);
        intent.putExtra(EXTRA_CONTINUE, continueWorkout);
        intent.putExtra(EXTRA_FROM_MAIN, fromMain);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    public void setWorkoutCallback(WorkoutActivityCallback callback) {
        this.workoutCallback = callback;
    }

    /**
     * Leaves the recording screen once the workout has been ended.
     */
    public void closeWorkout() {
        workoutCallback = null;
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_workout;
    }

    @Override
    public void initViews() {
        Fragment existing = getSupportFragmentManager().findFragmentByTag(WorkoutFragment.fragmentTag);
        if (existing instanceof WorkoutFragment) {
            workoutFragment = (WorkoutFragment) existing;
            return;
        }
        workoutFragment = new WorkoutFragment();
        Bundle args = new Bundle();
        args.putInt("continue_workout", getIntent().getBooleanExtra(EXTRA_CONTINUE, false) ? 1 : 0);
        workoutFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, workoutFragment, WorkoutFragment.fragmentTag)
                .commit();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reopened from the notification or the main screen: the running screen stays as it is.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (workoutCallback != null) {
            if (workoutCallback.onKeyDown(keyCode, event)) {
                return true;
            }
        } else if (workoutFragment != null && workoutFragment.isAdded()
                && workoutFragment.handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * GPS settings answers (12289, 12290) go to the fragment's GPS checker. Coming back from the
     * permission screen (101) with location granted goes on with the start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (workoutFragment == null || !workoutFragment.isAdded()) {
            return;
        }
        if (workoutFragment.getGpsChecker().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == 101 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppState.locationGranted = true;
            workoutFragment.refreshWorkout();
            workoutFragment.requestGpsAndStart(false);
        }
    }
}
