/*
 * Drives the home tab. It registers a HomeDataLoader as a callback with the hosting MainActivity,
 * and the loader builds a HomeData from workout cursor rows: best distance, time and pace, this
 * week's zone counts, up to three recent records and the plan level. applyLoadedData copies that
 * data, unregisters the loader and pushes the copy into the best-effort child fragment, the
 * recent-activity list, the plan pager, the weekly walk and running counters and the progress goal
 * view. On every resume it re-reads the unit type and then the water progress. Lifecycle callbacks
 * are forwarded to an UnlockManager, and goal animations are cancelled when the fragment pauses or
 * its view is destroyed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.dionsegijn.konfetti.KonfettiView;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.GoalProgressActivity;
import running.tracker.gps.map.activity.HeartHealthInfoActivity;
import running.tracker.gps.map.activity.WaterGoalProgressActivity;
import running.tracker.gps.map.activity.welcome.WelcomeUserDialogActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.plan.utils.PlanResourceUtils;
import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.utils.BitmapUtils2;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.PolylineCodec;
import running.tracker.gps.map.utils.RoutePathUtils;
import running.tracker.gps.map.utils.SpUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.UnlockManager;
import running.tracker.gps.map.utils.ViewPagerLayoutManager;
import running.tracker.gps.map.utils.WalkGoalHelper;
import running.tracker.gps.map.utils.WaterGoalStore;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.ProgressGoalView;
import running.tracker.gps.map.views.RaiseNumberAnimTextView;
import running.tracker.gps.map.views.TypefaceManager;
import running.tracker.gps.map.views.WaterProgressView;
import running.tracker.gps.map.vo.MapOverlayVo;

/**
 * View.OnClickListener is used only for the water progress view; BindCallback receives plan rows
 * from PlanDayAdapter and opens the unlock dialog.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, BindCallback {
    private ImageView heartInfoIcon;
    private TextView planMoreText;
    private TextView activityMoreText;
    private View iconClickView;
    /**
     * Registered with MainActivity in initViews and unregistered once it holds data; its data is
     * copied into homeData and never shown directly.
     */
    private HomeDataLoader dataLoader;
    private ConstraintLayout activityLayout;
    private ConstraintLayout planLayout;
    private WaterProgressView waterProgress;
    private RecyclerView activityList;
    private RecyclerView planList;
    private ReportAdapter activityAdapter;
    private BestEffortFragment bestEffortFragment;
    private TextView appNameText;
    private PlanDayAdapter planAdapter;
    private ViewPagerLayoutManager pagerLayoutManager;
    private KonfettiView konfettiView;
    /**
     * UnlockManager that receives the fragment's resume, pause and stop forwards and is passed to
     * the unlock dialog in bindRow.
     */
    private UnlockManager dataDecorator;
    private View snackbarLayout;
    private ConstraintLayout walkWeekLayout;
    private ConstraintLayout runningWeekLayout;
    private TextView walkWeekNum;
    private TextView walkWeekGoal;
    private TextView runningWeekNum;
    private TextView runningWeekGoal;
    private TextView progressTitle;
    private TextView progressGoal;
    private TextView progressUnit;
    private RaiseNumberAnimTextView progressNum;
    /**
     * Pixel height of the system status bar, left at 0 when the dimension cannot be found.
     */
    int statusBarHeight;
    ConstraintLayout titleLayout;
    ProgressGoalView progressGoalView;
    /**
     * Unit type from WorkoutUtils.getUnitType. Value 0 selects the millilitre cup table in
     * updateWaterProgress, and the value is also passed to the loader, the activity adapter, the
     * best-effort fragment and the goal view.
     */
    int goalType = 0;
    /**
     * Starts as an empty HomeData, so code that reads it before the first load sees zero counts
     * and empty lists; each applyLoadedData replaces it with a fresh copy.
     */
    HomeData homeData = new HomeData();
    /**
     * Counts how many times loaded data has been applied since initViews reset it.
     */
    int refreshCount = 0;
    /**
     * Plan levels whose pager has already been scrolled to the current day. Only the keys are
     * checked; each value repeats its key.
     */
    private Map<Integer, Integer> scrolledPlans = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void findViews() {
        this.activityList = (RecyclerView) findView(R.id.activity_rv);
        this.activityLayout = (ConstraintLayout) findView(R.id.activity_cl);
        this.planLayout = (ConstraintLayout) findView(R.id.plan_cl);
        this.planList = (RecyclerView) findView(R.id.plan_rv);
        this.waterProgress = (WaterProgressView) findView(R.id.water_pv);
        this.appNameText = (TextView) findView(R.id.app_name_tv);
        this.walkWeekLayout = (ConstraintLayout) findView(R.id.walk_week_cl);
        this.runningWeekLayout = (ConstraintLayout) findView(R.id.running_week_cl);
        this.titleLayout = (ConstraintLayout) findView(R.id.title_cl);
        this.walkWeekNum = (TextView) findView(R.id.walk_week_num_tv);
        this.walkWeekGoal = (TextView) findView(R.id.walk_week_goal_tv);
        this.runningWeekNum = (TextView) findView(R.id.running_week_num_tv);
        this.runningWeekGoal = (TextView) findView(R.id.running_week_goal_tv);
        this.progressNum = (RaiseNumberAnimTextView) findView(R.id.progress_num_tv);
        this.progressTitle = (TextView) findView(R.id.progress_title_tv);
        this.progressGoal = (TextView) findView(R.id.progress_goal_tv);
        this.progressUnit = (TextView) findView(R.id.progress_unit_tv);
        this.heartInfoIcon = (ImageView) findView(R.id.heart_info_iv);
        this.planMoreText = (TextView) findView(R.id.plan_more_tv);
        this.activityMoreText = (TextView) findView(R.id.activity_more_tv);
        this.iconClickView = findView(R.id.icon_click_view);
        this.snackbarLayout = findView(R.id.snackbar_rl);
        this.progressGoalView = (ProgressGoalView) findView(R.id.progress_goal_view);
        this.konfettiView = (KonfettiView) findView(R.id.kv_robbin);
    }

    @Override
    public void initViews() {
        this.dataDecorator = new UnlockManager();
        updateGoalType();
        this.activityAdapter = new ReportAdapter(getActivity(), true);
        this.activityList.setAdapter(this.activityAdapter);
        this.activityList.setNestedScrollingEnabled(false);
        this.activityList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.statusBarHeight = 0;
        // The status bar dimension is looked up only on API 21 and above. An identifier of 0 means
        // the resource was not found, and the height then stays 0.
        if (Build.VERSION.SDK_INT >= 21) {
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                this.statusBarHeight = getResources().getDimensionPixelSize(identifier);
            }
        }
        this.appNameText.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(getActivity()));
        // Shrinks the app name to 12sp (unit 2 is TypedValue.COMPLEX_UNIT_SP) when getLanguageCode
        // returns an empty string and the screen is at most 330dp wide.
        if ("".equals(LanguageUtils.getLanguageCode(getActivity())) && DensityUtils.pxToDp(getActivity(), DensityUtils.getScreenWidth(getActivity())) <= 330) {
            this.appNameText.setTextSize(2, 12.0f);
        }
        this.titleLayout.post(new TitleLayoutTask(this));
        this.planMoreText.setOnClickListener(new PlanMoreClickListener(this));
        this.activityMoreText.setOnClickListener(new HistoryMoreClickListener(this));
        this.walkWeekNum.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
        this.walkWeekGoal.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
        this.runningWeekNum.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
        this.runningWeekGoal.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
        this.progressNum.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
        // The same 12dp value is used for the item spacing decoration and for the scroll offset in
        // applyLoadedData, so a scrolled-to card lines up with the spacing.
        this.pagerLayoutManager = new ViewPagerLayoutManager(getActivity(), 0, DensityUtils.dpToPx(getContext(), 12.0f));
        this.planList.setLayoutManager(this.pagerLayoutManager);
        this.planAdapter = new PlanDayAdapter(getActivity(), true);
        this.planAdapter.setListener(this);
        this.planAdapter.setHookCompleted(true);
        this.planList.setAdapter(this.planAdapter);
        this.planList.addItemDecoration(new TrainingPlanFragment.ItemLeftSpaceDecoration(DensityUtils.dpToPx(getContext(), 12.0f)));
        addBestEffortFragment();
        // Both sections stay hidden (8 is GONE) until applyLoadedData finds records or a valid
        // plan level.
        this.activityLayout.setVisibility(8);
        this.planLayout.setVisibility(8);
        this.refreshCount = 0;
        // The loader takes goalType as it is at this moment; setGoalType is not called again
        // anywhere else in this class.
        this.dataLoader = new HomeDataLoader();
        this.dataLoader.setGoalType(this.goalType);
        // The loader is registered only when the host is a MainActivity, and the same check guards
        // its removal.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addCallback(this.dataLoader);
        }
        this.waterProgress.configure(8, 8, new int[]{0xff00aeff, 0xff0076ff, 0xff0076ff, 0xff00aeff}, 702603488, 100);
        // A maximum of 100 matches the percentage computed in updateWaterProgress.
        this.waterProgress.setPregressMax(100);
        this.waterProgress.setOnClickListener(this);
        this.progressGoalView.setShowWellDownDialogListener(new WellDoneDialogListener(this));
        this.progressGoalView.setKonfettiView(this.konfettiView);
        this.progressGoalView.setOnClickListener(new ProgressGoalClickListener(this));
        this.heartInfoIcon.setOnClickListener(new HeartInfoClickListener(this));
        this.iconClickView.setOnClickListener(new IconClickListener(this));
    }

    /**
     * Reuses the existing BestEffortFragment instance if there is one and places it in
     * best_effort_fl under a fixed tag. commit schedules the transaction rather than running it at
     * once.
     */
    private void addBestEffortFragment() {
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (this.bestEffortFragment == null) {
            this.bestEffortFragment = new BestEffortFragment();
        }
        ft.replace(R.id.best_effort_fl, this.bestEffortFragment, "BestEffortFragment");
        ft.commit();
    }

    // Shows the weekly "well done" dialog once; returns whether it was shown.
    final boolean showWellDoneDialog() {
        boolean shown = false;
        // The preference flag is written only after the dialog activity has been started, so a
        // call made while detached or before homeData exists leaves the flag unset. The dialog
        // receives this week's walk and running counts.
        if (isAdded() && this.homeData != null
                && !SpUtils.getBoolean(getActivity(), "is_show_well_done_dialog", false)) {
            WelcomeUserDialogActivity.start(getActivity(), 2, this.homeData.walkWeekNum, this.homeData.runningWeekNum);
            shown = true;
            SpUtils.putBoolean(getActivity(), "is_show_well_done_dialog", true);
        }
        return shown;
    }

    /**
     * Goal unit 0 opens the heart health screen with this week's walk and running counts; any
     * other unit opens GoalProgressActivity. Nothing happens while the fragment is detached.
     */
    final void openGoalDetail() {
        if (isAdded() && this.homeData != null) {
            if (WorkoutUtils.getGoalUnit(getActivity()) == 0) {
                HeartHealthInfoActivity.start(getActivity(), false, this.homeData.walkWeekNum, this.homeData.runningWeekNum);
            } else {
                GoalProgressActivity.start(getActivity());
            }
        }
    }

    /**
     * The animation flag is true only when the home tab is selected (or the host is not a
     * MainActivity) and WorkoutUtils allows the animation. In that case the view is first reset to
     * zero progress, so the posted task starts from empty. The task runs later from the view's
     * message queue and receives the flag.
     */
    public void refreshProgressGoal() {
        boolean canShow;
        if (this.homeData != null) {
            if (!isAdded() || this.progressGoalView == null) {
                return;
            }
            boolean treadmill = false;
            if (getActivity() instanceof MainActivity) {
                canShow = ((MainActivity) getActivity()).isHomeTabSelected();
            } else {
                canShow = true;
            }
            if (canShow && WorkoutUtils.shouldShowHomeProgressAnimation(getActivity())) {
                treadmill = true;
            }
            if (treadmill) {
                progressGoalView.updateProgress(false, goalType, 0, 0, 0f, true);
            }
            progressGoalView.post(new ProgressGoalPostTask(this, treadmill));
        }
    }


    /**
     * Does nothing until the loader holds data. The first non-null data unregisters the loader,
     * and the clone gives homeData its own lists, so later additions to the loader's lists do not
     * reach the screen; the record objects themselves are shared.
     */
    public void applyLoadedData() {
        if (this.dataLoader != null) {
            if (!isAdded()) {
                return;
            }
            if (this.dataLoader.data != null) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).removeCallback(this.dataLoader);
                }
                this.refreshCount++;
                this.homeData = this.dataLoader.data.clone();
                if (this.bestEffortFragment != null) {
                    this.bestEffortFragment.updateEffort(this.goalType, this.homeData.bestDistanceName, this.homeData.bestDistance, this.homeData.bestTimeName, this.homeData.bestTime, this.homeData.bestPaceName, this.homeData.bestPace, this.homeData.bestDate);
                }
                // An empty or null record list hides the recent-activity section; otherwise the
                // adapter receives the copied list.
                if (this.homeData.records == null || this.homeData.records.size() <= 0) {
                    this.activityLayout.setVisibility(8);
                } else {
                    this.activityLayout.setVisibility(0);
                    if (this.activityAdapter != null) {
                        this.activityAdapter.setReports(this.homeData.records);
                    }
                }
                // planLevel must index into plans. With 3 plans, levels 0 to 2 show the plan card,
                // while -1 (no plan) or 3 hide it.
                if (this.homeData.plans != null && this.homeData.plans.size() - 1 >= this.homeData.planLevel && this.homeData.planLevel >= 0) {
                    this.planLayout.setVisibility(0);
                    PlanDay planDay = this.homeData.plans.get(this.homeData.planLevel);
                    if (!(planDay == null || this.planAdapter == null)) {
                        PlanInfo info = new PlanInfo();
                        info.setGradientColors(planDay.getGradientColors());
                        info.setAccentColor(planDay.getAccentColor());
                        info.setTypeIconRes(planDay.getTypeIconRes());
                        this.planAdapter.updatePlan(planDay.getCoverRes(), planDay.getCurrentDay(), this.homeData.planLevel, info, planDay.getProgress());
                        // The pager scrolls to the current day only the first time a plan level is
                        // shown, so later refreshes keep its scroll position.
                        if (!this.scrolledPlans.containsKey(this.homeData.planLevel)) {
                            this.pagerLayoutManager.scrollToPositionWithOffset(planDay.getCurrentDay(), DensityUtils.dpToPx(getContext(), 12.0f));
                            this.scrolledPlans.put(this.homeData.planLevel, this.homeData.planLevel);
                        }
                    }
                } else {
                    this.planLayout.setVisibility(8);
                }
                // The weekly counters and goal view read homeData, so they run only after homeData
                // has been replaced.
                updateWeekStats();
                refreshProgressGoal();
            }
        }
    }

    private void updateWeekStats() {
        // For goal unit 0, the walk count is shown against the walk-minute goal and the running
        // count against getHalfWalkGoal. Any other unit hides both counters and shows the unit
        // label.
        if (WorkoutUtils.getGoalUnit(getContext()) == 0) {
            this.walkWeekLayout.setVisibility(View.VISIBLE);
            this.runningWeekLayout.setVisibility(View.VISIBLE);
            this.walkWeekNum.setText("" + this.homeData.walkWeekNum);
            this.walkWeekGoal.setText("/" + WalkGoalHelper.getWalkGoal(getActivity()) + getString(R.string.mins));
            this.runningWeekNum.setText("" + this.homeData.runningWeekNum);
            this.runningWeekGoal.setText("/" + WalkGoalHelper.getHalfWalkGoal(getActivity()) + getString(R.string.mins));
        } else {
            this.walkWeekLayout.setVisibility(View.GONE);
            this.runningWeekLayout.setVisibility(View.GONE);
            this.progressUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null check lets this run from initViews before the adapter exists; in that case only the
     * field is updated.
     */
    public void updateGoalType() {
        this.goalType = WorkoutUtils.getUnitType(getActivity());
        if (this.activityAdapter != null) {
            this.activityAdapter.setUnit(this.goalType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isAdded()) {
            return;
        }
        if (this.dataDecorator != null) {
            this.dataDecorator.onResume(getActivity());
        }
        // The goal type is refreshed first because updateWaterProgress picks the cup table and
        // target amount from it.
        updateGoalType();
        updateWaterProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!(this.dataDecorator == null || !isAdded() || this.dataDecorator == null)) {
            this.dataDecorator.onDestroy(getActivity());
        }
        // Any running goal animations are cancelled whenever the fragment pauses; onDestroyView
        // does the same.
        if (this.progressGoalView != null) {
            this.progressGoalView.cancelAnimations();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!(this.dataDecorator == null || !isAdded() || this.dataDecorator == null)) {
            this.dataDecorator.onPause(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            return;
        }
        if (v.getId() == R.id.water_pv) {
            EventLogger.logEvent(v.getContext(), "home_page", "click_water");
            WaterGoalProgressActivity.start(getActivity());
        }
    }

    @Override
    public void bindRow(int pos, int type, PlanInfo planInfo, PlanData planData) {
        if (isAdded()) {
            UiUtils.showWatchAdUnlockDialog(getActivity(), getChildFragmentManager(), this.dataDecorator, this.snackbarLayout, pos, type, planInfo, planData, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the callback by the key "HomeFragment", which is what HomeDataLoader.getKey
        // returns, and only when the fragment is no longer added.
        if (!isAdded() && (getActivity() instanceof MainActivity)) {
            ((MainActivity) getActivity()).removeCallback("HomeFragment");
        }
        if (this.progressGoalView != null) {
            this.progressGoalView.cancelAnimations();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds up the cup sizes of today's stored drinks and sets the water view to that total as a
     * percentage of the target amount for the current unit.
     */
    private void updateWaterProgress() {
        if (!isAdded()) {
            return;
        }
        int drinkEd = 0;
        List<Integer> indices = WaterGoalStore.getInstance().getDrinkList(getActivity());
        int[] drinkSize = this.goalType == 0 ? WaterGoalFragment.cupSizesMl : WaterGoalFragment.cupSizesOz;
        for (Integer i : indices) {
            // Each stored entry is an index into the chosen cup-size table.
            drinkEd = drinkEd + drinkSize[i];
        }
        // The int cast truncates: 750 drunk against a target of 2000 gives 37.5, which is shown as
        // 37.
        this.waterProgress.setProgress((int) ((float) drinkEd / WaterGoalStore.getInstance().getDrinkAmount(getActivity(), this.goalType) * 100.0f));
    }

    /**
     * Callback entry for MainActivity. isAvailable resets and prepares the state, matches consumes
     * one cursor row per call, canShow flags an empty history, and getKey ties registration to
     * removal.
     */
    public static class HomeDataLoader extends MainActivity.CallbackEntry {
        private Date today;
        /**
         * Pixel size from map_show_size, used as both the width and the height when a route is
         * decoded.
         */
        int mapSize;
        private SimpleDateFormat weekdayFormat;
        private SimpleDateFormat yearFormat;
        private SimpleDateFormat fullDateFormat;
        int goalType;
        HomeData data = new HomeData();

        public void setGoalType(int goalType) {
            this.goalType = goalType;
        }

        /**
         * Replaces data so each pass starts from the defaults. matches depends on today, the date
         * formats and mapSize set here, so this must run before any rows arrive. The plan level is
         * seeded from the last plan the user entered. Always returns true.
         */
        @Override
        public boolean isAvailable(Context context) {
            this.data = new HomeData();
            this.data.plans = WorkoutPlanUtils.loadPlans(context);
            Resources resources = context.getResources();
            this.mapSize = (int) resources.getDimension(R.dimen.map_show_size);
            this.weekdayFormat = new SimpleDateFormat("EE", resources.getConfiguration().locale);
            this.yearFormat = DateTimeUtils.getMonthDayFormat(context);
            this.fullDateFormat = DateTimeUtils.getWeekDateFormat(context);
            this.today = new Date();
            this.data.planLevel = WorkoutUtils.getPlanLastComeIn(context);
            return true;
        }

        @Override
        public boolean matches(Context context, Cursor cursor) {
            // A null cursor returns false; every other row returns true.
            if (cursor == null) {
                return false;
            }
            ReportFragment.ReportItem report = new ReportFragment.ReportItem();
            report.dateKey = cursor.getString(cursor.getColumnIndex("uuid"));
            report.distance = cursor.getFloat(cursor.getColumnIndex("dsistance"));
            report.movingTime = cursor.getLong(cursor.getColumnIndex("moving_time"));
            report.totalTime = cursor.getLong(cursor.getColumnIndex("all_time"));
            report.startTime = cursor.getLong(cursor.getColumnIndex("end_date"));
            report.isPlan = cursor.getInt(cursor.getColumnIndex("isplan")) == 1;
            // Plan rows use total time as moving time, so their speed and best time are based on
            // total time.
            if (report.isPlan) {
                report.movingTime = report.totalTime;
            }
            // Speed is distance per whole second of moving time. For example, 5000 over 1,500,000
            // ms gives 1500 s and a speed of about 3.33; the integer division drops any leftover
            // milliseconds.
            report.avgSpeed = report.distance / ((float) (report.movingTime / 1000L));
            float pace = WorkoutUtils.paceOrZero(report.avgSpeed, goalType);
            if (data.bestDistance < report.distance) {
                data.bestDistance = report.distance;
                data.bestDistanceName = report.dateKey;
            }
            if (data.bestTime < report.movingTime) {
                data.bestTime = report.movingTime;
                data.bestTimeName = report.dateKey;
            }
            // bestPace -1 means no pace yet. With row paces 6.2, 0 and 5.8, the best becomes 6.2,
            // then ignores 0, then becomes 5.8. bestDate follows only the best-pace row.
            if ((data.bestPace == -1.0f && pace > 0.0f) || (data.bestPace > pace && pace > 0.0f)) {
                data.bestPace = pace;
                data.bestPaceName = report.dateKey;
                data.bestDate = report.startTime;
            }
            int colIndex = 0;
            // colIndex stays 0 for non-plan rows. A plan row reads plan_level and sets
            // data.planLevel only while it is still negative.
            if (report.isPlan) {
                colIndex = cursor.getInt(cursor.getColumnIndex("plan_level"));
                if (data.planLevel < 0) {
                    data.planLevel = colIndex;
                }
            }
            Date runDate = new Date(report.startTime);
            // Only runs in today's week are tallied. The min_change splits are decoded, and when
            // tallySegments succeeds, the three zone slots are added to weekZone, walkWeekNum and
            // runningWeekNum in that order.
            if (DateTimeUtils.isSameWeek(today, runDate)) {
                report.feelText = cursor.getString(cursor.getColumnIndex("feel_text"));
                int[] zone = new int[3];
                if (WalkGoalHelper.tallySegments(new PolylineCodec().decode(cursor.getString(cursor.getColumnIndex("min_change")), new RunRecord.MinSplit()), zone)) {
                    data.weekZone = data.weekZone + zone[0];
                    data.walkWeekNum = data.walkWeekNum + zone[1];
                    data.runningWeekNum = data.runningWeekNum + zone[2];
                }
                data.weekDistance = data.weekDistance + report.distance;
            }
            // Once three records are held, later rows still count toward the bests and weekly
            // totals above but are not added as records.
            if (data.records.size() >= 3) {
                return true;
            }
            report.planId = cursor.getInt(cursor.getColumnIndex("_id"));
            report.highlighted = BitmapUtils2.isOneFlag(cursor.getString(cursor.getColumnIndex("share_image")));
            report.sportType = cursor.getInt(cursor.getColumnIndex("feel"));
            report.feelText = cursor.getString(cursor.getColumnIndex("feel_text"));
            report.totalTime = cursor.getLong(cursor.getColumnIndex("all_time"));
            report.calories = cursor.getFloat(cursor.getColumnIndex("cal"));
            if (report.isPlan) {
                report.weekIndex = cursor.getInt(cursor.getColumnIndex("plan_week"));
                report.dayIndex = cursor.getInt(cursor.getColumnIndex("plan_day"));
                // The plan cover is chosen from the plan level read from this row, not from
                // data.planLevel.
                report.planCoverRes = PlanResourceUtils.getPlanCoverRes(PlanResourceUtils.getPlanLevel(colIndex));
                Map<Integer, RunRecord.PlanInfo> stats = WorkoutPlanUtils.parseDayStats(cursor.getString(cursor.getColumnIndex("plan_info")));
                // When plan_info holds an entry under key -1, its distance and calories replace
                // the row values.
                if (!(stats == null || !stats.containsKey(-1))) {
                    report.distance = stats.get(-1).distance;
                    report.calories = stats.get(-1).calories;
                }
            } else {
                // If the route cannot be decoded, the exception is caught and the record is still
                // added, just without route fields.
                try {
                    MapOverlayVo overlay = RoutePathUtils.decodePolyline(cursor.getString(cursor.getColumnIndex("locs_short")), this.mapSize, this.mapSize);
                    report.routeStart = overlay.startPoint;
                    report.routeEnd = overlay.endPoint;
                    report.paddingX = overlay.offsetX;
                    report.paddingY = overlay.offsetY;
                    report.routeBounds = overlay.bounds;
                    report.routePath = overlay.path;
                    report.routePoints = overlay.points;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs from today get the "today" string, runs from this week get a short weekday
            // name, runs from another year use yearFormat, and all other runs use fullDateFormat.
            if (DateTimeUtils.isSameDay(runDate, today)) {
                report.calendarText = context.getString(R.string.today);
            } else if (DateTimeUtils.isSameWeek(runDate, today)) {
                report.calendarText = this.weekdayFormat.format(runDate);
            } else if (!DateTimeUtils.isSameYear(today, runDate)) {
                report.calendarText = this.yearFormat.format(runDate);
            } else {
                report.calendarText = this.fullDateFormat.format(runDate);
            }
            data.records.add(report);
            return true;
        }

        @Override
        public boolean canShow(Context context) {
            // noRecords is set only when data exists but holds no records; the method returns true
            // in every case.
            if (!(data == null || data.records.size() > 0)) {
                AppState.noRecords = true;
            }
            return true;
        }

        @Override
        public String getKey() {
            return "HomeFragment";
        }
    }

    /**
     * Snapshot of home-screen figures. Empty names and zero values mean no best yet, bestPace -1
     * means no pace, and planLevel -1 means no plan. The lists are CopyOnWriteArrayList, so
     * iterating them never throws ConcurrentModificationException while entries are being added.
     */
    public static class HomeData {
        String bestDistanceName = "";
        float bestDistance = 0.0f;
        String bestTimeName = "";
        long bestTime = 0L;
        String bestPaceName = "";
        float bestPace = -1.0f;
        long bestDate = 0L;
        List<ReportFragment.ReportItem> records = new CopyOnWriteArrayList<>();
        List<PlanDay> plans = new CopyOnWriteArrayList<>();
        int planLevel = -1;
        int weekZone = 0;
        int walkWeekNum = 0;
        int runningWeekNum = 0;
        float weekDistance = 0.0f;

        @Override
        public HomeData clone() {
            HomeData copy = new HomeData();
            copy.bestDistanceName = bestDistanceName;
            copy.bestDistance = bestDistance;
            copy.bestTimeName = bestTimeName;
            copy.bestTime = bestTime;
            copy.bestPaceName = bestPaceName;
            copy.bestPace = bestPace;
            copy.bestDate = bestDate;
            copy.records.addAll(records);
            copy.plans.addAll(plans);
            copy.weekZone = weekZone;
            copy.walkWeekNum = walkWeekNum;
            copy.runningWeekNum = runningWeekNum;
            copy.weekDistance = weekDistance;
            copy.planLevel = planLevel;
            return copy;
        }
    }
}
