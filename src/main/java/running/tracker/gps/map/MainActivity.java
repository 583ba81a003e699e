/*
 * Runs the app's main screen, which swaps four tab fragments behind a bottom bar and runs startup
 * work. TabNavigator records the selected tab id (2 mine, 3 plan, 4 analysis, 5 home), restyles
 * the bar, then calls back onTabSelected, which hides every fragment, adds or shows the chosen one
 * and commits. initData depends on the view lookups done by bind in initViews, since refreshTabs
 * returns early while the tab views are null. EventBus messages, activity results and key presses
 * are routed to the fragments or turned into tab changes. A static list of live instances lets
 * finishAll close every one of them, and CallbackRegistry keeps keyed entries that a DAO query
 * filters.
 */
package running.tracker.gps.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.gses.paobujilu.R;
import com.zj.lib.tts.TtsManager;
import com.obrobex.baseadlib.BaseAdLib;
import com.obrobex.baseadlib.config.AdInitConfig;
import com.obrobex.config.AdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.activity.ByeActivity;
import running.tracker.gps.map.activity.WaterGoalProgressActivity;
import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.iap.purchase.PurchaseManager;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.PermissionGuideManager;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.RateConfig;
import running.tracker.gps.map.utils.RateCountStore;
import running.tracker.gps.map.utils.RateUsHelper;
import running.tracker.gps.map.utils.ReminderUtils;
import running.tracker.gps.map.utils.UiUtils;

import unnamed.ActivityBase;
import unnamed.EventLogger;
import unnamed.EventMessage;
import unnamed.HomeFragment;
import unnamed.LoadingDialog;
import unnamed.MainThreadPoster;
import unnamed.MineFragment;
import unnamed.MyRouteFragment;
import unnamed.SplashAdManager;
import unnamed.TabSwitchListener;
import unnamed.TrainingPlanFragment;
import unnamed.WorkoutRecordDao;

public class MainActivity extends BaseActivity implements View.OnClickListener, TabSwitchListener {

    // ---------------------------------------------------------------------------
    // Nested: CallbackRegistry — keyed registry of callback entries
    // ---------------------------------------------------------------------------

    public static class CallbackRegistry {

        /**
         * Keyed by entry.getKey(), so registering a second entry with the same key replaces the
         * first; ConcurrentHashMap rejects null keys, so a null key throws NullPointerException.
         */
        private Map<String, CallbackEntry> entries = new ConcurrentHashMap<>();

        public void register(CallbackEntry entry) {
            // A null entry is ignored rather than stored.
            if (entry == null) {
                return;
            }
            entries.put(entry.getKey(), entry);
        }

        public void unregister(String key) {
            // An unknown key is a no-op.
            if (entries.containsKey(key)) {
                entries.remove(key);
            }
        }

        /**
         * Checks whether the given entry alone yields any matching key.
         */
        public boolean hasMatch(Context context, CallbackEntry entry) {
            // Either null argument gives false before any database query runs.
            if (entry == null) {
                return false;
            }
            if (context == null) {
                return false;
            }
            // Wraps the single entry in a one-element map so that the same DAO query used for the
            // whole registry runs on this entry alone; any returned key counts as a match.
            Map<String, CallbackEntry> temp = new ConcurrentHashMap<>();
            temp.put(entry.getKey(), entry);
            List<String> keys = queryMatching(context, temp);
            return keys.size() > 0;
        }

        public List<String> getKeys(Context context) {
            // Runs the query across every registered entry at once.
            return queryMatching(context, entries);
        }

        private List<String> queryMatching(Context context, Map<String, CallbackEntry> map) {
            // The returned list and its contents are decided entirely by the DAO.
            return WorkoutRecordDao.getMatchingUuids(context, map);
        }
    }

    // ---------------------------------------------------------------------------
    // Nested: TabNavigator — bottom tab bar clicks and selection state
    // ---------------------------------------------------------------------------

    static class TabNavigator implements View.OnClickListener {

