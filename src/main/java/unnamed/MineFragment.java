/*
 * Builds the personal statistics tab. initViews looks up the views, and initData wires the
 * listeners, attaches seven child fragments and hands a new WorkoutRowLoader to MainActivity. The
 * loader's isAvailable starts fresh totals, matches folds one cursor row per workout into sums,
 * personal bests and per-day stats, and canShow adds achievements built from the split data
 * gathered along the way. updateStatistics copies those totals, removes the loader from
 * MainActivity's callbacks and pushes the figures into each child fragment; reload adds the loader
 * back so a later load can refresh them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.AchievementUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.PolylineCodec;
import running.tracker.gps.map.utils.WalkGoalHelper;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.TypefaceManager;
import running.tracker.gps.map.vo.TrackRecordVo;

public class MineFragment extends BaseFragment {

	AppBarLayout appBar;
	private LinearLayout vipStartLayout;
	LinearLayout topLayout;
	private FrameLayout userProfileLayout;
	ConstraintLayout vipCardLayout;
	NestedScrollView scrollView;
	private TextView vipNameView;
	private ImageView settingIcon;

	private MapPageBase delegate;
	private long lastUpdateTime = -1;
	private Animation spinAnimation = null;
	private ImageView settingBarIcon;
	private MineUserProfileFragment userProfileFragment;
	private ProgressFragment progressFragment;
	private BestEffortFragment bestEffortFragment;
	private FastestTimeFragment fastestTimeFragment;
	private HeartHealthFragment heartHealthFragment;
	private CompositeAnalysisFragment compositeFragment;
	private WeightChartFragment weightChartFragment;

	/**
	 * 显示所有嵌套的Fragment
	 */
	private void attachFragments() {
		// The child manager ties the nested fragments to this fragment's lifecycle rather than to
		// the activity's.
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// 用户资料
		if (userProfileFragment == null) {
			// Each child is created once and reused, so later calls put the same instance back
			// into its container and the references that updateStatistics writes to stay valid.
			userProfileFragment = new MineUserProfileFragment();
		}
		fragmentTransaction.replace(R.id.user_profile_fl, userProfileFragment, "MineUserProfileFragment");
		// 运动趋势
		if (progressFragment == null) {
			progressFragment = new ProgressFragment();
		}
		fragmentTransaction.replace(R.id.progress_fl, progressFragment, "MineProgressFragment");
		// 最佳表现
		if (bestEffortFragment == null) {
			bestEffortFragment = new BestEffortFragment();
		}
		fragmentTransaction.replace(R.id.mine_best_errort_fl, bestEffortFragment, "BestEffortFragment");
		// 成就
		if (fastestTimeFragment == null) {
			fastestTimeFragment = new FastestTimeFragment();
		}
		fragmentTransaction.replace(R.id.mine_fastest_time_fl, fastestTimeFragment, "FastestTimeFragment");
		// 心率健康
		if (heartHealthFragment == null) {
			heartHealthFragment = new HeartHealthFragment();
		}
		fragmentTransaction.replace(R.id.heart_health_fl, heartHealthFragment, "MineHeartHealthFragment");
		// 综合运动数据分析
		if (compositeFragment == null) {
			compositeFragment = new CompositeAnalysisFragment();
		}
		fragmentTransaction.replace(R.id.analysis_chart_fl, compositeFragment, "MineCompositeFragment");
		// 体重
		if (weightChartFragment == null) {
			weightChartFragment = new WeightChartFragment();
		}
		fragmentTransaction.replace(R.id.weight_chart_fl, weightChartFragment, "WeightChartFragment");
		// commit is asynchronous, so the children may not be added yet when initData continues;
		// updateStatistics checks only that the references are non-null.
		fragmentTransaction.commit();
	}

	public void onActivityAttached(Activity activity) {
		if (delegate != null) delegate.attachActivity(activity);
	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_mine;
	}


	@Override
	public void initData() {
		topLayout.setAlpha(1);
		appBar.setAlpha(0);
		scrollView.setOnScrollChangeListener(new MineScrollListener(this));

		// Pivots of 0.5/0.5 relative to the view make it spin around its own centre: one full turn
		// every 2500 ms at constant speed, repeated without end, holding the final frame when
		// stopped.
		spinAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setDuration(2500);
		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
		spinAnimation.setFillAfter(true);

		settingBarIcon.setOnClickListener(new SettingsClickListener(this));
		settingIcon.setOnClickListener(new SettingsClickListener(this));
		vipNameView.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(getContext()));
		// 西班牙语 小屏幕字体缩小
		if ("es".equals(LanguageUtils.getLanguageCode(getActivity()))
				&& DensityUtils.px2dp(getActivity(), DensityUtils.getScreenWidth(getActivity())) <= 330) {
			// The width check above is inclusive, so a width that converts to exactly 330 also
			// gets the 12 sp size.
			vipNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		// Caps the name at 70% of the screen width with the fraction truncated; for example, a
		// width of 1080 gives 756.
		vipNameView.setMaxWidth((int) (DensityUtils.getScreenWidth(getActivity()) * 0.7));

		unitType = WorkoutUtils.getUnitType(getContext());
		attachFragments();
		vipStartLayout.setOnClickListener(new VipStartClickListener(this));
		scrollView.post(new ScrollViewInitRunnable(this));
		// updateStatistics returns early until this loader exists, so it has to be created here
		// after the child fragments are attached. The first load runs now: the activity's own load
		// ran on resume, before this tab existed.
		recordLoader = new WorkoutRowLoader();
		// Under any other host activity the loader is never handed over, so its totals keep their
		// initial zero values.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).checkAndNotify(recordLoader);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if (!isAdded()) {
			return;
		}
		unitType = WorkoutUtils.getUnitType(getActivity());
		// Re-checked on every resume, so a change in premium status shows or hides the VIP card
		// when the user returns to the tab.
		if (PurchaseUtils.isPremium(getActivity())) {
			vipCardLayout.setVisibility(View.GONE);
		} else {
			vipCardLayout.setVisibility(View.VISIBLE);
		}

		if (delegate != null) delegate.onResume();
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (delegate != null) {
			return delegate.handleActivityResult(requestCode, resultCode, data);
		}
		return false;
	}


	@Override
	public void initViews() {
		userProfileLayout = (FrameLayout) findView(R.id.user_profile_fl);
		vipStartLayout = (LinearLayout) findView(R.id.vip_start);
		vipCardLayout = (ConstraintLayout) findView(R.id.vip_cl);
		scrollView = (NestedScrollView) findView(R.id.scroll_view);
		vipNameView = (TextView) findView(R.id.vip_name);
		settingIcon = (ImageView) findView(R.id.setting_iv);
		settingBarIcon = (ImageView) findView(R.id.setting_bar_view);
		appBar = (AppBarLayout) findView(R.id.appbar);
		topLayout = (LinearLayout) findView(R.id.top_ll);
	}

	// 运动所使用的单位
	private int unitType;
	/**
	 * Copy of the loader's totals made in updateStatistics; the child fragments are fed from this
	 * copy, not from the loader's own object.
	 */
	private WorkoutTotals totals;
	// 运动记录行读取器
	private WorkoutRowLoader recordLoader;

	public void updateStatistics() {
		// Before initData there is no loader, and while detached getActivity and the child
		// fragments cannot be used.
		if (recordLoader == null) return;
		if (!isAdded()) return;
		if (recordLoader.totals != null) {
			// Once the loader is removed from MainActivity, later loads skip it until reload adds
			// it again.
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).removeCallback(recordLoader);
			}
			// isAvailable replaces the loader's totals with a new object instead of clearing them,
			// so a later load does not change this copy.
			totals = recordLoader.totals.clone();
			unitType = WorkoutUtils.getUnitType(getActivity());
			// 更新运动汇总数据
			if (progressFragment != null) {
				progressFragment.updateStats(unitType, totals.totalMovingTime, totals.totalDistance, totals.totalCalories, totals.workoutCount);
			}
			// 更新最佳表现数据
			if (bestEffortFragment != null) {
				bestEffortFragment.updateEffort(unitType, totals.longestDistanceUuid, totals.longestDistance,
						totals.longestTimeUuid, totals.longestTime, totals.bestPaceUuid, totals.bestPace,
						totals.bestPaceDate);
			}
			// 更新成就数据
			if (fastestTimeFragment != null) {
				fastestTimeFragment.updateData(unitType, totals.items);
			}
			// 更新心率健康数据
			if (heartHealthFragment != null){
				heartHealthFragment.setData(unitType, totals.dailyStats);
			}
			// 更新综合运动数据
			if (compositeFragment != null){
				compositeFragment.setData(unitType, totals.dailyStats);
			}
			// 更新体重数据
			if (weightChartFragment != null){
				weightChartFragment.setupChart();
			}

		}
	}

	/**
	 * Registers the loader again so the next load (after a record was added or deleted) refreshes
	 * the statistics.
	 */
	public void reload(Activity activity) {
		if (recordLoader != null && activity instanceof MainActivity) ((MainActivity) activity).addCallback(recordLoader);
	}

	public void refreshData() {
		// Neither this method nor onTabShown starts a load; both redisplay whatever the loader
		// last collected.
		updateStatistics();
	}

	public void onTabShown() {
		updateStatistics();
	}

	public void onStatsLoaded() {

	}

	public void onStatsCleared() {

	}

	// 运动记录读取器
	public static class WorkoutRowLoader extends MainActivity.CallbackEntry {

		// 最佳单项数据存储
		WorkoutTotals totals = new WorkoutTotals();
		/**
		 * Best-pace split entries gathered from every row by fillTimeRecords and turned into
		 * achievements in canShow.
		 */
		JSONArray pathData = new JSONArray();
		// 默认单位
		int unitType;
		// 日期格式
		SimpleDateFormat dateFormat;

		@Override
		public boolean isAvailable(Context context) {
			// New objects rather than cleared ones, so a snapshot cloned earlier by
			// updateStatistics keeps its values and every load starts from zero.
			totals = new WorkoutTotals();
			pathData = new JSONArray();
			dateFormat = DailyStats.createDateFormat(context);
			// The best pace is kept in the unit the tiles show.
			unitType = WorkoutUtils.getUnitType(context);
			return true;
		}

		@Override
		public boolean matches(Context context, Cursor cursor) {
			if (cursor == null) return false;
			String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
			float distance = cursor.getFloat(cursor.getColumnIndex("dsistance"));
			long time = cursor.getLong(cursor.getColumnIndex("moving_time"));
			boolean isProgramme = cursor.getInt(cursor.getColumnIndex("isplan")) == 1;
			float calorie = cursor.getFloat(cursor.getColumnIndex("cal"));
			long allTime = cursor.getLong(cursor.getColumnIndex("all_time"));
			long endDate = cursor.getLong(cursor.getColumnIndex("end_date"));
			String bestPaces = cursor.getString(cursor.getColumnIndex("best_paces"));
			// 计划运动使用总时长
			long matchTime = isProgramme ? allTime : time;
			// matchTime / 1000 is long division to whole seconds; for example, 5000 over 1,500,000
			// ms gives 5000 / 1500 ≈ 3.33 per second. Under 1000 ms the divisor is 0, and the
			// float result is infinite or NaN when it reaches paceOrZero.
			float speed = distance / (matchTime / 1000);
			float pace = WorkoutUtils.paceOrZero(speed, unitType);
			totals.totalCalories += calorie;
			totals.totalDistance += distance;
			// The same matchTime feeds the totals, longest time, speed and daily time, so each row
			// is measured one way throughout.
			totals.totalMovingTime += matchTime;
			// Comparisons are strict: on a tie the earlier row keeps the record, and a row with 0
			// never replaces the initial 0.
			if (totals.longestDistance < distance) {
				totals.longestDistance = distance;
				totals.longestDistanceUuid = uuid;
			}
			if (totals.longestTime < matchTime) {
				totals.longestTime = matchTime;
				totals.longestTimeUuid = uuid;
			}
			// && binds before ||. While bestPace is still -1 the first positive pace is taken;
			// after that only a strictly smaller positive pace wins, and a pace of 0 never counts.
			// For example, paces 0, 6.2, 5.8, 5.8 leave 5.8 from the third row.
			if (totals.bestPace == -1 && pace > 0 || totals.bestPace > pace && pace > 0) {
				totals.bestPaceDate = endDate;
				totals.bestPace = pace;
				totals.bestPaceUuid = uuid;
			}
			totals.workoutCount++;
			//fill best effort for this record
			try {
				// If best_paces cannot be parsed or filling fails, the exception is only printed,
				// and the row still counts in every other total.
				JSONArray publicSplits = new JSONArray(bestPaces);
				AchievementUtils.fillTimeRecords(uuid, endDate, publicSplits, pathData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 每天的活动信息
			String day = dateFormat.format(endDate);
			// Rows whose end dates format to the same day share one DailyStats, so distances of
			// 2000 and 3000 on that day sum to 5000.
			DailyStats dailyStats;
			if (totals.dailyStats.containsKey(day)) {
				dailyStats = totals.dailyStats.get(day);
			} else {
				dailyStats = new DailyStats();
				dailyStats.date = day;
				totals.dailyStats.put(day, dailyStats);
			}
			dailyStats.calories += calorie;
			dailyStats.distance += distance;
			dailyStats.movingTime += matchTime;
			//计算混合分值
			String minSplitText = cursor.getString(cursor.getColumnIndex("min_change"));
			List<RunRecord.MinSplit> minSplits = new PolylineCodec<RunRecord.MinSplit>().decode(minSplitText, new RunRecord.MinSplit());
			int[] segmentSeconds = new int[3];
			// The result of tallySegments decides whether anything is added. Index 0 is not used,
			// index 1 counts once and index 2 counts twice; for example, 300 and 120 give scoreA
			// 300, scoreB 240 and combinedScore 540.
			if (WalkGoalHelper.tallySegments(minSplits, segmentSeconds)) {
				dailyStats.combinedScore += segmentSeconds[1] + segmentSeconds[2] * 2;
				dailyStats.scoreA += segmentSeconds[1];
				dailyStats.scoreB += segmentSeconds[2] * 2;
			}
			// Each non-null row returns true, even when its split data failed to parse.
			return true;
		}

		/**
		 * Builds achievements once from the split data of all rows; addAll appends to items, which
		 * the fresh WorkoutTotals from isAvailable leaves empty at the start of a load.
		 */
		@Override
		public boolean canShow(Context context) {
			//build achievements
			totals.items.addAll(AchievementUtils.buildAchievements(context, pathData));
			return true;
		}

		@Override
		public String getKey() {
			return "MineFragment";
		}
	}

	// 最佳单项数据存储
	public static class WorkoutTotals {
		// 数据集合
		List<TrackRecordVo> items = new ArrayList<>();
		// 总运动卡路里
		public float totalCalories = 0.0f;
		// 总运动时长
		public long totalMovingTime = 0;
		// 总运动里程
		public float totalDistance = 0f;
		// 总运动次数
		public int workoutCount = 0;
		// 最远
		String longestDistanceUuid = "";
		float longestDistance = 0f;
		// 最久
		String longestTimeUuid = "";
		long longestTime = 0;
		// 最快
		String bestPaceUuid = "";
		/**
		 * -1 means no pace yet. matches relies on it to take the first positive pace, and it
		 * reaches the best-effort tile unchanged when no row had one.
		 */
		float bestPace = -1;
		long bestPaceDate = 0;

		// 每天的运动数据
		Map<String, DailyStats> dailyStats = new ConcurrentHashMap<>();

		@Override
		public WorkoutTotals clone() {
			// Scalar fields are copied, while items and dailyStats get new containers holding the
			// same element objects. Adding or removing entries on one side leaves the other alone,
			// but editing a shared DailyStats shows in both.
			WorkoutTotals clone = new WorkoutTotals();
			clone.totalCalories = this.totalCalories;
			clone.totalMovingTime = this.totalMovingTime;
			clone.totalDistance = this.totalDistance;
			clone.workoutCount = this.workoutCount;
			clone.longestDistanceUuid = this.longestDistanceUuid;
			clone.longestDistance = this.longestDistance;
			clone.longestTimeUuid = this.longestTimeUuid;
			clone.longestTime = this.longestTime;
			clone.bestPaceUuid = this.bestPaceUuid;
			clone.bestPace = this.bestPace;
			clone.bestPaceDate = this.bestPaceDate;

			// 复制列表（浅拷贝）
			clone.items.clear();
			clone.items.addAll(this.items);

			// 复制Map（浅拷贝）
			clone.dailyStats.clear();
			clone.dailyStats.putAll(this.dailyStats);

			return clone;
		}
	}

	// 每日数据
	public static class DailyStats {
		public String date;
		// 综合分
		public float combinedScore = 0;  // 综合分 = scoreA + scoreB
		public float scoreA = 0;  // 计入分A
		public float scoreB = 0;  // 计入分B（已乘2）
		// 卡路里
		public float calories = 0;
		// 运动距离
		public float distance = 0;
		// 运动时间
		public long movingTime = 0;

		/**
		 * 创建按天分组用的日期格式化器，使用传入 context 的区域设置。
		 */
		public static SimpleDateFormat createDateFormat(Context context) {
			// Creates a new formatter on each call, since one SimpleDateFormat instance must not
			// be shared across threads.
			return new SimpleDateFormat("yyyy-MM-dd", context.getResources().getConfiguration().locale);
		}
	}
}
