/*
 * Shows a heart-health information page, launched through start with walk and running values and a
 * flag for the welcome-goal message. initViews binds the views and initData reads the extras back
 * under the same keys. Each onResume posts HeartHealthRefreshRunnable to the goal progress view,
 * so the progress animation runs again every time the page comes back. Back presses and the
 * goal-unit result both leave through closeActivity, which finishes the page and optionally plays
 * the slide-back animation.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.ProgressGoalView;
import running.tracker.gps.map.views.TouchConstraintLayout;
import running.tracker.gps.map.views.TypefaceManager;
import running.tracker.gps.map.views.WaterProgressView;

public class HeartHealthInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeIv;

    /**
     * The extra keys "walk", "running" and "isShowWelcomeGoal" must match the ones initData reads.
     * The page slides in from the right and its exit slides the other way.
     */
    public static void start(Activity activity, boolean isShowWelcomeGoal, int walk, int running) {
        Intent intent = new Intent(activity, HeartHealthInfoActivity.class);
        intent.putExtra("walk", walk);
        intent.putExtra("running", running);
        intent.putExtra("isShowWelcomeGoal", isShowWelcomeGoal);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from request code 1 with goal unit 1 closes the page, and it closes
        // without the exit animation; any other result leaves it open.
        if (requestCode == 1) {
            if (WorkoutUtils.getGoalUnit(this) == 1) {
                closeActivity(false);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the page leaves through closeActivity with the slide animation
        // rather than the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        animateProgress();
    }

    private void animateProgress() {
        // Posting queues the runnable on the view's UI thread message queue, so it runs after
        // onResume returns rather than inside it.
        goalProgress.post(new HeartHealthRefreshRunnable(this));
    }

    @Override
    public void initViews() {
        closeIv = findViewById(R.id.ic_close);
        settingIv = findViewById(R.id.setting_iv);
        goalProgress = findViewById(R.id.homegoal_progressview);
        progressNumTv = findViewById(R.id.progress_num_tv);
        walkContentTv = findViewById(R.id.walk_content_tv);
        runningContentTv = findViewById(R.id.running_content_tv);
        walkProgress = findViewById(R.id.walk_progressview);
        runningProgress = findViewById(R.id.running_progressview);
        welcomeGoalTv = findViewById(R.id.welcome_goal_tv);
        parentLayout = findViewById(R.id.parent_cl);
        progressTitleTv = findViewById(R.id.progress_title_tv);
        heartHealthContentTv = findViewById(R.id.heart_health_content_tv);
        goalContentTwoTv = findViewById(R.id.goal_content_two_tv);
    }

    private TextView progressTitleTv;
    private TextView heartHealthContentTv;
    private TextView goalContentTwoTv;
    ImageView settingIv;
    ProgressGoalView goalProgress;
    TextView progressNumTv;
    WaterProgressView walkProgress;
    WaterProgressView runningProgress;
    TextView walkContentTv;
    TextView runningContentTv;
    TextView welcomeGoalTv;
    TouchConstraintLayout parentLayout;
    private boolean isShowWelcomeGoal;
    /**
     * The walk and running values come from start's extras and default to 0 when an extra is
     * missing.
     */
    int walkValue;
    int runningValue;

    @Override
    public void initData() {
        walkValue = getIntent().getIntExtra("walk", 0);
        runningValue = getIntent().getIntExtra("running", 0);
        isShowWelcomeGoal = getIntent().getBooleanExtra("isShowWelcomeGoal", false);

        // The welcome message and the parent layout's dispatch-touch listener go together: without
        // the flag the text is hidden and no touch listener is set.
        if (isShowWelcomeGoal) {
            welcomeGoalTv.setVisibility(View.VISIBLE);
            parentLayout.setOnDispathcTouchListener(new HeartTouchListener(this));
        } else {
            welcomeGoalTv.setVisibility(View.GONE);
        }

        progressTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_heart_health), null, null, null);
        progressNumTv.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(this));

        // The app name is formatted into the placeholder of both content strings.
        heartHealthContentTv.setText(getString(R.string.heart_health_info, getString(R.string.app_name)));
        goalContentTwoTv.setText(getString(R.string.goal_info_two, getString(R.string.app_name)));

        // The settings icon and the close icon each get their own listener object bound to this
        // activity; neither is routed through onClick below.
        settingIv.setOnClickListener(new HeartHealthCloseListener(this));

        closeIv.setOnClickListener(new HeartHealthToggleListener(this));
    }

    @Override
    public void initStatusBar() {
        UiUtils.setStatusBarColorRes(this, R.color.colorPrimary, false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hearthealth_info;
    }

    /**
     * No view in this activity registers the activity itself as its click listener, so icon clicks
     * reach the listeners set in initData.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * finish runs first and the transition override follows it. Passing false skips the animation,
     * as the goal-unit result path does.
     */
    void closeActivity(boolean addAnimation) {
        finish();
        if (addAnimation) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