        /**
         * Set by bind and used to launch WorkoutActivity from the workout button.
         */
        private Activity activity;
        private TabSwitchListener listener;
        /**
         * Holds 2 (mine), 3 (plan), 4 (analysis) or 5 (home), and 0 until something sets it; the
         * workout button never changes it.
         */
        private int currentTab;
        private ImageView workoutTab;
        private TextView mineTab;
        private TextView planTab;
        private TextView analysisTab;
        private TextView homeTab;
        /**
         * Packed ARGB colour ints shared by the text colour and the icon tint, one for the
         * selected tab and one for the rest.
         */
        private int activeColor = -15287941;
        private int inactiveColor = -6380885;

        /**
         * The instance is created by MainActivity's field initialiser; bind must run before any
         * method that touches the tab views.
         */
        private TabNavigator() {
        }

        private void updateTabStyles() {
            // Each of the four text tabs gets the active colour and a bold face only when its id
            // equals currentTab, so exactly one of them is highlighted for ids 2 to 5 and none for
            // any other id; the workout button is never restyled.
            homeTab.setTextColor(getCurrentTab() == 5 ? activeColor : inactiveColor);
            mineTab.setTextColor(getCurrentTab() == 2 ? activeColor : inactiveColor);
            planTab.setTextColor(getCurrentTab() == 3 ? activeColor : inactiveColor);
            analysisTab.setTextColor(getCurrentTab() == 4 ? activeColor : inactiveColor);
            try {
                homeTab.setTypeface(Typeface.defaultFromStyle(getCurrentTab() == 5 ? Typeface.BOLD : Typeface.NORMAL));
                mineTab.setTypeface(Typeface.defaultFromStyle(getCurrentTab() == 2 ? Typeface.BOLD : Typeface.NORMAL));
                planTab.setTypeface(Typeface.defaultFromStyle(getCurrentTab() == 3 ? Typeface.BOLD : Typeface.NORMAL));
                analysisTab.setTypeface(Typeface.defaultFromStyle(getCurrentTab() == 4 ? Typeface.BOLD : Typeface.NORMAL));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        public void setSelected(int tabId) {
            // Only records the id; nothing is redrawn and no fragment changes until refreshTabs or
            // selectTab runs.
            currentTab = tabId;
        }

        @Override
        public void onClick(View v) {
            // Text tabs map to tab ids; the workout button launches WorkoutActivity instead of
            // switching tabs, so the current tab stays as it was.
            switch (v.getId()) {
                case R.id.tab_analysis:
                    selectTab(4);
                    break;
                case R.id.tab_home:
                    selectTab(5);
                    break;
                case R.id.tab_mine:
                    selectTab(2);
                    break;
                case R.id.tab_plan:
                    selectTab(3);
                    break;
                case R.id.tab_workout:
                    if (activity != null) {
                        EventLogger.logEvent(activity, "底部TAB点击量10.22", "run");
                        WorkoutActivity.start(activity, false, true);
                    }
                    break;
            }
            // Runs after every click, including the workout button; the boolean result is
            // discarded here and only the consent call itself matters.
            shouldSkipPrivacyAd(v.getContext());
        }

        public void bind(Activity activity2, TabSwitchListener listener2) {
            this.activity = activity2;
            this.listener = listener2;
            // The casts require the layout to hold an ImageView for tab_workout and TextViews for
            // the other four ids.
            workoutTab = (ImageView) activity2.findViewById(R.id.tab_workout);
            mineTab = (TextView) activity2.findViewById(R.id.tab_mine);
            analysisTab = (TextView) activity2.findViewById(R.id.tab_analysis);
            planTab = (TextView) activity2.findViewById(R.id.tab_plan);
            homeTab = (TextView) activity2.findViewById(R.id.tab_home);
            workoutTab.setOnClickListener(this);
            mineTab.setOnClickListener(this);
            planTab.setOnClickListener(this);
            analysisTab.setOnClickListener(this);
            homeTab.setOnClickListener(this);
            updateTextSize(activity2);
        }

        public void refreshTabs() {
            // Returns without effect until bind has found the views.
            if (workoutTab == null) {
                return;
            }
            if (mineTab == null || planTab == null || analysisTab == null) {
                return;
            }
            // Each tab's top icon is rebuilt with a tint chosen against the current tab before the
            // text styles change.
            homeTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getTabIcon(homeTab.getContext(), 5), null, null);
            mineTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getTabIcon(mineTab.getContext(), 2), null, null);
            planTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getTabIcon(planTab.getContext(), 3), null, null);
            analysisTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getTabIcon(analysisTab.getContext(), 4), null, null);
            updateTabStyles();
            // The listener is MainActivity.onTabSelected, so every refresh reruns the fragment
            // transaction, even when the tab id has not changed.
            if (listener != null) {
                listener.onTabSelected(getCurrentTab());
            }
        }

        public int getCurrentTab() {
            return currentTab;
        }

        public void selectTab(int tabId) {
            // Record then redraw; this is the path that actually switches the visible fragment.
            currentTab = tabId;
            refreshTabs();
        }

        private void updateTextSize(Activity activity2) {
            if (activity2 == null) {
                return;
            }
            // Sizes in sp: 10 by default and 7 for Japanese at any width; on screens at most 480
            // pixels wide, French, Italian, Russian, Ukrainian and Arabic drop to 8. For example,
            // Russian on a 480-pixel screen gets 8, while Russian on 720 pixels keeps 10.
            String language = LanguageUtils.getSystemLocale(activity2).getLanguage();
            float size = 10.0f;
            if (language.equals("ja")) {
                size = 7.0f;
            }
            if (activity2.getResources().getDisplayMetrics().widthPixels <= 480) {
                if (language.equals("fr")) {
                    size = 8.0f;
                }
                if (language.equals("it")) {
                    size = 8.0f;
                }
            }
            if (activity2.getResources().getDisplayMetrics().widthPixels <= 480) {
                if (language.equals("ru") || language.equals("uk")) {
                    size = 8.0f;
                }
            }
            if (activity2.getResources().getDisplayMetrics().widthPixels <= 480) {
                if (language.equals("ar")) {
                    size = 8.0f;
                }
            }
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP; the home tab's text size is left as the layout
            // sets it.
            planTab.setTextSize(2, size);
            mineTab.setTextSize(2, size);
            analysisTab.setTextSize(2, size);
        }

        private Drawable getTabIcon(Context context, int tabIndex) {
            // Each id from 2 to 5 loads its own drawable and wraps it so the tint can be applied;
            // any other id returns null, which leaves the tab with no top icon.
            Drawable icon = null;
            switch (tabIndex) {
                case 2:
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_tab_me);
                    Drawable wrapDrawable = DrawableCompat.wrap(icon);
                    if (getCurrentTab() == tabIndex) {
                        DrawableCompat.setTint(wrapDrawable, activeColor);
                        break;
                    } else {
                        DrawableCompat.setTint(wrapDrawable, inactiveColor);
                        break;
                    }
                case 3:
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_tab_trainning);
                    Drawable wrapDrawable2 = DrawableCompat.wrap(icon);
                    if (getCurrentTab() == tabIndex) {
                        DrawableCompat.setTint(wrapDrawable2, activeColor);
                        break;
                    } else {
                        DrawableCompat.setTint(wrapDrawable2, inactiveColor);
                        break;
                    }
                case 4:
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_tab_report);
                    Drawable wrapDrawable3 = DrawableCompat.wrap(icon);
                    if (getCurrentTab() == tabIndex) {
                        DrawableCompat.setTint(wrapDrawable3, activeColor);
                        break;
                    } else {
                        DrawableCompat.setTint(wrapDrawable3, inactiveColor);
                        break;
                    }
                case 5:
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_tab_analysis);
                    Drawable wrapDrawable4 = DrawableCompat.wrap(icon);
                    if (getCurrentTab() == tabIndex) {
                        DrawableCompat.setTint(wrapDrawable4, activeColor);
                        break;
                    } else {
                        DrawableCompat.setTint(wrapDrawable4, inactiveColor);
                        break;
                    }
            }
            return icon;
        }

        private boolean shouldSkipPrivacyAd(Context context) {
            // A null context gives false; otherwise this returns what BaseAdLib.showAdConsent
            // returns, with a label built from two string resources in the quoted form "profile" -
            // "ad privacy policy".
            if (context == null) {
                return false;
            }
            return BaseAdLib.showAdConsent(context,
                    "\"" + context.getString(R.string.profile) + "\" - \""
                    + context.getString(R.string.ad_privacy_policy) + "\"");
        }
    }

    // ===========================================================================
    // MainActivity Fields
    // ===========================================================================

    LoadingDialog loadingDialog;
    /**
     * Set in onCreateOptionsMenu together with funnyIcon, so the two are non-null from the same
     * moment.
     */
    private MenuItem funnyMenuItem;
    private ConstraintLayout progressUpView;
    private FrameLayout funnyAdLayout;
    private ImageView funnyIcon;
    AppBarLayout appBarLayout;
    public LinearLayout tabLayout;
    /**
     * Created during construction on the main thread; it runs the delayed startup check and
     * StopTrackingTask and is passed to UiUtils.exitApp.
     */
    private Handler mHandler = new ActivityHandler(this);
    TabNavigator tabNavigator = new TabNavigator();
    CallbackRegistry callbacks = new CallbackRegistry();
    /**
     * Read on each tab change and by refreshProgressView to choose VISIBLE or GONE for
     * progressUpView.
     */
    boolean showProgressUpView = false;
    PurchaseManager purchaseManager;

    /**
     * Static across all instances: onCreate adds each activity and onDestroy removes it, so
     * finishAll reaches every MainActivity that has not yet been destroyed.
     */
    private static List<MainActivity> instances = new ArrayList<>();
    /**
     * Static, so the ad library is initialised once per process even when the activity is
     * recreated; it stays false after a failed attempt, so the next initData tries again.
     */
    private static boolean adInitialized;
    /**
     * The four fragments are created lazily by onTabSelected and stay null until their tab is
     * first shown, which is why every use checks for null.
     */
    private MineFragment mineFragment;
    private TrainingPlanFragment planFragment;
    private MyRouteFragment routeFragment;
    private HomeFragment homeFragment;
    View grayUpView;
    /**
     * True only when the launching intent carried tag_from_start; it gates the permission guide in
     * showStartupDialogs.
     */
    private boolean fromStart = false;
    /**
     * When set, it absorbs the next key press and is dismissed in onDestroy.
     */
    private ActivityBase pendingDialog;

    // ===========================================================================
    // View lifecycle methods
    // ===========================================================================

    @Override
    public void initViews() {
        appBarLayout = findViewById(R.id.ly_toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        funnyAdLayout = findViewById(R.id.ly_funny_ad);
        progressUpView = findViewById(R.id.progress_upview_cl);
        grayUpView = findViewById(R.id.gray_upview);
        // Passing this as the listener routes every tab change to onTabSelected.
        tabNavigator.bind(this, this);
    }

    @Override
    public void initData() {
        // Chooses the starting tab from the intent extras but only records it.
        initTabFromIntent();
        // Shows the chosen tab's fragment; setSelected alone only records it.
        tabNavigator.refreshTabs();
        // Matched by the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        TtsManager.getInstance(this).initTts(this);
        TtsManager.getInstance(this).checkTts(this);
        UiUtils.startTtsConfig(getApplicationContext());

        // Configures and starts the ad library; an exception is logged to analytics instead of
        // stopping startup.
        if (!adInitialized) {
            try {
                AdInitConfig config = new AdInitConfig();
                config.serverUrl = "https://ad.example/app";
                config.testMode = false;
                config.requestLimit = 10;
                config.publisherId = AdConfig.getPublisherId(this);
                BaseAdLib.init(this, config);
                adInitialized = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                AnalyticsHelper.logFirebaseEvent(this, "main_page", "Exception initAd:" + ex.getMessage());
            }
        }

        // Moves the inherited toolbar down by the status bar height.
        addMarginStatueBar(toolbar);

        progressUpView.setOnClickListener(this);

        initLoadingDialog();

        PrefsHelper.putBoolean2(this, "new_user", false);
        PrefsHelper.putBoolean2(this, "is_splash_page_ed", true);
        ReminderUtils.loadReminder(this);

        // The startup dialogs wait one second after initData before they run.
        mHandler.postDelayed(new StartupCheckRunnable(this), 1000L);

        // A water-reminder launch opens WaterGoalProgressActivity on top of the main screen.
        if (getIntent().getBooleanExtra("TAG_WATER_REMINDER", false)) {
            WaterGoalProgressActivity.start(this);
        }
    }

    @Override
    public int getLayoutResId() {
        // Setting the inherited adsEnabled flag is a side effect of this getter.
        adsEnabled = true;
        return R.layout.activity_main;
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Registered before super.onCreate, so finishAll can reach the activity even while it
            // is still being set up.
            instances.add(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        funnyMenuItem = menu.findItem(R.id.action_funny);
        // The menu's action view must contain funny_iv; updateFunnyIcon then decides whether the
        // item is visible.
        View funnyActionView = funnyMenuItem.getActionView();
        funnyIcon = funnyActionView.findViewById(R.id.funny_iv);
        funnyIcon.setOnClickListener(this);
        updateFunnyIcon();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funny_iv:
                onFunnyClicked();
                break;
        }
    }

    public void onFunnyClicked() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open pendingDialog consumes any key, not only back, and is dismissed first.
        if (pendingDialog != null) {
            pendingDialog.dismiss(this);
            pendingDialog = null;
            return true;
        }
        // Back on the mine, plan or analysis tab returns to home rather than leaving: back on the
        // plan tab goes to home, and a second back then reaches finishApp.
        if (tabNavigator.getCurrentTab() == 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                tabNavigator.selectTab(5);
                return true;
            }
        }

        if (tabNavigator.getCurrentTab() == 3) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                tabNavigator.selectTab(5);
                return true;
            }
        }

        if (tabNavigator.getCurrentTab() == 4) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                tabNavigator.selectTab(5);
                return true;
            }
        }

        // Back on the home tab, or on any other tab id, exits through finishApp and may show
        // ByeActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishApp(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The TTS manager sees every result before the request-code routing below.
        TtsManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);

        // Request 77 only refreshes the mine fragment and returns without calling super.
        if (requestCode == 77) {
            if (mineFragment != null) {
                mineFragment.refreshData();
            }
            return;
        }

        // Request 104 goes to the purchase manager and also skips super.
        if (requestCode == 104) {
            if (purchaseManager != null) {
                purchaseManager.handleActivityResult(requestCode, resultCode, data);
            }
            return;
        }

        // The mine fragment gets the first chance at any other result; the route fragment gets it
        // only when mine did not consume it or does not exist yet. super is still called
        // afterwards.
        boolean consumed = mineFragment != null && mineFragment.handleActivityResult(requestCode, resultCode, data);
        if (!consumed && routeFragment != null) {
            routeFragment.handleResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread, so fragment and view calls are made directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message == null) {
            return;
        }
        switch (message.getType()) {
            // 101 reloads the data and the mine fragment; 102 does the same and also refreshes the
            // mine fragment's data.
            case 101:
                loadData();
                if (mineFragment != null) {
                    mineFragment.reload(this);
                }
                break;
            case 102:
                loadData();
                if (mineFragment != null) {
                    mineFragment.reload(this);
                    mineFragment.refreshData();
                }
                break;
            // 103 refreshes every created fragment and redraws the tabs, which reruns
            // onTabSelected for the current tab.
            case 103:
                if (routeFragment != null) {
                    routeFragment.sendDataToActivity(this);
                }
                if (mineFragment != null) {
                    mineFragment.onResume();
                }
                if (planFragment != null) {
                    planFragment.loadPlans();
                }
                tabNavigator.refreshTabs();
                break;
            case 104:
                if (routeFragment != null) {
                    routeFragment.sendDataToActivity(this);
                }
                break;
            // 105 updates the home goal type before reloading the data.
            case 105:
                if (homeFragment != null) {
                    homeFragment.updateGoalType();
                }
                loadData();
                break;
            // 1003 and 1005 switch to the analysis and mine tabs; 1006 exits without the goodbye
            // ad; 1004 opens the water progress screen.
            case 1003:
                tabNavigator.selectTab(4);
                break;
            case 1006:
                finishApp(false);
                break;
            case 1005:
                tabNavigator.selectTab(2);
                break;
            case 1004:
                WaterGoalProgressActivity.start(this);
                break;

        }

        // Runs for every message, including unknown types, and checks TTS before initialising it,
        // the reverse of the order in initData.
        TtsManager.getInstance(this).checkTts(this);
        TtsManager.getInstance(this).initTts(this);
    }

    @Override
    protected void onDestroy() {
        // The guard avoids unregistering an activity that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        UiUtils.clearAnimation(funnyIcon);
        if (pendingDialog != null) {
            pendingDialog.dismiss(this);
            pendingDialog = null;
        }

        if (purchaseManager != null) {
            purchaseManager.destroy();
        }

        try {
            // Removing it keeps finishAll and the static list from holding a destroyed activity.
            instances.remove(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new background load; PurchaseCallback also calls this method
        // directly after a purchase.
        loadData();
    }

    // ===========================================================================
    // Private helper methods
    // ===========================================================================

    private void initTabFromIntent() {
        // The tab defaults to home (5); only 2, 3 and 4 override it, so a missing extra (-1) or an
        // id such as 7 shows home.
        fromStart = getIntent().getBooleanExtra("tag_from_start", false);
        int tab = getIntent().getIntExtra("TAG_TAB", -1);
        tabNavigator.setSelected(5);
        switch (tab) {
            case 3:
                tabNavigator.setSelected(3);
                break;
            case 2:
                tabNavigator.setSelected(2);
                break;
            case 4:
                tabNavigator.setSelected(4);
                break;
        }
    }

    private void initLoadingDialog() {
        // Creates the dialog that finishApp later releases, attaches ResultListener and schedules
        // StopTrackingTask five seconds later.
        loadingDialog = MainThreadPoster.getInstance().create(this, false);
        loadingDialog.setListener(new ResultListener(this));
        mHandler.postDelayed(new StopTrackingTask(this), 5000L);
    }

    private void updateFunnyIcon() {
        // Stays null until the options menu exists, so calls made earlier do nothing.
        if (funnyIcon == null) {
            return;
        }
        // The flipping icon and its menu item show only on the mine tab and only when no purchase
        // is recorded; otherwise the animation is cleared and both are hidden.
        if (tabNavigator.getCurrentTab() == 2 && !PurchaseUtils.isPurchased(this)) {
            UiUtils.animateFlip(funnyIcon);
            funnyIcon.setVisibility(View.VISIBLE);
            funnyMenuItem.setVisible(true);
        } else {
            UiUtils.clearAnimation(funnyIcon);
            funnyIcon.setVisibility(View.GONE);
            funnyMenuItem.setVisible(false);
        }
    }

    final void showStartupDialogs() {
        // Runs from a delayed post, so the activity may already be gone by then.
        if (isDestroyed()) {
            return;
        }
        // When the consent call returns true, no other startup dialog is tried.
        if (!tabNavigator.shouldSkipPrivacyAd(this)) {
            PermissionGuideManager guideManager = PermissionGuideManager.getInstance(this);
            boolean showGuide = guideManager.shouldShowGuide(this);
            if (fromStart && showGuide) {
                String permLog = PrefsHelper.getString2(this, "main_pager_permission_log", "");
                // The guide shows only on a start launch whose stored log contains "A" but not
                // "B"; writing "AB" afterwards makes the "B" test fail on every later launch. For
                // example, "A" shows the guide once, and "AB" skips it.
                if (!TextUtils.isEmpty(permLog) && permLog.indexOf("A") >= 0 && permLog.indexOf("B") < 0) {
                    guideManager.showGuideIfNeeded(this);
                    PrefsHelper.putStringAsync(this, "main_pager_permission_log", "AB");
                    return;
                }
            }

            // A shown promotion dialog ends the sequence, so the rating prompt is only considered
            // when it returns false.
            if (UiUtils.showBlackFridayDialog(this, new SubscriptionDialogListener(this))) {
                return;
            }

            boolean rateShown = RateConfig.shouldShowRate(this);
            if (rateShown) {
                RateCountStore rateStore = new RateCountStore(this);
                new RateUsHelper().showRateDialogIfNeeded(this, new ServiceEventListener(this, rateStore));
            }
        }
    }

    // ===========================================================================
    // Public API methods
    // ===========================================================================

    public void addMarginStatueBar(View view) {
        if (view == null) {
            return;
        }
        // Below API 21 the margin is left unchanged.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        int statusBarHeight = 0;
        // Height comes from the platform's status_bar_height dimension and stays 0 when the
        // resource is not found.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        // The cast requires the view to sit inside an AppBarLayout.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // The height is added to the existing margin, so calling twice shifts the view twice; for
        // example, 24 px plus an existing 8 gives 32.
        layoutParams.topMargin = statusBarHeight + layoutParams.topMargin;
        view.setLayoutParams(layoutParams);
    }

    public static void finishAll() {
        if (instances != null) {
            // finish only schedules destruction, so the removal in onDestroy does not run inside
            // this loop.
            for (MainActivity act : instances) {
                if (act != null) {
                    try {
                        act.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public int getTabLocationY() {
        int[] locationOnScreen = new int[2];
        // Fills x and y in window coordinates; only y is returned.
        tabLayout.getLocationInWindow(locationOnScreen);
        return locationOnScreen[1];
    }

    public boolean isHomeTabSelected() {
        return tabNavigator.getCurrentTab() == 5;
    }

    public void openWorkout() {
        WorkoutActivity.start(this, false, true);
    }

    /**
     * Starts MainActivity without logging a back-page source.
     */
    public static void start(Activity activity, boolean showWaterReminder, boolean fromStart, int tab) {
        start(activity, showWaterReminder, fromStart, tab, -1);
    }

    /**
     * The boolean extras are added only when true, while TAG_TAB is always written, and
     * initTabFromIntent maps unknown values to home.
     */
    public static void start(Activity activity, boolean showWaterReminder, boolean fromStart, int tab, int backId) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (showWaterReminder) {
            intent.putExtra("TAG_WATER_REMINDER", true);
        }
        if (fromStart) {
            intent.putExtra("tag_from_start", true);
        }
        intent.putExtra("TAG_TAB", tab);
        // A negative backId, such as the -1 from the shorter overload, logs nothing.
        if (backId >= 0) {
            AnalyticsHelper.logFirebaseEvent(activity, "iap_back_page", "showMain:" + backId);
        }
        activity.startActivity(intent);
    }

    private void setToolbarTitle(String title) {
        // Only the mine tab sets a title, so the other tabs keep whatever title was last set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onTabSelected(int tabId) {
        // Every existing fragment is hidden first, so only the one shown below stays visible.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
        if (planFragment != null) {
            fragmentTransaction.hide(planFragment);
        }
        if (routeFragment != null) {
            fragmentTransaction.hide(routeFragment);
        }
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }

        // handed to the commit callback: GONE for the known tabs, VISIBLE for any other id
        int targetVisibility = View.GONE;
        // The progress view's visibility is reset on every tab change from showProgressUpView.
        if (showProgressUpView) {
            progressUpView.setVisibility(View.VISIBLE);
        } else {
            progressUpView.setVisibility(View.GONE);
        }

        updateFunnyIcon();

        // Each fragment is added to R.id.frameLayout on its tab's first visit and kept afterwards;
        // later visits only show it again.
        switch (tabId) {
            case 2:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.frameLayout, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                setToolbarTitle(getString(R.string.setting));
                UiUtils.setTransparentStatusBar(this, false);
                if (mineFragment != null) {
                    mineFragment.onTabShown();
                }
                EventLogger.logEvent(this, "底部TAB点击量10.22", "profile");
                break;
            case 3:
                if (planFragment == null) {
                    planFragment = new TrainingPlanFragment();
                    fragmentTransaction.add(R.id.frameLayout, planFragment);
                } else {
                    fragmentTransaction.show(planFragment);
                }
                UiUtils.setTransparentStatusBar(this, false);
                EventLogger.logEvent(this, "底部TAB点击量10.22", "plan");
                break;
            case 4:
                if (routeFragment == null) {
                    routeFragment = new MyRouteFragment();
                    fragmentTransaction.add(R.id.frameLayout, routeFragment);
                } else {
                    fragmentTransaction.show(routeFragment);
                }
                UiUtils.setTransparentStatusBar(this, false);
                EventLogger.logEvent(this, "底部TAB点击量10.22", "analysis");
                break;
            case 5:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.frameLayout, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                    // A newly added HomeFragment does not get refreshProgressGoal here.
                    homeFragment.refreshProgressGoal();
                }
                UiUtils.setTransparentStatusBar(this, false);
                EventLogger.logEvent(this, "底部TAB点击量10.22", "home");
                break;
            // An unknown id shows no fragment at all and passes VISIBLE to the commit callback.
            default:
                targetVisibility = View.VISIBLE;
                break;
        }

        // SetVisibilityTask runs once the commit has been applied; a failure such as
        // IllegalStateException from committing after the state is saved is only printed, so the
        // tab bar may be restyled while the fragments stay unchanged.
        try {
            fragmentTransaction.runOnCommit(new SetVisibilityTask(this, targetVisibility));
            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ===========================================================================
    // Other methods
    // ===========================================================================

    public void addCallback(CallbackEntry entry) {
        callbacks.register(entry);
    }

    public void checkAndNotify(CallbackEntry entry) {
        // Each call starts its own thread, so checks for several entries can run at the same time.
        new Thread(new CheckAndNotifyTask(this, entry)).start();
    }

    public void loadData() {
        // Each call starts a new thread, so loads triggered close together, such as onResume
        // followed by event 101, can overlap.
        new Thread(new LoadItemsTask(this)).start();
    }

    private void finishApp(boolean showAdAfter) {
        // The dialog is released and nulled first so that later calls skip it.
        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
        WorkOutService.stop(this);
        // The back key passes true and event 1006 passes false; the goodbye screen is used only
        // when a splash ad is already loaded, and otherwise the app exits through the handler.
        if (showAdAfter && SplashAdManager.getInstance().isAdLoaded(this)) {
            startActivity(new Intent(this, ByeActivity.class));
            finish();
        } else {
            UiUtils.exitApp(this, mHandler);
        }
    }

    // Dispatches on the fragment's simple class name (string switch compiled to hash codes)
    final void refreshFragment(String fragmentTag) {
        // Each hash branch still confirms the name with equals, so any unrecognised name gets -1
        // and refreshes nothing.
        int hashCode = fragmentTag.hashCode();
        int idx;
        if (hashCode != -589152145) {
            if (hashCode != 1662783821) {
                if (hashCode == 2051521507 && fragmentTag.equals("MineFragment")) {
                    idx = 2;
                } else {
                    idx = -1;
                }
            } else if (fragmentTag.equals("MyRouteFragment")) {
                idx = 1;
            } else {
                idx = -1;
            }
        } else if (fragmentTag.equals("HomeFragment")) {
            idx = 0;
        } else {
            idx = -1;
        }
        switch (idx) {
            case 0:
                // Each known name triggers only that fragment's refresh, and only after the
                // fragment has been created.
                if (homeFragment != null) {
                    homeFragment.applyLoadedData();
                }
                break;
            case 1:
                if (routeFragment != null) {
                    routeFragment.refreshData();
                }
                break;
            case 2:
                if (mineFragment != null) {
                    mineFragment.updateStatistics();
                }
                break;
        }
    }

    public void setTab(int tabId) {
        if (tabNavigator != null) {
            // Goes through selectTab, so the bar is redrawn and onTabSelected swaps the fragment.
            tabNavigator.selectTab(tabId);
        }
    }

    public void removeCallback(String callbackId) {
        callbacks.unregister(callbackId);
    }

    public void removeCallback(CallbackEntry entry) {
        // Removal is by key, so any registered entry with the same key is removed, not only this
        // object.
        removeCallback(entry.getKey());
    }

    final void refreshProgressView() {
        // Applies showProgressUpView without changing tabs.
        progressUpView.setVisibility(showProgressUpView ? View.VISIBLE : View.GONE);
    }

    public void setTabBarVisible(boolean visible) {
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ===========================================================================
    // Abstract class: CallbackEntry
    // ===========================================================================

    public static abstract class CallbackEntry {

        /**
         * Used as the registry key, so it must be non-null and unique per entry.
         */
        public abstract String getKey();

        public abstract boolean isAvailable(Context context);

        public abstract boolean matches(Context context, Cursor cursor);

        public abstract boolean canShow(Context context);
    }
}
