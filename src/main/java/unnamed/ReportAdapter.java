/*
 * Feeds a RecyclerView of workout reports made of date header rows and workout rows. When single
 * mode is off and more than one report exists, it splices one shared ads row in at adapter
 * position 2. setReports replaces the list, and setUnit picks the distance and pace unit strings.
 * onBindViewHolder formats each workout's feel, distance, pace, time and calories, then shows
 * either the plan details or the route. getItemViewType and onBindViewHolder apply the same shift
 * past the ads row, so adapter position 3 reads report index 2.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.maps.views.LocationTrackerReportLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.FeelHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.TouchTextView;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    /**
     * This list belongs to the adapter and is refilled by setReports; a null element binds
     * nothing.
     */
    private List<ReportFragment.ReportItem> reports = new ArrayList<>();
    private String totalText = "";
    private String distanceUnit = "";
    private String speedUnit = "";
    private String calUnit = "";

    /**
     * Inflated once and then returned for every ads holder request.
     */
    private View adsView;
    Activity activity;
    int unitType;

    /**
     * In single mode there is no ads row, every row uses the workout type, and the distance and
     * date text are drawn in white.
     */
    private boolean singleMode = false;
    /**
     * calUnit is read here, unlike the other unit strings, which stay empty until setUnit runs.
     */
    public ReportAdapter(Activity activity, boolean singleMode) {
        super();
        this.activity = activity;
        this.singleMode = singleMode;
        calUnit = activity.getString(R.string.kcal);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Adds one slot for the ads row only when more than one report exists outside single mode; for
     * example, 5 reports give 6 rows and 1 report gives 1.
     */
    @Override
    public int getItemCount() {
        if (singleMode) {
            return reports.size();
        }
        if (reports.size() > 1) {
            return reports.size() + 1;
        }
        return reports.size();
    }

    /**
     * Position 2 is the ads row and later positions shift down by one, so with 4 reports position
     * 4 reads index 3. Out-of-range positions and null items fall back to the workout type, and a
     * non-empty dateLabel makes a header.
     */
    @Override
    public int getItemViewType(int position) {
        if (singleMode) {
            return VIEW_TYPE_ITEM;
        }

        if (reports.size() > 1 && position == 2) {
            return VIEW_TYPE_ADS;
        }

        if (reports.size() > 1 && position > 1) {
            position--;
        }

        if (position >= reports.size() || position < 0) {
            return VIEW_TYPE_ITEM;
        }
        ReportFragment.ReportItem item = reports.get(position);

        if (item == null) {
            return VIEW_TYPE_ITEM;
        }

        if (!TextUtils.isEmpty(item.dateLabel)) {
            return VIEW_TYPE_DATE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void setReports(List<ReportFragment.ReportItem> list) {
        reports.clear();
        reports.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Only types 1, 2 and 4 inflate a view; any other type would reach the holder with a null
        // view.
        if (viewType == VIEW_TYPE_DATE) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_date, parent, false);
        } else if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_body, parent, false);
        } else if (viewType == VIEW_TYPE_ADS) {
            itemView = inflateAdsView(parent);
        }
        ReportViewHolder holder = new ReportViewHolder(itemView, viewType);
        return holder;
    }

    /**
     * unitType 0 selects kilometres and every other value miles. The type is stored even without
     * an activity, but the unit strings then keep their earlier values, so call this before rows
     * are bound.
     */
    public void setUnit(int unitType) {
        this.unitType = unitType;
        if (activity == null) {
            return;
        }
        if (unitType == 0) {
            distanceUnit = activity.getString(R.string.unit_km);
            speedUnit = activity.getString(R.string.unit_min_km);
        } else {
            distanceUnit = activity.getString(R.string.unit_miles);
            speedUnit = activity.getString(R.string.unit_min_miles);
        }
        totalText = activity.getString(R.string.total_miles, distanceUnit);
    }

    /**
     * Caching means at most one ads view exists; it is inflated against the first parent that asks
     * for it.
     */
    private View inflateAdsView(ViewGroup parent) {
        if (adsView == null) {
            adsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_ads, parent, false);
        }
        return adsView;
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // The type is read from the adapter position before the shift below, so both apply the
        // same mapping.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ADS) {
            return;
        }
        // When the ads row exists, positions above 2 are reduced by one to step over it.
        if (!singleMode && reports.size() > 1 && position > 2) {
            position--;
        }
        ReportFragment.ReportItem item = reports.get(position);
        if (item == null || activity == null) {
            return;
        }
        // Header rows only fill the date and the workout count and hide the empty-state layout;
        // their workout fields are null.
        if (viewType == VIEW_TYPE_DATE) {
            UiUtils.setTextSafely(holder.weekDateText, item.dateLabel);
            UiUtils.setTextSafely(holder.workoutNumText, item.workoutNum);
            if (holder.noItemLayout != null) {
                holder.noItemLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (FeelHelper.isValidFeel(item.sportType)) {
            holder.feelIcon.setVisibility(View.VISIBLE);
            holder.feelIcon.setImageResource(FeelHelper.feelSelectedDrawable(item.sportType));
        } else {
            // INVISIBLE keeps the icon's space, so the row layout does not shift.
            holder.feelIcon.setVisibility(View.INVISIBLE);
        }
        UiUtils.setTextSafely(holder.calendarText, item.calendarText);
        // Dividing by 1000 treats the distance as metres, so 5230 becomes 5.23 km, which is
        // converted to miles when unitType is not 0.
        float distance = item.distance / 1000f;
        if (unitType != 0) {
            distance = UnitConverter.kmToMiles(distance);
        }
        UiUtils.setTextSafely(holder.distanceText, WorkoutUtils.formatDistance(distance) + " " + distanceUnit);
        float speed = WorkoutUtils.paceOrZero(item.avgSpeed, unitType);
        SpannableString speedStr = new SpannableString(WorkoutUtils.formatTime((int) speed, true) + " " + speedUnit);
        // The span shrinks the space and the unit suffix to 80%: "5:30" followed by a 6-character
        // unit gives length 11, so the span covers indices 4 to 11.
        speedStr.setSpan(new RelativeSizeSpan(0.8f), speedStr.length() - speedUnit.length() - 1, speedStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.speedText.setText(speedStr);
        // Plan workouts show their total time and all others their moving time.
        UiUtils.setTextSafely(holder.timeText, WorkoutUtils.formatHms(item.isPlan ? item.totalTime : item.movingTime));
        // The cast truncates, so 123.9 kcal shows as 123.
        SpannableString calStr = new SpannableString(((int) item.calories) + " " + calUnit);
        calStr.setSpan(new RelativeSizeSpan(0.8f), calStr.length() - calUnit.length() - 1, calStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.calText.setText(calStr);
        // Without feel text, the outer date and time views get 6 dp margins; with feel text they
        // get 2 dp.
        if (TextUtils.isEmpty(item.feelText)) {
            holder.feelText.setVisibility(View.GONE);
            setMargins(holder.calendarText, holder.timeText, 6);
        } else {
            holder.feelText.setVisibility(View.VISIBLE);
            UiUtils.setTextSafely(holder.feelText, item.feelText);
            setMargins(holder.calendarText, holder.timeText, 2);
        }
        // For plan workouts the location area is made INVISIBLE, so it keeps its space while the
        // plan views are shown.
        if (item.isPlan) {
            holder.planWeekText.setText(activity.getString(R.string.week_index, item.weekIndex + ""));
            holder.planDayText.setText(activity.getString(R.string.day_index, item.dayIndex + ""));
            holder.planCover.setImageResource(item.planCoverRes);
            holder.planWeekText.setVisibility(View.VISIBLE);
            holder.planDayText.setVisibility(View.VISIBLE);
            holder.planCover.setVisibility(View.VISIBLE);
            holder.planUpView.setVisibility(View.VISIBLE);
            holder.locationLayout.setVisibility(View.INVISIBLE);
        } else {
            // With no route, or only one point, nothing can be drawn, so the route placeholder
            // icon replaces the map and line views.
            if (item.routePoints == null || item.routePoints.size() <= 1) {
                holder.routeIcon.setVisibility(View.VISIBLE);
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.mapView.setVisibility(View.GONE);
                holder.routeView.setVisibility(View.GONE);
                holder.planWeekText.setVisibility(View.GONE);
                holder.planDayText.setVisibility(View.GONE);
                holder.planCover.setVisibility(View.GONE);
                holder.planUpView.setVisibility(View.GONE);
            } else {
                // Passes the item's route path, its start and end points and its padding to the
                // map view, and the route bounds to the line view.
                holder.mapView.setRouteData(item.routePath, item.routeStart, item.routeEnd, 0f, item.paddingX, item.paddingY);
                holder.routeView.setReportBounds(item.routeBounds);
                holder.routeView.setVisibility(View.VISIBLE);
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.mapView.setVisibility(View.VISIBLE);
                holder.routeIcon.setVisibility(View.GONE);
                holder.planWeekText.setVisibility(View.GONE);
                holder.planDayText.setVisibility(View.GONE);
                holder.planCover.setVisibility(View.GONE);
                holder.planUpView.setVisibility(View.GONE);
            }
        }
        // In single mode the divider is hidden only under the last report.
        if (singleMode) {
            if (reports.size() - 1 <= position) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else if (reports.size() == 2 || (getItemViewType(position + 1) != VIEW_TYPE_DATE && position != reports.size() - 1)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // The listener is set on every bind, so a recycled holder opens the item it now shows.
        holder.itemView.setOnClickListener(new DetailsClickListener(this, item));
    }

    /**
     * Sets the top view's top margin and the bottom view's bottom margin to the same dp value;
     * both views must carry ConstraintLayout params or the casts throw.
     */
    private void setMargins(TextView top, TextView bottom, int topMarginDp) {
        if (activity == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParamsTop = (ConstraintLayout.LayoutParams) top.getLayoutParams();
        layoutParamsTop.topMargin = DensityUtils.dpToPx(activity, topMarginDp);
        top.setLayoutParams(layoutParamsTop);

        ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) bottom.getLayoutParams();
        bottomParams.bottomMargin = DensityUtils.dpToPx(activity, topMarginDp);
        bottom.setLayoutParams(bottomParams);
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        LocationTrackerReportLineView routeView;
        ImageView feelIcon;
        TextView weekDateText;
        TextView workoutNumText;
        TextView calendarText;
        TextView distanceText;
        TextView speedText;
        TextView timeText;
        TextView calText;
        TextView feelText;
        ReportUpMapView mapView;
        View divider;
        ImageView routeIcon;
        TextView planWeekText;
        TextView planDayText;
        ImageView planCover;
        View planUpView;
        RelativeLayout locationLayout;
        LinearLayout noItemLayout;
        TouchTextView startButton;
        TextView oopsText;
        /**
         * Shadows ViewHolder.itemView and is set only for workout rows; onBindViewHolder reaches
         * its click listener line only for those rows.
         */
        View itemView;

        public ReportViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == VIEW_TYPE_ITEM) {
                this.itemView = itemView;
                this.routeView = itemView.findViewById(R.id.location_lv);
                this.feelIcon = itemView.findViewById(R.id.feel_iv);
                this.calendarText = itemView.findViewById(R.id.calender_tv);
                this.distanceText = itemView.findViewById(R.id.distance_tv);
                this.speedText = itemView.findViewById(R.id.speed_tv);
                this.timeText = itemView.findViewById(R.id.time_tv);
                this.calText = itemView.findViewById(R.id.cal_tv);
                this.feelText = itemView.findViewById(R.id.feel_tv);
                this.mapView = itemView.findViewById(R.id.upmapview);
                this.divider = itemView.findViewById(R.id.line);
                this.routeIcon = itemView.findViewById(R.id.iv_route);
                this.planWeekText = itemView.findViewById(R.id.plan_week_tv);
                this.planDayText = itemView.findViewById(R.id.plan_day_tv);
                this.planCover = itemView.findViewById(R.id.plan_cover_iv);
                this.planUpView = itemView.findViewById(R.id.plan_up_view);
                this.locationLayout = itemView.findViewById(R.id.location_rl);
                // The start and end markers are 10 dp square and the route line is 3 dp wide,
                // converted to pixels for this activity's density.
                int size = DensityUtils.dpToPx(activity, 10f);
                this.mapView.loadStartPointBitmap(activity, R.drawable.ic_point_green, size, size);
                this.mapView.loadEndPointBitmap(activity, R.drawable.ic_point_red, size, size);
                this.mapView.setLineWidth(DensityUtils.dpToPx(activity, 3f));
                this.mapView.setPathColor("#B8E986");
                // A failure while creating the route view is printed, and the holder is still
                // built.
                try {
                    this.routeView.onCreate((Bundle) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (singleMode) {
                    this.distanceText.setTextColor(Color.WHITE);
                    this.calendarText.setTextColor(Color.WHITE);
                    this.divider.setAlpha(0.5f);
                }
            } else if (viewType == VIEW_TYPE_DATE) {
                // Header holders look up only their own views, so the workout fields stay null
                // here.
                this.weekDateText = itemView.findViewById(R.id.week_date_tv);
                this.workoutNumText = itemView.findViewById(R.id.workout_num_tv);
                this.noItemLayout = itemView.findViewById(R.id.no_item_ll);
                this.startButton = itemView.findViewById(R.id.start_tv);
                this.oopsText = itemView.findViewById(R.id.oops_tv);
            }
        }
    }

    /**
     * The distinct values 1, 2 and 4 mark workout, date header and ads rows.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_DATE = 2;
    private static final int VIEW_TYPE_ADS = 4;
}
