/*
 * Shows one group of similar workout routes as a pace chart, a list of the group's records and the
 * selected record's route drawn on a collapsing map header. initData reads the status bar height,
 * then loadGroupData takes the group from the launch intent, sizes the app bar and starts a worker
 * thread with SimilarPathLoader. setupViews, setupChart and selectItem all work from the shared
 * similarGroup, selectedIndex and pathInfoMap, which is keyed by record uuid. selectItem, reached
 * from outside through access$4300, keeps the chart highlight, list rows and map path in step. The
 * back button, back key and home item all leave through closeWithAnimation.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.maps.views.LocationTrackerSimilarLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.NoTouchCoordinatorLayout;
import running.tracker.gps.map.views.SimilarPathChart;
import running.tracker.gps.map.views.popubWindow.PacePopubWindowView;
import running.tracker.gps.map.vo.MapOverlayVo;
import running.tracker.gps.map.vo.SimilarGroupVo;

import unnamed.RenameDialog;

public class SimilarPathActivity extends BaseActivity implements View.OnClickListener {
    View contentBgView;
    private SimilarPathActivity.SimilarItemAdapter similarItemAdapter;
    SimilarGroupVo similarGroup;
    private LocationTrackerSimilarLineView locationLineView;
    private ReportUpMapView reportMapView;
    private AppBarLayout appBarLayout;
    ConstraintLayout locationLayout;
    private SimilarPathChart similarPathChart;
    ImageView backButton;
    TextView titleView;
    int useMiles;
    private TextView paceUnitView;
    private TextView subTitleView;
    private RecyclerView recyclerView;
    PacePopubWindowView pacePopupView;
    private NoTouchCoordinatorLayout actionLayout;
    /**
     * Map overlay per record uuid, read by showSelectedPath for the selected record. A
     * ConcurrentHashMap lets a worker thread fill it while the UI thread reads.
     */
    Map<String, MapOverlayVo> pathInfoMap = new ConcurrentHashMap<>();
    int statusBarHeight = 0;
    /**
     * Status bar height plus 10dp, set in loadGroupData. It is taken out of the chart height and
     * added to the route's vertical offset, so the path is drawn below the status bar.
     */
    private int contentTopOffset = 0;
    /**
     * updateTitleBar switches the status bar mode once this reaches 1.0.
     */
    float scrollProgress = 0.0F;
    int chartHeight = 0;
    int screenWidth = 0;
    /**
     * Index into similarGroup.similarItems, not a list position; the adapter turns it into a row
     * through indexToPosition.
     */
    int selectedIndex = 0;
    /**
     * Index of the best record in similarItems, taken from the group's sortOrder; setItems puts
     * this record in list row 0.
     */
    private int bestItemIndex = 0;
    private String paceUnitShort = "";
    private String distanceUnit = "";

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_back) {
            closeWithAnimation();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_similar_acitvity, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationLineView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is the back key
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        closeWithAnimation();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            closeWithAnimation();
        } else if (menuItem.getItemId() == R.id.action_rename) {
            showRenameDialog();
        }
        // super still runs after either item is handled.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so the group data is reloaded each time
        // the screen comes back to the front.
        refreshData();
    }

    final void closeWithAnimation() {
        finish();
        // Uses the mirror of the slide pair in launch, so the screen leaves the way it came in.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void loadGroupData() {
        this.similarGroup = (SimilarGroupVo) getIntent().getParcelableExtra("type_data");
        SimilarGroupVo similarGroupVo = this.similarGroup;
        // A missing group or an empty record list skips all setup and goes to closeWithAnimation
        // at the end.
        if (similarGroupVo != null && similarGroupVo.similarItems != null && similarGroupVo.similarItems.size() > 0) {
            this.contentTopOffset = this.statusBarHeight + DensityUtils.dpToPx(this, 10.0f);
            this.screenWidth = DensityUtils.getScreenWidth(this);
            int dimension = (int) getResources().getDimension(R.dimen.similar_map_height);
            // Example: screen width 1080, offset 93 gives 1080*0.58 - 93 = 533. With a
            // similar_map_height of 600, 533 < 600, so chartHeight becomes 507 and the app bar is
            // 600 tall. With 500, the app bar becomes 533 + 93 = 626.
            this.chartHeight = (int) (this.screenWidth * 0.58f - this.contentTopOffset);
            if (this.chartHeight < dimension) {
                this.chartHeight = dimension - this.contentTopOffset;
            } else {
                dimension = this.chartHeight + this.contentTopOffset;
            }
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(this.screenWidth, dimension);
            this.appBarLayout.setLayoutParams(layoutParams);
            this.useMiles = WorkoutUtils.getUnitType(this);
            initUnitStrings();
            // If the current selection no longer fits the list, it falls back to the group's
            // matchCount.
            if (this.selectedIndex >= this.similarGroup.similarItems.size()) {
                this.selectedIndex = this.similarGroup.matchCount;
            }
            new Thread(new SimilarPathLoader(this)).start();
            return;
        }
        closeWithAnimation();
    }

    /**
     * Called only from setupViews, so the adapter is null until then; setupChart and selectItem
     * check for null before using it.
     */
    private void initRecyclerView() {
        similarItemAdapter = new SimilarItemAdapter();
        RecyclerView recyclerView2 = this.recyclerView;
        recyclerView2.setAdapter(this.similarItemAdapter);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.addOnScrollListener(new SimilarPathScrollListener(this));
    }

    /**
     * Resets selectedIndex to matchCount and bestItemIndex to sortOrder each time it runs. Like
     * loadGroupData, it closes the screen when there are no records.
     */
    final void setupViews() {
        SimilarGroupVo similarGroupVo = this.similarGroup;
        if (similarGroupVo != null && similarGroupVo.similarItems != null && similarGroupVo.similarItems.size() > 0) {
            this.selectedIndex = similarGroupVo.matchCount;
            this.bestItemIndex = similarGroupVo.sortOrder;
            // Start and end markers are both drawn 9dp square.
            int a = DensityUtils.dpToPx(this, 9.0f);
            this.reportMapView.loadStartPointBitmap(this, R.drawable.ic_point_start_blue, a, a);
            this.reportMapView.loadEndPointBitmap(this, R.drawable.ic_point_end_red, a, a);
            this.reportMapView.setLineWidth(DensityUtils.dpToPx(this, 3.0f));
            this.reportMapView.setPathShaderColor(new int[]{-8650880, -8667393, -8650880, -1157});
            // Exceptions from the map view's onCreate are only printed, so a map failure does not
            // stop the listener and list setup that follows.
            try {
                this.locationLineView.onCreate((Bundle) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.backButton.setOnClickListener(this);
            this.appBarLayout.addOnOffsetChangedListener(new SimilarPathOffsetListener(this));
            this.actionLayout.setOnTouchDownListener(new SimilarPathTouchListener(this));
            setupPlaceholder();
            initRecyclerView();
            return;
        }
        closeWithAnimation();
    }

    private void showRenameDialog() {
        SimilarGroupVo similarGroupVo = this.similarGroup;
        if (similarGroupVo != null && !isDestroyed()) {
            // Skipped once the activity is destroyed. The dialog gets the group's index and
            // current name, and reports back through SimilarPathRenameCallback.
            RenameDialog.show(this, similarGroupVo.groupIndex, similarGroupVo.name, new SimilarPathRenameCallback(this));
        }
    }

    private void refreshData() {
        new Thread(new SimilarRefreshTask(this)).start();
    }

    /**
     * Precondition: selectedIndex is within similarItems and pathInfoMap already holds an entry
     * for that record's uuid. The map view's vertical offset gets contentTopOffset added so the
     * route clears the status bar.
     */
    private void showSelectedPath() {
        SimilarGroupVo.SimilarItemVo similarItemVo = this.similarGroup.similarItems.get(this.selectedIndex);
        MapOverlayVo mapOverlayVo = this.pathInfoMap.get(similarItemVo.uuid);
        this.reportMapView.setRouteData(mapOverlayVo.path, mapOverlayVo.startPoint, mapOverlayVo.endPoint, 0.0f, mapOverlayVo.offsetX, mapOverlayVo.offsetY + this.contentTopOffset);
        this.locationLineView.setReportBounds(similarItemVo.pathBounds);
    }

    private void initUnitStrings() {
        // Any nonzero unit type selects miles; 0 selects kilometres.
        if (this.useMiles != 0) {
            this.paceUnitShort = getString(R.string.unit_min_miles);
            this.distanceUnit = getString(R.string.unit_miles);
            return;
        }
        this.paceUnitShort = getString(R.string.unit_min_km);
        this.distanceUnit = getString(R.string.unit_km);
    }

    final void setupChart() {
        SimilarGroupVo similarGroupVo = this.similarGroup;
        if (similarGroupVo != null && similarGroupVo.similarItems != null && similarGroupVo.similarItems.size() > 0) {
            this.bestItemIndex = similarGroupVo.sortOrder;
            SimilarPathChart.ChartData chartData = SimilarPathChart.buildChartData(similarGroupVo);
            // Passes the current selection to the chart so it highlights the same record the map
            // shows.
            chartData.groupId = this.selectedIndex;
            this.similarPathChart.setData(chartData, this.useMiles, true, true);
            this.similarPathChart.setOnItemClickListener(new SimilarPathClickListener(this));
            SimilarItemAdapter similarItemAdapter2 = this.similarItemAdapter;
            if (similarItemAdapter2 != null) {
                similarItemAdapter2.setItems(this.similarGroup.similarItems);
            }
            // The subtitle is built from the record count, e.g. "5" for five records, and is set
            // on both the header text and the action bar.
            String string = getString(R.string.number_matched_records, "" + this.similarGroup.similarItems.size());
            this.subTitleView.setText(string);
            getSupportActionBar().setSubtitle(string);
            this.paceUnitView.setText(this.paceUnitShort.toLowerCase());
            // Runs last, so the map is drawn only after the chart and list have the data.
            showSelectedPath();
        }
    }

    private void setupPlaceholder() {
    }

    @Override
    public void initViews() {
        locationLineView = (LocationTrackerSimilarLineView) findViewById(R.id.location_lv);
        reportMapView = (ReportUpMapView) findViewById(R.id.upmapview);
        locationLayout = (ConstraintLayout) findViewById(R.id.location_cl);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        backButton = (ImageView) findViewById(R.id.ic_back);
        titleView = (TextView) findViewById(R.id.title_tv);
        similarPathChart = (SimilarPathChart) findViewById(R.id.similar_path_chart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        paceUnitView = (TextView) findViewById(R.id.pace_unit);
        contentBgView = findViewById(R.id.content_bg);
        subTitleView = (TextView) findViewById(R.id.sub_title_tv);
        pacePopupView = (PacePopubWindowView) findViewById(R.id.pace_popub_view);
        actionLayout = (NoTouchCoordinatorLayout) findViewById(R.id.cl_action);
    }

    @Override
    public void initData() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Looks up the platform's status_bar_height dimension by name; when it is not found,
            // statusBarHeight stays 0.
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(identifier);
            }
        }
        // Must come after the status bar lookup, because loadGroupData uses statusBarHeight in its
        // layout sizes.
        loadGroupData();
    }

    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this, false);
        // Posting to the toolbar delays SimilarPathRefresher until the toolbar has been laid out.
        toolbar.post(new SimilarPathRefresher(this));
    }

    // Static accessor for selectItem.
    static void access$4300(SimilarPathActivity activity, int index, boolean fromChart) {
        activity.selectItem(index, fromChart);
    }

    public static void launch(Activity activity, SimilarGroupVo similarGroupVo) {
        // Uses the same "type_data" key that loadGroupData reads the group from.
        Intent intent = new Intent(activity, SimilarPathActivity.class);
        intent.putExtra("type_data", similarGroupVo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * fromChart is true when the chart already shows its own highlight, so the chart is only told
     * about selections that come from elsewhere. The whole list is rebound because both the old
     * and the new selected rows change icon and background.
     */
    private void selectItem(int index, boolean fromChart) {
        this.selectedIndex = index;
        if (!fromChart) {
            this.similarPathChart.setItemClick(this.selectedIndex);
        }
        RecyclerView.Adapter adapter = this.similarItemAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showSelectedPath();
    }

    /**
     * Rows are in a different order from similarItems, so two maps translate between list position
     * and record index.
     */
    class SimilarItemAdapter extends RecyclerView.Adapter<SimilarPathActivity.SimilarItemAdapter.SimilarItemViewHolder> {
        final SimilarPathActivity activity = SimilarPathActivity.this;
        private Calendar calendar = Calendar.getInstance();
        private ArrayList<SimilarGroupVo.SimilarItemVo> items = new ArrayList<>();
        Map<Integer, Integer> positionToIndex = new HashMap<>();
        private Map<Integer, Integer> indexToPosition = new HashMap<>();
        private SimpleDateFormat dateFormat = DateTimeUtils.getMonthDayFormat(SimilarPathActivity.this);
        private SimpleDateFormat timeFormat = DateTimeUtils.getWeekDateFormat(SimilarPathActivity.this);
        private Date today = new Date();

        class SimilarItemViewHolder extends RecyclerView.ViewHolder {
            View backgroundView;
            TextView dateView;
            TextView paceView;
            ImageView iconView;
            ConstraintLayout contentLayout;

            public SimilarItemViewHolder(View view) {
                super(view);
                this.backgroundView = view.findViewById(R.id.bg_ll);
                this.dateView = (TextView) view.findViewById(R.id.date_tv);
                this.paceView = (TextView) view.findViewById(R.id.pace_tv);
                this.iconView = (ImageView) view.findViewById(R.id.type_iv);
                this.contentLayout = (ConstraintLayout) view.findViewById(R.id.constrain_layout);
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public SimilarItemAdapter() {
        }

        // The best record comes first, followed by all records in reverse order.
        public void setItems(ArrayList<SimilarGroupVo.SimilarItemVo> arrayList) {
            this.items.clear();
            this.positionToIndex.clear();
            this.indexToPosition.clear();
            // If bestItemIndex is out of range, the exception is only printed and the list starts
            // straight with the reversed records.
            try {
                SimilarGroupVo.SimilarItemVo bestItem = arrayList.get(SimilarPathActivity.this.bestItemIndex);
                this.items.add(bestItem);
                this.positionToIndex.put(0, SimilarPathActivity.this.bestItemIndex);
                this.indexToPosition.put(SimilarPathActivity.this.bestItemIndex, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Walks from the last record down to index 0; an empty list adds nothing. Example:
            // three records with bestItemIndex 1 give rows [1, 2, 1, 0]. Index 1 first maps to
            // position 0, and this loop then overwrites that with position 2.
            int size = arrayList.size() - 1;
            if (size >= 0) {
                while (true) {
                    this.items.add(arrayList.get(size));
                    this.positionToIndex.put(Integer.valueOf(this.items.size() - 1), Integer.valueOf(size));
                    this.indexToPosition.put(Integer.valueOf(size), Integer.valueOf(this.items.size() - 1));
                    if (size == 0) {
                        break;
                    }
                    size--;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public SimilarItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_similar_path_workout, viewGroup, false);
            return new SimilarItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(SimilarItemViewHolder similarItemViewHolder, int i) {
            SimilarGroupVo.SimilarItemVo similarItemVo;
            try {
                similarItemVo = this.items.get(i);
            } catch (Exception e) {
                e.printStackTrace();
                similarItemVo = null;
            }
            if (similarItemVo == null) {
                return;
            }
            similarItemViewHolder.contentLayout.setBackgroundColor(-1);
            // The row is highlighted when the selected record index maps to this position; the
            // next check uses the same test for the background.
            if (this.indexToPosition.get(SimilarPathActivity.this.selectedIndex) == i) {
                similarItemViewHolder.iconView.setImageResource(R.drawable.ic_this_run);
            } else {
                similarItemViewHolder.iconView.setImageResource(R.drawable.point_myrout_bg);
            }
            if (this.indexToPosition.get(SimilarPathActivity.this.selectedIndex) == i) {
                similarItemViewHolder.backgroundView.setBackgroundColor(-1444865);
            } else {
                similarItemViewHolder.backgroundView.setBackgroundColor(-1);
            }
            this.calendar.setTime(new Date(similarItemVo.endDate));
            // Dates in the same year as today use timeFormat; older ones use dateFormat, which
            // also shows the year.
            if (DateTimeUtils.isSameYear(this.today, this.calendar.getTime())) {
                similarItemViewHolder.dateView.setText(this.timeFormat.format(this.calendar.getTime()));
            } else {
                similarItemViewHolder.dateView.setText(this.dateFormat.format(this.calendar.getTime()));
            }
            // movingTime is divided by 1000 before it divides distance, and the result goes to
            // paceOrZero with the unit type. The pace it returns is formatted as a time string
            // without the long form.
            String formatTime = WorkoutUtils.formatTime((int) WorkoutUtils.paceOrZero(similarItemVo.distance / (similarItemVo.movingTime / 1000L), SimilarPathActivity.this.useMiles), false);
            // Row 0 is the best record. Its pace digits are enlarged 1.8x, with flag 17
            // (SPAN_INCLUSIVE_EXCLUSIVE), and its date and icon are replaced by the best-record
            // label and icon.
            if (i != 0) {
                similarItemViewHolder.paceView.setText(formatTime + "/" + SimilarPathActivity.this.distanceUnit);
            } else {
                SpannableString spannableString = new SpannableString(formatTime + "/" + SimilarPathActivity.this.distanceUnit);
                spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, formatTime.length(), 17);
                similarItemViewHolder.paceView.setText(spannableString);
                similarItemViewHolder.dateView.setText(R.string.best_records);
                similarItemViewHolder.iconView.setImageResource(R.drawable.ic_best_record);
            }
            String str = similarItemVo.uuid;
            // Each row's click listener gets the record uuid and the row position.
            similarItemViewHolder.backgroundView.setOnClickListener(new SimilarPathItemClickListener(this, str, i));
        }
    }

    /**
     * A scrollProgress of 1.0 or more passes true to setTransparentStatusBar, anything less passes
     * false. The title is set only when a group is loaded, but the up arrow is always enabled.
     */
    public void updateTitleBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (this.scrollProgress >= 1.0F) {
            UiUtils.setTransparentStatusBar(activity, true);
        } else {
            UiUtils.setTransparentStatusBar(activity, false);
        }
        if (this.similarGroup != null) {
            this.titleView.setText(this.similarGroup.name);
            this.toolbar.setSubtitleTextColor(this.getResources().getColor(R.color.black_87));
            this.getSupportActionBar().setTitle(this.similarGroup.name);
        }
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_similarpath;
    }
}
