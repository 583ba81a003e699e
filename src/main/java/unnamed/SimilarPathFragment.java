/*
 * Shows how the current workout compares with past runs on a similar route: a path chart, the
 * route name, the number of matched records, this run's pace and the best pace. initViews looks up
 * the views, and initData then refreshes the purchase-dependent layout and binds the hosting
 * DetailsActivity's workout. bindRecord fills the texts only once per fragment instance, but
 * onResume rebuilds the chart and purchase views every time and follows changes to the trends
 * setting. Tapping the content opens the similar-path screen when the paid layout is showing, and
 * the purchase screen otherwise.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.activity.SimilarPathActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.views.SimilarPathChart;
import running.tracker.gps.map.vo.RunSummaryVo;
import running.tracker.gps.map.vo.SimilarGroupVo;

public class SimilarPathFragment extends BaseFragment implements View.OnClickListener {
    private SimilarPathChart pathChart;
    private TextView routeText;
    private TextView recordText;
    private TextView paceText;
    private TextView paceContentText;
    private TextView fastestText;
    private LinearLayout contentLayout;
    private LinearLayout payLayout;
    private LinearLayout noPayLayout;
    private View lineView;
    private boolean nightMode;
    private ImageView arrowImage;
    /**
     * Counts successful binds; once it is above 0, bindRecord ignores every further call.
     */
    private int loadCount = 0;

    /**
     * When true, it forces the paid layout, hides the divider and arrow, and draws the chart at a
     * fixed size.
     */
    private boolean isVip = false;
    /**
     * Returns without counting a bind when the fragment is not attached or the run has no similar
     * group, so a later call can still succeed.
     */
    private void bindRecord(RunSummaryVo run) {
        if(loadCount>0)
        {
            return;
        }
        else
        {
            if(!isAdded())
            {
                return;
            }
            if (run == null || run.similarGroup == null) {

                return;
            }
            else
            {
                loadCount++;
            }
        }

        String unitType;
        int unit = WorkoutUtils.getUnitType(this.getActivity());
        // Any nonzero unit type is labeled in miles, and 0 in kilometers.
        if (unit != 0) {
            unitType = this.getString(R.string.unit_miles);
        } else {
            unitType = this.getString(R.string.unit_km);
        }

        // The trends setting is cached here so that onResume can detect when it changes.
        this.nightMode = UiUtils.isTrendsShow((Context)this.getActivity());
        bindChart(run, unit);
        this.contentLayout.setOnClickListener(this);
        this.routeText.setText(run.similarGroup.name);
        this.recordText.setText(this.getString(R.string.number_matched_records, "" + run.similarGroup.similarItems.size()));
        this.paceText.setText(this.formatDistance(unit, run.avgSpeedMps) + "/" + unitType);
        this.paceContentText.setText(" - " + this.getString(R.string.this_run));
        // Equal values mean this run is the best one, so the badge is shown and the fastest line
        // is hidden. Otherwise sortOrder indexes the best record in similarItems.
        if (run.similarGroup.matchCount == run.similarGroup.sortOrder) {
            this.paceContentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_best_record, 0);
            this.fastestText.setVisibility(View.GONE);
        } else {
            SimilarGroupVo.SimilarItemVo item = run.similarGroup.similarItems.get(run.similarGroup.sortOrder);
            // movingTime is divided by 1000 with long division first, which drops any sub-second
            // remainder. For example, distance 5000 with a movingTime of 1500400 becomes 5000 /
            // 1500.
            this.fastestText.setText(this.formatDistance(unit, item.distance / (item.movingTime / 1000L)) + "/" + unitType + " - " + this.getString(R.string.best_records));
            this.fastestText.setVisibility(View.VISIBLE);
            this.paceContentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    /**
     * Either a confirmed purchase or the local isVip flag shows the paid layout, but the divider
     * and arrow depend only on isVip.
     */
    private void updatePurchaseViews() {
        if(!isAdded())
        {
            return;
        }
        boolean vip = PurchaseUtils.isVipUser(this.getActivity());
        if (vip || isVip) {
            this.payLayout.setVisibility(View.VISIBLE);
            this.noPayLayout.setVisibility(View.GONE);
        } else {
            this.payLayout.setVisibility(View.GONE);
            this.noPayLayout.setVisibility(View.VISIBLE);
        }
        if(isVip)
        {
            lineView.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
        else
        {
            lineView.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Entry point for the host activity; the once-only rule in bindRecord still applies.
     */
    public void setRecord(RunSummaryVo run) {
        bindRecord(run);
    }


    @Override
    public void initViews() {
        this.pathChart = (SimilarPathChart) this.findView(R.id.similar_path_chart);
        this.routeText = (TextView) this.findView(R.id.route_tv);
        this.recordText = (TextView) this.findView(R.id.record_tv);
        this.paceText = (TextView) this.findView(R.id.now_pace_tv);
        this.paceContentText = (TextView) this.findView(R.id.now_pcae_content_tv);
        this.fastestText = (TextView) this.findView(R.id.fastest_tv);
        this.contentLayout = (LinearLayout) this.findView(R.id.ll_content);
        this.payLayout = (LinearLayout) this.findView(R.id.pay_ll);
        this.noPayLayout = (LinearLayout) this.findView(R.id.no_pay_ll);
        this.lineView = this.findView(R.id.line_view);
        this.arrowImage = (ImageView) this.findView(R.id.arraw_iv);
    }

    @Override
    public void initData() {
        this.updatePurchaseViews();
        if(getActivity()!=null && getActivity() instanceof DetailsActivity)
        {
            bindRecord(((DetailsActivity)getActivity()).getWorkout());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_content) {
            if(!isAdded())
            {
                return;
            }
            if (this.payLayout.getVisibility() == View.VISIBLE) {
                running.tracker.gps.map.utils.AnalyticsHelper.logFirebaseEvent(getActivity(),"details_page","showSimilarPage");
                RunSummaryVo workouts = ((DetailsActivity)getActivity()).getWorkout();
                if (workouts != null) {
                    SimilarPathActivity.launch(this.getActivity(), workouts.similarGroup);
                }
            } else {
                running.tracker.gps.map.utils.AnalyticsHelper.logFirebaseEvent(getActivity(),"details_page","showIap");
                IapActivity.start(this.getActivity(), true, 64);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isAdded())
        {
            return;
        }
        this.updatePurchaseViews();
        if (this.getActivity() instanceof DetailsActivity) {
            RunSummaryVo summaryVo = ((DetailsActivity)this.getActivity()).getWorkout();
            this.bindChart(summaryVo, WorkoutUtils.getUnitType(this.getActivity()));
        }

        boolean trendsShown = UiUtils.isTrendsShow((Context)this.getActivity());
        // Flipping the flag is the same as assigning the new value here, since the two values are
        // known to differ. The chart is then told directly instead of being rebuilt.
        if (this.nightMode != trendsShown) {
            this.nightMode = !this.nightMode;
            if (this.pathChart != null) {
                this.pathChart.setShowComparison(this.nightMode);
            }
        }

    }

    /**
     * Does nothing when the run, its group or the chart is missing. In VIP mode, the chart is
     * sized to 70% of the screen width by 100dp, so a 1080px-wide screen gives 756px.
     */
    private void bindChart(RunSummaryVo run, int unit) {
        if (run != null) {
            SimilarGroupVo group = run.similarGroup;
            if (group != null) {
                if (this.pathChart != null) {
                    if (!this.isVip) {
                        this.pathChart.setData(SimilarPathChart.buildChartData(group), unit, false, this.nightMode);
                    } else {
                        SimilarPathChart.ChartData chartData = SimilarPathChart.buildChartData(group);
                        boolean fill = this.nightMode;
                        double width = (double)DensityUtils.getScreenWidth(this.getActivity()) * 0.7D;
                        int height = DensityUtils.dpToPx(this.getActivity(), 100.0F);
                        this.pathChart.setDataWithSize(chartData, unit, false, fill, (int)width, height);
                    }

                }
            }
        }
    }

    /**
     * Passes the speed through WorkoutUtils.paceOrZero for the unit, truncates the result to an
     * int and formats it as a time.
     */
    public String formatDistance(int unitType, float pace) {
        return WorkoutUtils.formatTime((int)WorkoutUtils.paceOrZero(pace, unitType), true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_similarpath;
    }
}
