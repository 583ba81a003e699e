/*
 * Fragment that shows a run's pace and elevation charts and lets the user switch how splits are
 * grouped. bindViews looks up the views. initListeners then attaches the chart click listeners and
 * loads the workout when the host is a DetailsActivity. loadData rejects repeat or incomplete
 * loads, records avgSpeed and updates the split label, then hands chart filling to
 * DetailsChartLoader. Each refresh method redraws one chart at a position from paceList, using the
 * shared displayMode.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.HorizontalPaceChart;
import running.tracker.gps.map.views.VerticalElevChart;
import running.tracker.gps.map.views.VerticalPaceChart;
import running.tracker.gps.map.vo.RunSummaryVo;
import running.tracker.gps.map.vo.SplitSegment;

public class DetailsChartFragment extends BaseFragment implements View.OnClickListener {
    HorizontalPaceChart horizontalPaceChart;
    VerticalPaceChart verticalPaceChart;
    VerticalElevChart verticalElevChart;
    TextView splitTextView;
    /**
     * Every refresh method skips drawing while this list is null or empty.
     */
    List<SplitSegment> paceList = new ArrayList<>();
    int unitType;
    private int loadCount     = 0;//已加载次数
    int         displayMode   = 2;//0按照距离，1按照时间，2默认
    LinearLayout adLayout;
    LinearLayout bannerLayout;
    private LinearLayout elevNumberLayout;

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_split_tv) {
            showSplitDialog();
        }
    }

    /**
     * 刷新柱状图单次
     */
    final void refreshHorizontalChart(int position) {
        // avgSpeed is the value recorded by the last successful loadData, or 0 before any load.
        if (paceList != null && paceList.size() > 0)
            horizontalPaceChart.setData(position, paceList, displayMode, avgSpeed);
    }

    /**
     * 获取距离单位
     */
    final String getDistanceUnitLabel() {
        // Returns an empty label when detached, since getString needs the fragment attached to an
        // activity.
        if (!isAdded()) {
            return "";
        }
        // Unit type 0 gives "1" followed by the km string; any other value uses the miles string.
        return 0 == WorkoutUtils.getUnitType(getActivity()) ?
                "1" + getString(R.string.unit_km) : "1" + getString(R.string.unit_miles);
    }

    /**
     * 选择分段方式
     */
    private void showSplitDialog() {
        if (!isAdded()) {
            return;
        }
        // Item order is default, one distance unit, ten minutes, which differs from the
        // displayMode numbering (2 default, 0 distance, 1 time).
        String[] strings = new String[]{getString(R.string.default_text), getDistanceUnitLabel(), "10" + getString(R.string.mins)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.split));
        builder.setItems(strings, new SplitClickListener(this));
        builder.show();
    }


    /**
     * 初始化监听器
     */
    @Override
    public void initListeners() {
        unitType = WorkoutUtils.getUnitType(getActivity());
        verticalPaceChart.setOnItemClickListener(new VerticalPaceItemClickListener(this));
        horizontalPaceChart.setOnItemClickListener(new HorizontalPaceItemClickListener(this));
        splitTextView.setOnClickListener(this);
        verticalElevChart.setOnItemClickListener(new ItemClickForwarder(this));
        verticalElevChart.setContentNum(elevNumberLayout);


        // The initial load happens only under a DetailsActivity host; otherwise data must come
        // through updateData or setDisplayMode.
        if (getActivity() != null && getActivity() instanceof DetailsActivity) {
            RunSummaryVo workoutData = ((DetailsActivity) getActivity()).getWorkout();
            loadData(workoutData, false);
        }

        if (isAdded() && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setAdViewListener(new ViewAddCallback(this));
            ((BaseActivity) getActivity()).addRemoveListener(new RemoveListener(this));
        }
    }


    @Override
    public void bindViews() {
        // Resetting loadCount lets the next loadData run again once the views are rebound.
        loadCount = 0;
        horizontalPaceChart = (HorizontalPaceChart) findView(R.id.hpace_chart);
        verticalPaceChart = (VerticalPaceChart) findView(R.id.vpace_chart);
        verticalElevChart = (VerticalElevChart) findView(R.id.velev_chart);
        elevNumberLayout = (LinearLayout) findView(R.id.elev_number_ll);
        bannerLayout = (LinearLayout) findView(R.id.banner_ll);
        adLayout = (LinearLayout) findView(R.id.ad_layout);
        splitTextView = (TextView) findView(R.id.select_split_tv);
    }

    /**
     * 设置显示模式
     */
    public void setDisplayMode(RunSummaryVo workoutData, int displayMode) {
        this.displayMode = displayMode;
        // Passing true bypasses the loadCount guard, so a mode change reloads even after an
        // earlier load.
        loadData(workoutData, true);
    }


    final void refreshVerticalPaceChart(int position) {
        if (paceList != null && paceList.size() > 0)
            verticalPaceChart.setPaces(position, paceList, displayMode);
    }


    public void updateUnitLabel(TextView v, String distance, String time) {
        if (v == null) {
            return;
        }
        // Each known mode logs its own analytics event; values outside 0 to 2 leave the text
        // unchanged and log nothing.
        if (displayMode == 0) {
            AnalyticsHelper.logFirebaseEvent(getActivity(), "details_page", "unit_distance");
            v.setText(distance);
        } else if (displayMode == 1) {
            AnalyticsHelper.logFirebaseEvent(getActivity(), "details_page", "unit_time");
            v.setText(time);
        } else if (displayMode == 2) {
            AnalyticsHelper.logFirebaseEvent(getActivity(), "details_page", "unit_default");
            v.setText(getString(R.string.default_text));
        }

    }


    /**
     * 刷新高度曲线
     */
    final void refreshElevChart(int position) {
        if (paceList != null && paceList.size() > 0)
            verticalElevChart.setData(position, paceList, displayMode);
    }

    /**
     * Copied from the workout's avgSpeedMps and passed only to the horizontal chart.
     */
    private float avgSpeed = 0;

    public void updateData(RunSummaryVo workoutData) {
        loadData(workoutData, false);
    }

    /**
     * 加载数据
     */
    private void loadData(RunSummaryVo workoutData, boolean changeModel) {
        // Only the first call loads unless changeModel is true; e.g. the load from initListeners
        // sets loadCount to 1, so a later updateData returns here.
        if (loadCount > 0 && !changeModel) return;
        // All three sample lists must be present, or nothing loads and loadCount stays unchanged.
        if (workoutData == null || workoutData.timeSamples == null
                || workoutData.kmSamples == null || workoutData.mileSamples == null)
            return;
        if (!isAdded()) {
            return;
        }
        // If the charts are not yet bound, this returns before loadCount changes, so a later call
        // can still load.
        if (horizontalPaceChart == null || verticalPaceChart == null) {
            return;
        }
        avgSpeed = workoutData.avgSpeedMps;
        loadCount++;
        // Both the distance label and the ten-minute label are passed so updateUnitLabel can
        // choose by displayMode.
        updateUnitLabel(splitTextView, getDistanceUnitLabel(), "10" + getString(R.string.mins));

        // Filling the charts is left to DetailsChartLoader; this method returns once it has started.
        new DetailsChartLoader(this, workoutData).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detailschart;
    }
}
