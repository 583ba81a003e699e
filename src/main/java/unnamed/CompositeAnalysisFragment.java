/*
 * Shows a chart of daily stats with three tabs, distance, kcal and time, that pick what the chart
 * plots. setData stores the chart type and the map and redraws. Each tab click changes
 * selectedItem, restyles the tabs, logs an analytics event and redraws with the same data.
 * initEvent uses the views found in initView, resets the selection to distance and attaches touch
 * listeners built from this fragment.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.util.Map;

import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.views.MineAnalysisChart;
import running.tracker.gps.map.views.NoTouchConstraintLayout;
import running.tracker.gps.map.views.popubWindow.CompositePopubWindowView;

public class CompositeAnalysisFragment extends BaseFragment implements View.OnClickListener {
    private MineAnalysisChart chart;
    private TextView distanceText;
    private TextView kcalText;
    /**
     * This stays null until setData runs, and refreshChart draws nothing while it is null.
     */
    Map<String, MineFragment.DailyStats> analysisData;
    int chartType;
    CompositePopubWindowView cpView;
    /**
     * 1 is distance, 2 is kcal and 3 is time; both updateTabStyles and the chart read it.
     */
    private int selectedItem = 1;
    private TextView timeText;
    private NoTouchConstraintLayout touchLayout;

    /**
     * Every tab is first reset to half alpha, no background and normal weight, then only the
     * selected one is highlighted. A value outside 1 to 3 leaves all three dimmed.
     */
    private void updateTabStyles() {
        this.kcalText.setAlpha(0.5f);
        this.timeText.setAlpha(0.5f);
        this.distanceText.setAlpha(0.5f);
        this.kcalText.setBackground(null);
        this.timeText.setBackground(null);
        this.distanceText.setBackground(null);
        this.kcalText.getPaint().setFakeBoldText(false);
        this.timeText.getPaint().setFakeBoldText(false);
        this.distanceText.getPaint().setFakeBoldText(false);
        int i = this.selectedItem;
        if (i == 1) {
            this.distanceText.setAlpha(1.0f);
            this.distanceText.setBackgroundResource(R.drawable.bg_composite_char_btn);
            this.distanceText.getPaint().setFakeBoldText(true);
        } else if (i == 2) {
            this.kcalText.setAlpha(1.0f);
            this.kcalText.setBackgroundResource(R.drawable.bg_composite_char_btn);
            this.kcalText.getPaint().setFakeBoldText(true);
        } else if (i == 3) {
            this.timeText.setAlpha(1.0f);
            this.timeText.setBackgroundResource(R.drawable.bg_composite_char_btn);
            this.timeText.getPaint().setFakeBoldText(true);
        }
    }

    private void refreshChart() {
        Map<String, MineFragment.DailyStats> map = this.analysisData;
        // isAdded guards getActivity. Data set before the fragment is attached is drawn only on a
        // later setData or tab click.
        if (map != null && isAdded()) {
            this.chart.setData(this.selectedItem, this.chartType, map, getActivity().getResources().getColor(R.color.blue_00));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_composite;
    }

    @Override
    public void initView() {
        this.chart = (MineAnalysisChart) findView(R.id.mine_analysis_chart);
        this.kcalText = (TextView) findView(R.id.kcal_tv);
        this.timeText = (TextView) findView(R.id.time_tv);
        this.distanceText = (TextView) findView(R.id.distance_tv);
        this.cpView = (CompositePopubWindowView) findView(R.id.composite_popub_view);
        this.touchLayout = (NoTouchConstraintLayout) findView(R.id.no_touch_constraint);
    }

    @Override
    public void initEvent() {
        this.selectedItem = 1;
        updateTabStyles();
        this.kcalText.setOnClickListener(this);
        this.timeText.setOnClickListener(this);
        this.distanceText.setOnClickListener(this);
        this.cpView.setColor(getResources().getColor(R.color.blue_00));
        this.touchLayout.setOnTouchDownListener(new CompositeTouchDownListener(this));
        this.chart.setOnTouchItemListener(new CompositeTouchItemListener(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.distance_tv) {
            if (this.selectedItem != 1) {
                this.selectedItem = 1;
                updateTabStyles();
                AnalyticsHelper.logFirebaseEvent(getActivity(), "setting_page", "analysis distance_tv");
                refreshChart();
            }
        } else if (id == R.id.kcal_tv) {
            if (this.selectedItem != 2) {
                this.selectedItem = 2;
                updateTabStyles();
                AnalyticsHelper.logFirebaseEvent(getActivity(), "setting_page", "analysis kcal_tv");
                refreshChart();
            }
        } else if (id == R.id.time_tv && this.selectedItem != 3) {
            this.selectedItem = 3;
            updateTabStyles();
            AnalyticsHelper.logFirebaseEvent(getActivity(), "setting_page", "analysis time_tv");
            refreshChart();
        }
    }

    /**
     * chartType goes to the chart unchanged. The map is kept by reference, so later refreshes use
     * whatever it then holds.
     */
    public void setData(int chartType, Map<String, MineFragment.DailyStats> data) {
        this.chartType = chartType;
        this.analysisData = data;
        refreshChart();
    }
}
