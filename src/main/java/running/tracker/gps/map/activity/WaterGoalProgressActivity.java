/*
 * Screen that shows a single WaterGoalFragment in a ViewPager, with back, report and setting
 * buttons sent to one click handler. The static isOpen flag is set in initViews and cleared in
 * exit and onDestroy, and start reads it so no second copy is launched while one is marked open.
 * Back, from the button or the key, leaves with a slide animation that mirrors the one start uses.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.gses.paobujilu.R;

import java.util.ArrayList;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.UiUtils;

import unnamed.WaterGoalFragment;

public class WaterGoalProgressActivity extends BaseActivity implements View.OnClickListener {
    private static boolean isOpen;
    private ImageView backButton;
    private WaterGoalFragment chartFragment;
    private ImageView reportButton;
    private ImageView settingButton;
    private ViewPager viewPager;

    /**
     * Clears isOpen before finishing so start can open the screen again right away, and plays the
     * slide pair opposite to the one in start.
     */
    private void exit() {
        isOpen = false;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override // running.tracker.gps.map.base.BaseActivity
    public void initViews() {
        isOpen = true;
        this.viewPager = (ViewPager) findViewById(R.id.vp_view);
        this.backButton = (ImageView) findViewById(R.id.back_iv);
        this.settingButton = (ImageView) findViewById(R.id.setting_iv);
        this.reportButton = (ImageView) findViewById(R.id.report_iv);
    }

    @Override // running.tracker.gps.map.base.BaseActivity
    public void initData() {
        ArrayList arrayList = new ArrayList();
        WaterGoalFragment waterGoalFragment = new WaterGoalFragment();
        this.chartFragment = waterGoalFragment;
        arrayList.add(waterGoalFragment);
        // The adapter gets a one-element list, so the pager holds only this fragment.
        this.viewPager.setAdapter(new GoalPagerAdapter(this, getSupportFragmentManager(), arrayList));
        this.backButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);
        this.reportButton.setOnClickListener(this);
    }

    public static void start(Activity activity) {
        // Skipped while isOpen is true, so repeated calls do not stack copies of this screen.
        if (!isOpen) {
            activity.startActivity(new Intent(activity, WaterGoalProgressActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override // running.tracker.gps.map.base.BaseActivity
    public int getLayoutResId() {
        return R.layout.activity_goal_progress;
    }

    @Override // running.tracker.gps.map.base.BaseActivity
    public void initStatusBar() {
        UiUtils.setStatusBarColorRes(this, R.color.black_18, false);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            exit();
        } else if (id == R.id.report_iv) {
            ChartWaterActivity.launch(this);
        } else if (id == R.id.setting_iv) {
            AnalyticsHelper.logFirebaseEvent(this, "water_goal_page", "setting");
            WaterSetActivity.start(this, 0);
        }
    }

    @Override
    protected void onDestroy() {
        isOpen = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; it leaves through exit and is consumed, while other keys go
        // to the base class.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        exit();
        return true;
    }
}
