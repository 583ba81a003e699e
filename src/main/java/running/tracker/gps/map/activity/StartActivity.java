/*
 * Splash screen that chooses where the app goes at launch. shouldSkipCreate runs first and may
 * send the user to the guide, to a workout in progress or to the main screen for a water reminder,
 * finishing itself and returning true. Otherwise initViews and initData set up hidden title
 * images, while mHandler schedules message 0 after a delay that depends on the splash ad state.
 * Each exit in this class goes through releaseAndFinish, which releases the splashAd object before
 * finishing.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.welcome.GuideActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.SimulationHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutMemento;

import unnamed.AuthHelper;
import unnamed.EventMessage;
import unnamed.LoadingDialog;
import unnamed.MainThreadPoster;
import unnamed.SplashAdManager;
import unnamed.WorkoutFragment;

public class StartActivity extends BaseActivity {
    ImageView splashBgView;
    ImageView titleImageOne;
    ImageView titleImageTwo;
    View dividerView;
    private float titleOneX;
    private float titleOneY;
    private float titleTwoX;
    private float titleTwoY;

    private Handler mHandler = new StartHandler(this);
    private LoadingDialog splashAd;
    boolean pendingExit = false;

    /**
     * splashAd is set to null after release, so a second call does not release it again.
     */
    private void releaseAndFinish() {
        LoadingDialog loadingDialog = this.splashAd;
        if (loadingDialog != null) {
            loadingDialog.release();
            this.splashAd = null;
        }
        finish();
    }

    final void openMainActivity() {
        MainActivity.start(this, false, true, 5);
        releaseAndFinish();
    }

    /**
     * Records each title's resting position, then moves it one height away and animates it back
     * over 1500 ms: title one from below, title two from above. The divider starts one height
     * above the top. Example: title one at y 400, 60 tall, starts at 460 and moves -60 back to
     * 400. Two follow-up steps are posted at 800 and 1200 ms.
     */
    final void startAnimations() {
        this.titleOneX = this.titleImageOne.getX();
        this.titleOneY = this.titleImageOne.getY();
        this.titleTwoX = this.titleImageTwo.getX();
        this.titleTwoY = this.titleImageTwo.getY();
        this.dividerView.setY(-this.dividerView.getHeight());
        int i = this.titleImageOne.getHeight();
        int i2 = this.titleImageTwo.getHeight();
        this.titleImageOne.setY(this.titleOneY + i);
        this.titleImageOne.setAlpha(0.0f);
        this.titleImageOne.setVisibility(View.VISIBLE);
        this.titleImageOne.animate().translationYBy(-i).setDuration(1500).start();
        this.titleImageTwo.setY(this.titleTwoY - i2);
        this.titleImageTwo.setAlpha(0.0f);
        this.titleImageTwo.setVisibility(View.VISIBLE);
        this.titleImageTwo.animate().translationYBy(i2).setDuration(1500).start();
        this.mHandler.postDelayed(new StartAnimator(this), 800);
        this.mHandler.postDelayed(new StartAnimRunnable(this), 1200);
    }

    @Override
    public void initData() {
        this.adsEnabled = false;
        // Message 0 comes after 1000 ms when an ad is already loaded. Otherwise it waits for the
        // manager's stop time, and an ad load is started first if a splash should be shown.
        if (SplashAdManager.getInstance().shouldShowSplash(this)) {
            if (SplashAdManager.getInstance().isAdLoaded(this)) {
                Log.e("splash ads", "check has ad");
                this.mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                Log.e("splash ads", "check no ad - load");
                SplashAdManager.getInstance().loadAd(this);
                this.mHandler.sendEmptyMessageDelayed(0, SplashAdManager.getInstance().getStopTime((Context) this));
            }
        } else {
            this.mHandler.sendEmptyMessageDelayed(0, SplashAdManager.getInstance().getStopTime((Context) this));
        }
        // splashAd is created only for logged-in users, so it may stay null for releaseAndFinish.
        if (AuthHelper.isLoggedIn(this)) {
            this.splashAd = MainThreadPoster.getInstance().create(this, true);
            this.splashAd.setListener(new StartCallback(this));
        }
        this.titleImageOne.setVisibility(View.INVISIBLE);
        this.titleImageTwo.setVisibility(View.INVISIBLE);
        this.dividerView.setVisibility(View.INVISIBLE);
        // Posting to the background view defers this step until that view has been laid out.
        this.splashBgView.post(new StartRunnable(this));
    }

    @Override
    public boolean shouldSkipCreate() {
        if (getIntent().getBooleanExtra("from_reminder", false)) {
            com.obrobex.firebase_analytics.c.a(this);
        }
        this.mHandler.post(new StartInitRunnable(this));
        if (!PurchaseUtils.isInitialized(this)) {
            PurchaseUtils.init(this);
        }
        com.zj.lib.tts.g.a(this, true);
        // Opened from the launcher while the task already exists: just close.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory("android.intent.category.LAUNCHER")
                        && "android.intent.action.MAIN".equals(action)) {
                    releaseAndFinish();
                    return true;
                }
            }
        }
        // Until "is_splash_page_ed" is set, every launch starts the simulation and goes to the
        // guide.
        if (!PrefsHelper.getBoolean(this, "is_splash_page_ed", false)) {
            SimulationHelper.startSimulation(this);
            GuideActivity.start(this);
            releaseAndFinish();
            return true;
        } else if (WorkoutMemento.getInstance().hasMemento(this) || WorkoutFragment.isWorkoutActive
                || UiUtils.isPlanTrackerActive()) {
            startActivity(new Intent(this, ContinueWorkoutActivity.class));
            releaseAndFinish();
            return true;
        } else if (getIntent().getBooleanExtra("from_reminder_water", false)) {
            MainActivity.start(this, true, false, 5);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1004));
            releaseAndFinish();
            return true;
        } else {
            // Only the normal splash path sets the display cutout mode.
            UiUtils.setDisplayCutoutMode(this);
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        this.titleImageOne = (ImageView) findViewById(R.id.iv_Title1);
        this.titleImageTwo = (ImageView) findViewById(R.id.iv_Title2);
        this.dividerView = findViewById(R.id.view_line);
        this.splashBgView = (ImageView) findViewById(R.id.splash_bg_iv);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_start;
    }

    @Override
    public void initStatusBar() {
    }
}
