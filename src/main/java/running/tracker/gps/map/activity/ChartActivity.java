/*
 * Shows a runner's pace splits in two charts. initData pulls kilometre, minute and mile split
 * lists from the launching intent, attaches item-click listeners to both charts and, only when all
 * three lists arrived, starts a ChartDataThread. The two chart update methods hand the shared
 * paceList and the current displayMode to the horizontal and vertical charts, and the action-bar
 * label follows the same displayMode. The back key and the home arrow both leave through
 * finishWithAnimation.
 */
package running.tracker.gps.map.activity;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.HorizontalPaceChart;
import running.tracker.gps.map.views.VerticalChartItem;
import running.tracker.gps.map.views.VerticalPaceChart;
import running.tracker.gps.map.vo.SplitSegment;

import unnamed.RunRecord;

public class ChartActivity extends BaseActivity {

	ArrayList<RunRecord.KmSplit> kmList;
	ArrayList<RunRecord.MileSplit> mileList;
	ArrayList<RunRecord.MinSplit> minList;
	int unitSystem;
	HorizontalPaceChart horizontalChart;
	VerticalPaceChart verticalChart;
	TextView unitText;
	private String label = "";
	/**
	 * Selects what the charts plot and which action-bar label is shown: 0 shows the distance
	 * label, 1 the duration label, and any other value leaves the label as it was.
	 */
	int displayMode = 0;
	/**
	 * Shared between the background loader and the two chart update methods; it starts empty, so
	 * both updaters do nothing until entries exist.
	 */
	List<SplitSegment> paceList = new ArrayList<>();

	@Override
	public int getLayoutResId() {
		return R.layout.activity_chart;
	}

	@Override
	public void initViews() {
		horizontalChart = findViewById(R.id.hpace_chart);
		verticalChart = findViewById(R.id.vpace_chart);
	}

	@Override
	public void initData() {
		unitSystem = WorkoutUtils.getUnitType(this);
		// Unchecked casts: each extra must be an ArrayList of the matching split type, and a
		// missing extra gives null, which later stops loadChartData.
		kmList = (ArrayList<RunRecord.KmSplit>) getIntent().getSerializableExtra("intent_km");
		minList = (ArrayList<RunRecord.MinSplit>) getIntent().getSerializableExtra("intent_min");
		mileList = (ArrayList<RunRecord.MileSplit>) getIntent().getSerializableExtra("intent_mile");
		verticalChart.setOnItemClickListener(new ChartItemClickListener(this));
		horizontalChart.setOnItemClickListener(new ChartSecondItemClickListener(this));
		loadChartData();
	}

	@Override
	public void initStatusBar() {
		UiUtils.setStatusBarColorRes(this, R.color.chart_title_bg, false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.pace));
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_chart, menu);
		MenuItem item = menu.findItem(R.id.action_select);
		// The menu item carries a custom action view, so the label is looked up inside that view
		// rather than set as the item title.
		unitText = (TextView) item.getActionView().findViewById(R.id.chart_unit_tv);
		unitText.setOnClickListener(new ChartToggleListener(this));
		updateUnitText(unitText);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finishWithAnimation();
		}
		return super.onOptionsItemSelected(item);
	}

	void updateUnitText(TextView textView) {
		// The menu may not have been created yet when this runs, so a missing label view is
		// skipped.
		if (textView == null) {
			return;
		}
		if (displayMode == 0) {
			textView.setText(getString(R.string.distance));
		} else if (displayMode == 1) {
			textView.setText(getString(R.string.time_duration));
		}
	}

	final void loadChartData() {
		// If any of the three lists is missing there is nothing to load, and the charts stay
		// empty.
		if (kmList == null || minList == null || mileList == null) {
			return;
		}
		new ChartDataThread(this).start();
	}

	final void updateHorizontalChart() {
		// Both updaters skip a null or empty list, so calling them before data has loaded changes
		// nothing.
		if (paceList != null && paceList.size() > 0) {
			horizontalChart.setData(0, paceList, displayMode, 0);
		}
	}

	final void updateVerticalChart() {
		if (paceList != null && paceList.size() > 0) {
			verticalChart.setPaces(0, paceList, displayMode);
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the static scale is reset before any resume work in the
		// base class.
		VerticalChartItem.ScaleConfig.initScale();
		super.onResume();
	}
}
