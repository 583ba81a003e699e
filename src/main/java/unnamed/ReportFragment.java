/*
 * Shows workout history as a list under a collapsing header of totals for distance, time, kcal and
 * pace. setupViews uses the views that bindViews found. It measures the status bar and a margin
 * cap, sets the unit labels, builds the adapter, and then calls loadItems. loadItems hands the
 * current plan items, keyed by planId, to a ResultLoaderThread. ReportAdapter reads the fragment's
 * items, unit mode and unit strings to mix date headers, workout rows, one ad slot and a loading
 * footer. onResume re-reads the unit setting and redraws the totals and the rows only when it has
 * changed.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.appbar.AppBarLayout;
import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.activity.ReportActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.maps.views.LocationTrackerReportLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.FeelHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.NoTouchCoordinatorLayout;
import running.tracker.gps.map.views.TouchTextView;
import running.tracker.gps.map.views.TypefaceManager;

public class ReportFragment extends BaseFragment
    implements View.OnClickListener {
  ConstraintLayout topLayout;
  AppBarLayout appBarLayout;
  Toolbar toolbar;
  private RecyclerView recyclerView;
  ReportAdapter adapter;
  private ImageView workoutImage;
  ImageView backButton;

  private int unitMode;

  private NoTouchCoordinatorLayout actionLayout;

  private TextView totalDistanceView;
  private TextView totalTimeView;
  private TextView totalCaloriesView;
  private TextView totalDaysView;
  private TextView titleView;
  private TextView totalPaceView;



  Handler handler = new ReportHandler(this);

  /**
   * Despite its name, updateTotals shows this value in the kcal total view.
   */
  float totalAscent = 0.0F;
  long totalDuration = 0L;
  float totalDistance = 0.0F;
  int statusBarHeight = 0;
  /**
   * Chooses whether onBindViewHolder shows or hides the footer row's view.
   */
  boolean footerVisible = false;
  List<ReportItem> items = new ArrayList<>();
  private String totalUnitLabel = "";
  private String distanceUnit = "";
  private String paceUnit = "";
  private String calorieUnit = "";

  float pendingValue = 0.0F;
  private int maxTopMargin = 0;

  /**
   * setupViews replaces this default with 20.
   */
  int scrollOffset = 10;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    // The list is cleared before any ad release, so an adapter bound afterwards sees no rows.
    items.clear();
    if (isAdded()) {
      AdManager.getInstance().release(getActivity());
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshUnits();
  }

  /**
   * Does nothing unless the fragment is attached and hosted by a ReportActivity.
   */
  final void closeReport() {
    if (isAdded() && getActivity() instanceof ReportActivity) {
      ((ReportActivity) getActivity()).finishWithSlideOut();
    }
  }

  /**
   * True when at least one non-null item has a dateKey but no dateLabel; null items are skipped. A
   * null or empty list gives false.
   */
  final boolean hasUnlabeledItems() {
    if (items == null) {
      return false;
    }
    if (items.size() <= 0) {
      return false;
    }
    boolean found = false;
    for (ReportItem item : items) {
      if (item == null) {
        continue;
      }
      if (TextUtils.isEmpty(item.dateLabel) && !TextUtils.isEmpty(item.dateKey)) {
        found = true;
      }
    }
    return found;
  }

  private void initUnits() {
    unitMode = WorkoutUtils.getUnitType(getActivity());
    calorieUnit = getString(R.string.kcal);
    updateUnitLabels();
  }

  private void setupRecycler() {
    adapter = new ReportAdapter();
    recyclerView.setAdapter(adapter);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setRecyclerListener(new ReportLineRecycleListener(this));
    recyclerView.setOnScrollListener(new ScrollListener(this));
  }

  /**
   * Compares against the stored unitMode. If the adapter is still null, unitMode is left
   * unchanged, so a later resume compares against the same old value and tries again.
   */
  private void refreshUnits() {
    int newUnit = WorkoutUtils.getUnitType(getActivity());
    if (newUnit == unitMode) {
      return;
    }
    if (adapter != null) {
      unitMode = newUnit;
      updateUnitLabels();
      updateTotals();
      adapter.notifyDataSetChanged();
    }
  }

  final void updateTotals() {
    // Every total view must be bound; if any is null, the method does nothing.
    if (totalDistanceView == null || totalTimeView == null || totalCaloriesView == null) {
      return;
    }
    if (totalDaysView == null || totalPaceView == null) {
      return;
    }

    UiUtils.setTextSafely(totalDaysView, totalUnitLabel);
    // The duration is kept in milliseconds and passed as is to the hours formatter.
    UiUtils.setTextSafely(totalTimeView, "" + WorkoutUtils.millisToHours(totalDuration, true));

    // Distance is kept in metres. Example: 5000 m gives 5 km, or about 3.107 when unitMode is
    // non-zero.
    float distKm = totalDistance / 1000.0F;
    if (unitMode != 0) {
      distKm = UnitConverter.kmToMiles(distKm);
    }
    UiUtils.setTextSafely(totalDistanceView, WorkoutUtils.formatDistance(distKm));

    // Values above 1000 keep no decimals and smaller ones keep one. Example: 1234.56 shows as
    // "1235.0" and 12.34 shows as "12.3", since the float value is printed.
    int decimals = totalAscent > 1000.0F ? 0 : 1;
    BigDecimal calValue = new BigDecimal(totalAscent).setScale(decimals, RoundingMode.HALF_UP);
    UiUtils.setTextSafely(totalCaloriesView, "" + calValue.floatValue());

    // The divisor is whole seconds, so a duration under 1000 ms makes it 0. The float division
    // then gives infinity or NaN, and that is what paceOrZero receives.
    float pace = WorkoutUtils.paceOrZero(totalDistance / (totalDuration / 1000L), unitMode);
    UiUtils.setTextSafely(totalPaceView, WorkoutUtils.formatTime((int) pace, false));
  }

  private void updateUnitLabels() {
    // Any non-zero unitMode selects the mile labels; only 0 selects kilometres.
    if (unitMode != 0) {
      distanceUnit = getString(R.string.unit_miles);
      paceUnit = getString(R.string.unit_min_miles);
      totalUnitLabel = getString(R.string.total_miles_unit);
    } else {
      distanceUnit = getString(R.string.unit_km);
      paceUnit = getString(R.string.unit_min_km);
      totalUnitLabel = getString(R.string.total_km);
    }
  }

  @Override
  public void setupViews() {
    // The status bar height is looked up by its system dimen name. It stays 0 below Lollipop or
    // when the resource is not found.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int resId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resId > 0) {
        statusBarHeight = getActivity().getResources().getDimensionPixelSize(resId);
      }
    }

    AdManager.getInstance().load(getActivity());

    double screenWidth = DensityUtils.getScreenWidth(getActivity());
    int maxMargin = DensityUtils.dpToPx(getActivity(), 65.0F);
    // 7% of the screen width, capped at 65 dp in pixels. Example: a 1080 px wide screen gives 75
    // px, which is kept only if 65 dp converts to more than that. Date rows use this as the top
    // margin of their oops text.
    maxTopMargin = (int) (screenWidth * 0.07);
    if (maxTopMargin > maxMargin) {
      maxTopMargin = maxMargin;
    }

    scrollOffset = 20;

    appBarLayout.post(new LayoutHeightRunnable(this));
    appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

    titleView.post(new RefreshRunnable(this));
    UiUtils.setTransparentStatusBar(getActivity(), false);

    backButton.setOnClickListener(this);
    toolbar.setNavigationIcon(R.drawable.btn_back_w);
    toolbar.setTitle(getString(R.string.history).toUpperCase());

    totalDistanceView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
    totalTimeView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
    totalCaloriesView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));
    totalPaceView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));

    // Order matters. The unit labels must exist before rows bind, and loadItems returns early
    // unless setupRecycler has already created the adapter.
    initUnits();
    setupRecycler();
    loadItems(true);
    toolbar.setNavigationOnClickListener(new PresenterClickListener(this));
  }

  /**
   * Reloads the items without the loading flag that the first load passes.
   */
  public void refreshReport() {
    loadItems(false);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_report;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_back) {
      closeReport();
    }
  }

  @Override
  public void bindViews() {
    topLayout = (ConstraintLayout) findView(R.id.top_cl);
    appBarLayout = (AppBarLayout) findView(R.id.appbar);
    toolbar = (Toolbar) findView(R.id.toolbar);
    recyclerView = (RecyclerView) findView(R.id.recyclerView);
    workoutImage = (ImageView) findView(R.id.image_workout);
    totalDistanceView = (TextView) findView(R.id.mils_total_tv);
    totalTimeView = (TextView) findView(R.id.time_total_tv);
    totalCaloriesView = (TextView) findView(R.id.kcal_total_tv);
    totalDaysView = (TextView) findView(R.id.d_total_tv);
    titleView = (TextView) findView(R.id.title_top_tv);
    totalPaceView = (TextView) findView(R.id.pace_total_tv);
    backButton = (ImageView) findView(R.id.btn_back);
    actionLayout = (NoTouchCoordinatorLayout) findView(R.id.cl_action);
  }

  final void loadItems(boolean showLoading) {
    // Returns early when the fragment is detached or before setupRecycler has run.
    if (!isAdded() || adapter == null) {
      return;
    }

    Map<Integer, ReportItem> existing = new HashMap<>();
    for (ReportItem item : items) {
      // Only items with planId 0 or above and a non-empty dateKey go into the map. If two items
      // share a planId, the later one replaces the earlier.
      if (item.planId >= 0 && !TextUtils.isEmpty(item.dateKey)) {
        existing.put(item.planId, item);
      }
    }

    new ResultLoaderThread(this, existing, showLoading).start();
  }

  /**
   * Holds one loaded batch: the rows plus summed distance, duration, calories and workout count.
   */
  public static class ReportData {
    public List<ReportItem> items = new ArrayList<>();
    public float totalDistance = 0.0F;
    public long totalDuration = 0L;
    public float totalCalories = 0.0F;
    public int totalWorkouts = 0;
    public boolean loaded = true;
  }

  /**
   * A list entry: either a date header (non-empty dateLabel) or a workout row. Routes keep a
   * precomputed path, end points, bounds and padding for the small map.
   */
  public static class ReportItem {
    public float distance;
    public float avgSpeed;
    public long totalTime;
    public float calories;
    public int weekIndex;
    public int dayIndex;
    public boolean isPlan;
    public int planCoverRes;
    public long startTime;
    public int sportType;
    public String feelText;
    public String dateLabel;
    public String workoutNum;
    public long movingTime;
    public long createdAt;
    /**
     * −1 marks an item with no plan; loadItems leaves such items out of its map.
     */
    public int planId = -1;
    public String calendarText = "";

    public boolean expanded = false;
    public String dateKey = "";
    public boolean highlighted;
    public Path routePath;
    public Point routeStart;
    public Point routeEnd;
    public LatLngBounds routeBounds;
    public List<LatLng> routePoints = new ArrayList<>();
    public int paddingX = 0;
    public int paddingY = 0;
  }

  class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {
    final ReportFragment fragment = ReportFragment.this;
    private View adsView;
    public ReportAdapter() {
    }

    @Override
    public int getItemCount() {
      // With more than one item, the count adds an ad row and a footer; otherwise it adds only the
      // footer. Example: 5 items give 7 rows.
      if (items.size() > 1) {
        return items.size() + 2;
      } else {
        return items.size() + 1;
      }
    }

    // 多于一项时第 3 个位置为广告，其后的位置需减一再对应数据
    @Override
    public int getItemViewType(int position) {
      if (items.size() > 1 && position == 2) {
        return 4;
      } else if (items.size() > 1 && position > 1) {
        position--;
      }

      // After the shift, the index one past the last item is the footer. Example: with 5 items,
      // row 6 becomes 5 and gets type 3; row 3 becomes item 2.
      if (position == items.size()) {
        return 3;
      }

      if (position < items.size() && position >= 0) {
        ReportItem item = items.get(position);
        if (item != null && !TextUtils.isEmpty(item.dateLabel)) {
          return 2;
        }
      }

      return 1;
    }

    /**
     * The ad view is inflated and attached to the ad manager only on first use, and the same View
     * is returned for every later ad holder.
     */
    private View createAdsView(ViewGroup parent) {
      if (adsView == null) {
        adsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_ads, parent, false);
        LinearLayout llAds = adsView.findViewById(R.id.ads_item_ll);
        if (isAdded()) {
          AdManager.getInstance().attach(getActivity(), llAds);
        }
      }
      return adsView;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      if (viewType == 2) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_date, parent, false);
      } else if (viewType == 1) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_body, parent, false);
      } else if (viewType == 3) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, parent, false);
      } else if (viewType == 4) {
        view = createAdsView(parent);
      } else {
        view = null;
      }
      return new ReportViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
      // The type is computed from the unshifted row position, before the index is mapped to items.
      int type = getItemViewType(position);
      if (type == 4) {
        return;
      }
      boolean shifted = false;
      // Rows after the ad slot map to item position − 1. This happens only when there are more
      // than one item, since with one item the count never reaches index 3.
      if (position > 2) {
        position--;
        shifted = true;
      }

      if (type == 3) {
        if (footerVisible) {
          holder.footerView.setVisibility(View.VISIBLE);
        } else {
          holder.footerView.setVisibility(View.GONE);
        }
        return;
      }

      final ReportItem item = items.get(position);
      if (item == null) {
        return;
      }

      if (type == 2) {
        UiUtils.setTextSafely(holder.weekDateText, item.dateLabel);
        UiUtils.setTextSafely(holder.workoutNumText, item.workoutNum);

        // Each date row bind resets the fragment-wide action layout, so the most recently bound
        // date row decides its no-touch state and click target.
        if (item.expanded) {
          appBarLayout.setExpanded(true);
          actionLayout.setNoTouch(true);
          actionLayout.setTouchClickTv(holder.startButton);

          LinearLayout emptyView = holder.emptyLayout;
          if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
          }

          TouchTextView startBtn = holder.startButton;
          if (startBtn != null) {
            startBtn.setOnClickListener(new NoWorkoutClickListener(this));
          }
        } else {
          actionLayout.setNoTouch(false);
          actionLayout.setTouchClickTv(null);
          LinearLayout emptyView = holder.emptyLayout;
          if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
          }
        }
        return;
      }

      if (FeelHelper.isValidFeel(item.sportType)) {
        holder.feelIcon.setVisibility(View.VISIBLE);
        holder.feelIcon.setImageResource(FeelHelper.feelSelectedDrawable(item.sportType));
      } else {
        holder.feelIcon.setVisibility(View.INVISIBLE);
      }

      UiUtils.setTextSafely(holder.calendarText, item.calendarText);

      // Item distance is in metres; it is divided to kilometres and then converted to miles when
      // unitMode is non-zero.
      float dist = item.distance / 1000.0F;
      if (unitMode != 0) {
        dist = UnitConverter.kmToMiles(dist);
      }
      UiUtils.setTextSafely(holder.distanceText, WorkoutUtils.formatDistance(dist) + " " + distanceUnit);

      float speed = WorkoutUtils.paceOrZero(item.avgSpeed, unitMode);
      SpannableString speedStr = new SpannableString(WorkoutUtils.formatTime((int) speed, true) + " " + paceUnit);
      // The span starts one character before the unit, so the space and the unit text are drawn at
      // 80% size.
      speedStr.setSpan(new RelativeSizeSpan(0.8F),
          speedStr.length() - paceUnit.length() - 1,
          speedStr.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      holder.speedText.setText(speedStr);

      // Plan rows show total time; other rows show moving time.
      long time = item.isPlan ? item.totalTime : item.movingTime;
      UiUtils.setTextSafely(holder.timeText, WorkoutUtils.formatHms(time));

      // Calories are truncated, not rounded, so 123.9 shows as 123.
      SpannableString calStr = new SpannableString((int) item.calories + " " + calorieUnit);
      calStr.setSpan(new RelativeSizeSpan(0.8F),
          calStr.length() - calorieUnit.length() - 1,
          calStr.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      holder.calText.setText(calStr);

      if (TextUtils.isEmpty(item.feelText)) {
        holder.feelText.setVisibility(View.GONE);
        // With no feel text, the calendar and time texts get 6 dp margins; with feel text, 2 dp.
        applyMargins(holder.calendarText, holder.timeText, 6);
      } else {
        holder.feelText.setVisibility(View.VISIBLE);
        UiUtils.setTextSafely(holder.feelText, item.feelText);
        applyMargins(holder.calendarText, holder.timeText, 2);
      }

      if (item.isPlan) {
        holder.weekText.setText(getString(R.string.week_index, "" + item.weekIndex));
        holder.dayText.setText(getString(R.string.day_index, "" + item.dayIndex));
        holder.planCover.setImageResource(item.planCoverRes);
        holder.weekText.setVisibility(View.VISIBLE);
        holder.dayText.setVisibility(View.VISIBLE);
        holder.planCover.setVisibility(View.VISIBLE);
        holder.planUpView.setVisibility(View.VISIBLE);
        holder.locationLayout.setVisibility(View.INVISIBLE);
      } else {
        List<LatLng> pts = item.routePoints;
        // A route with fewer than two points shows only the route icon. Otherwise the map view
        // draws the prepared path and the location view gets the bounds.
        if (pts == null || pts.size() <= 1) {
          holder.routeIcon.setVisibility(View.VISIBLE);
          holder.locationLayout.setVisibility(View.VISIBLE);
          holder.mapView.setVisibility(View.GONE);
          holder.locationView.setVisibility(View.GONE);
          holder.weekText.setVisibility(View.GONE);
          holder.dayText.setVisibility(View.GONE);
          holder.planCover.setVisibility(View.GONE);
          holder.planUpView.setVisibility(View.GONE);
        } else {
          holder.mapView.setRouteData(item.routePath, item.routeStart, item.routeEnd, 0.0F,
              item.paddingX, item.paddingY);
          holder.locationView.setReportBounds(item.routeBounds);
          holder.locationLayout.setVisibility(View.VISIBLE);
          holder.routeIcon.setVisibility(View.GONE);
          holder.mapView.setVisibility(View.VISIBLE);
          holder.locationView.setVisibility(View.VISIBLE);
          holder.weekText.setVisibility(View.GONE);
          holder.dayText.setVisibility(View.GONE);
          holder.planCover.setVisibility(View.GONE);
          holder.planUpView.setVisibility(View.GONE);
        }
      }

      // With exactly two items, the divider always shows. Otherwise it hides before a date header
      // or after the last item.
      if (items.size() == 2) {
        holder.divider.setVisibility(View.VISIBLE);
      } else {
        // 下一项的列表位置，越过广告位时要多跳一格
        int nextPos = position + (shifted ? 2 : 1);
        if (getItemViewType(nextPos) == 2 || position == items.size() - 1) {
          holder.divider.setVisibility(View.GONE);
        } else {
          holder.divider.setVisibility(View.VISIBLE);
        }
      }

      holder.itemView.setOnClickListener(new ItemClickListener(this, item));
    }

    /**
     * Sets the top margin of the calendar text and the bottom margin of the time text to the same
     * dp value; nothing happens once the fragment is detached.
     */
    private void applyMargins(TextView calendarView, TextView timeView, int dp) {
      if (!isAdded()) {
        return;
      }
      ConstraintLayout.LayoutParams calLp = (ConstraintLayout.LayoutParams) calendarView.getLayoutParams();
      calLp.topMargin = DensityUtils.dpToPx(getActivity(), (float) dp);
      calendarView.setLayoutParams(calLp);

      ConstraintLayout.LayoutParams timeLp = (ConstraintLayout.LayoutParams) timeView.getLayoutParams();
      timeLp.bottomMargin = DensityUtils.dpToPx(getActivity(), (float) dp);
      timeView.setLayoutParams(timeLp);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Only the fields for its own view type are filled; the rest stay null, so each bind branch
     * touches only its own type's fields.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {
      View itemView;
      LocationTrackerReportLineView locationView;
      ImageView feelIcon;
      TextView calendarText;
      TextView distanceText;
      TextView speedText;
      TextView timeText;
      TextView calText;
      TextView feelText;
      ReportUpMapView mapView;
      View divider;
      ImageView routeIcon;
      TextView weekText;
      TextView dayText;
      ImageView planCover;
      View planUpView;
      RelativeLayout locationLayout;

      TextView weekDateText;
      TextView workoutNumText;
      LinearLayout emptyLayout;
      TouchTextView startButton;
      TextView oopsText;

      View footerView;
      ContentLoadingProgressBar progressBar;

      public ReportViewHolder(View view, int viewType) {
        super(view);
        if (viewType == 1) {
          this.itemView = view;
          locationView = view.findViewById(R.id.location_lv);
          feelIcon = view.findViewById(R.id.feel_iv);
          calendarText = view.findViewById(R.id.calender_tv);
          distanceText = view.findViewById(R.id.distance_tv);
          speedText = view.findViewById(R.id.speed_tv);
          timeText = view.findViewById(R.id.time_tv);
          calText = view.findViewById(R.id.cal_tv);
          feelText = view.findViewById(R.id.feel_tv);
          mapView = view.findViewById(R.id.upmapview);
          divider = view.findViewById(R.id.line);
          routeIcon = view.findViewById(R.id.iv_route);
          weekText = view.findViewById(R.id.plan_week_tv);
          dayText = view.findViewById(R.id.plan_day_tv);
          planCover = view.findViewById(R.id.plan_cover_iv);
          planUpView = view.findViewById(R.id.plan_up_view);
          locationLayout = view.findViewById(R.id.location_rl);

          // Start and end markers are 10 dp square and the route line is 3 dp wide.
          int size = DensityUtils.dpToPx(getActivity(), 10.0F);
          mapView.loadStartPointBitmap(getActivity(), R.drawable.ic_point_green, size, size);
          mapView.loadEndPointBitmap(getActivity(), R.drawable.ic_point_red, size, size);
          mapView.setLineWidth(DensityUtils.dpToPx(getActivity(), 3.0F));
          mapView.setPathColor("#B8E986");
          try {
            // If the location view fails to create, the stack trace is printed and the holder is
            // still built.
            locationView.onCreate((Bundle) null);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (viewType == 2) {
          weekDateText = view.findViewById(R.id.week_date_tv);
          workoutNumText = view.findViewById(R.id.workout_num_tv);
          emptyLayout = view.findViewById(R.id.no_item_ll);
          startButton = view.findViewById(R.id.start_tv);
          oopsText = view.findViewById(R.id.oops_tv);

          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
          // The oops text's layout params are replaced by WRAP_CONTENT ones whose top margin is
          // the cap computed in setupViews.
          lp.topMargin = maxTopMargin;
          oopsText.setLayoutParams(lp);

          oopsText.post(new EmptyStartRunnable(this, ReportAdapter.this, view));
        } else if (viewType == 3) {
          footerView = view;
          progressBar = view.findViewById(R.id.progress_bar);
          // The progress bar's indeterminate drawable is tinted with a fixed colour using
          // MULTIPLY.
          progressBar.getIndeterminateDrawable()
              .setColorFilter(-109201, PorterDuff.Mode.MULTIPLY);
        }
      }
    }
  }
}
