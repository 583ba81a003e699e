/*
 * Shows one workout's summary stats (distance, time, calories, pace, speed, elevation gain and
 * three minute tallies) above a route map view. initViews relies on findViews having bound the
 * views. It sizes the map, sets fonts and zero defaults, and fills in data when the host is a
 * DetailsActivity; setData gives other callers the same fill. updateDetails applies only once
 * until onActivityCreated resets its counter. Lifecycle callbacks are forwarded to the map view,
 * which onDestroyView releases and sets to null.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.activity.GoogleMapsActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WalkGoalHelper;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.TypefaceManager;
import running.tracker.gps.map.vo.RunSummaryVo;

public class DetailsMapFragment extends BaseFragment implements View.OnClickListener{

    public LocationTrackerLineView locationView;
    TextView distanceTv;
    private TextView distanceUnitTv;
    TextView timeTv;
    private TextView kcalTv;
    TextView avgPaceTv;
    private TextView avgSpeedTv;
    private TextView elevTv;
    private CardView locateCard;
    private LinearLayout mapBgLayout;
    private RelativeLayout mapRelativeLayout;
    private TextView timeTopTv;
    private TextView timeUnitTv;
    private View transitionView;
    private TextView avgPaceUnitTv;
    private TextView lowModeTv;
    private TextView moderateModeTv;
    private TextView heightModeTv;
    /**
     * One-shot guard for updateDetails. After a summary has been shown, later calls are ignored
     * until onActivityCreated sets this back to 0.
     */
    private int mUpdateCount = 0;
    /**
     * Localized minutes label, read in initViews and reused for the three tallies.
     */
    private String mMinsString = "";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_detailsmap;
    }

    @Override
    public void initViews() {
        // The map area is the screen width by 56 percent of it; a screen 1080 wide gives a height
        // of 604 after truncating 604.8.
        int width = DensityUtils.getScreenWidth(getActivity());
        int heightDefault = (int) (width * 0.56);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, heightDefault);
        this.mapRelativeLayout.setLayoutParams(linearParams);
        this.mapRelativeLayout.setOnClickListener(this);
        this.locateCard.setOnClickListener(this);

        Typeface engschrift = TypefaceManager.getInstance().getEngschriftTypeface(getActivity());
        this.distanceTv.setTypeface(engschrift);
        this.timeTv.setTypeface(engschrift);
        this.avgPaceTv.setTypeface(engschrift);

        // Posted to run later on the view's thread instead of during this setup.
        this.distanceTv.post(new TextSizeLimiter(this));

        this.locationView.setIsOnTouch(false);

        // The three tallies start at zero and keep that value unless updateDetails receives tally
        // data.
        mMinsString = getString(R.string.mins);
        this.lowModeTv.setText("0 " + mMinsString);
        this.moderateModeTv.setText("0 " + mMinsString);
        this.heightModeTv.setText("0 " + mMinsString);

        // Data is filled in here only when the host is a DetailsActivity; other hosts must call
        // setData.
        if (getActivity() != null && getActivity() instanceof DetailsActivity) {
            updateDetails(((DetailsActivity) getActivity()).getWorkout());
        }

        // The route is fitted with padding of 30 percent of the smaller side; 1080 by 604 gives
        // 181.
        this.locationView.setFixedSize(width, heightDefault, 0);
        this.locationView.setBoundsOverride(width, heightDefault,
                (int) (Math.min(width, heightDefault) * 0.3));
        this.locationView.saveCameraState();

        this.mapBgLayout.setOnTouchListener(new MapBgTouchListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Resets the one-shot guard so the next updateDetails call applies. The map view is then
        // created from the saved state, and failures are only printed.
        mUpdateCount = 0;
        super.onActivityCreated(savedInstanceState);
        try {
            locationView.onCreate(savedInstanceState);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Each map callback is wrapped so that a failure is printed and not thrown. The null check
        // covers the time after onDestroyView.
        try {
            if(this.locationView != null) {
                this.locationView.onStart();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if(this.locationView != null) {
                this.locationView.onStop();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if(this.locationView != null) {
                this.locationView.onResume();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if(this.locationView != null) {
                this.locationView.onPause();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if(this.locationView != null) {
                this.locationView.onSaveInstanceState(outState);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if(this.locationView != null) {
                // Set to null after destruction, so later callbacks and updateDetails skip the
                // map.
                this.locationView.onDestroy();
                this.locationView = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if(this.locationView != null) {
                this.locationView.onLowMemory();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id;
        switch ((id = view.getId())) {
            // The event is logged only while the fragment is attached; the camera is then fitted
            // back to the route.
            case R.id.cv_map_locate:
                if (isAdded()) {
                    AnalyticsHelper.logFirebaseEvent(getActivity(), "details_page", "center_locate");
                }

                this.locationView.moveCameraToBounds();
                break;

            case R.id.map_rl: {
                // Opens the full map only while attached, and only when both a route and its
                // bounds exist.
                if (isAdded() && this.locationView != null) {
                    if (this.locationView.getPolylineOptions() != null && this.locationView.getLatLngBounds() != null) {
                        GoogleMapsActivity.start(getActivity(), this.locationView.getPolylineOptions(),
                                this.locationView.getLatLngBounds(), this.locationView);
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills every stat at most once. It does nothing when a summary was already shown, when the
     * summary is null, when the fragment is detached, or when any checked view is missing.
     */
    private void updateDetails(RunSummaryVo runSummary) {
        if (mUpdateCount > 0) {
            return;
        }
        if ((runSummary != null) && isAdded() &&
                this.distanceTv != null &&
                this.timeTv != null &&
                this.kcalTv != null
                && this.avgPaceTv != null &&
                this.avgSpeedTv != null &&
                this.elevTv != null &&
                this.locationView != null && this.timeTopTv != null) {
            mUpdateCount++;

            this.timeTopTv.setText(getString(runSummary.isPlan ? R.string.time_duration : R.string.moving_time));

            String unitStr = "", timeUnitStr = "", speedUnitStr = "";
            int unitType = WorkoutUtils.getUnitType(getActivity());
            // A nonzero unit type selects mile labels; zero selects kilometre labels.
            if (unitType != 0) {
                unitStr = getString(R.string.unit_miles);
                timeUnitStr = getString(R.string.unit_min_miles);
                speedUnitStr = getString(R.string.mph);
            } else {
                unitStr = getString(R.string.unit_km);
                timeUnitStr = getString(R.string.unit_min_km);
                speedUnitStr = getString(R.string.kph);
            }
            this.distanceUnitTv.setText(unitStr);

            // runSummary.distance (metres) is divided by 1000; for example, 5230 gives 5.23. The
            // miles conversion is applied afterwards.
            float distance = runSummary.distance / 1000f;
            if (unitType != 0) {
                distance = UnitConverter.kmToMiles(distance);
            }
            String distanceStr = WorkoutUtils.formatDistance(distance);

            // Pace is derived from avgSpeedMps for the chosen unit, truncated to an int and
            // formatted as a time.
            String paceStr = WorkoutUtils.formatTime((int) WorkoutUtils.paceOrZero(runSummary.avgSpeedMps, unitType), true);
            // Elevation change is rounded half up to one decimal: 12.25 shows as 12.3.
            String elevGain = String.valueOf(new BigDecimal(runSummary.elevationChange)
                    .setScale(1, RoundingMode.HALF_UP).floatValue());

            float avgPace;

            // Plan runs use total duration, others use moving time. This matches the label
            // chosen for timeTopTv.
            long ts = runSummary.isPlan ? runSummary.duration : runSummary.movingTime;
            // Without a positive duration the speed is 0, which also avoids dividing by zero.
            if (ts <= 0) {
                avgPace = 0;
            } else {
                // ts is treated as milliseconds and converted to hours. For example, 5.23 over
                // 1,800,000 ms (half an hour) gives 10.46 per hour.
                float time = ts / (1000f * 3600f);
                avgPace = distance / time;
            }

            String timeStr = WorkoutUtils.formatDuration(ts);

            // A duration with more than two colon-separated parts, such as 1:02:03, gets the hour
            // label; otherwise the minutes label is used.
            String[] timeParts = timeStr.split(":");
            this.timeUnitTv.setText(getString(timeParts.length > 2 ? R.string.hour : R.string.mins));
            this.distanceTv.setText(distanceStr);
            this.timeTv.setText(timeStr);
            // Calories are truncated to a whole number.
            this.kcalTv.setText((int) runSummary.calories + " " + getString(R.string.kcal));
            this.avgPaceTv.setText(paceStr);
            this.avgPaceUnitTv.setText(timeUnitStr);
            this.avgSpeedTv.setText(WorkoutUtils.formatDistance(avgPace) + " " + speedUnitStr);
            this.elevTv.setText(elevGain + " " + getString(R.string.abbre_meter));

            this.locationView.setRoute(runSummary.polyline, runSummary.bounds);

            int[] timeTally = new int[3];
            // The tallies are replaced only when tallySegments reports success; otherwise the zero
            // labels from initViews stay.
            if (WalkGoalHelper.tallySegments(runSummary.timeSamples, timeTally)) {
                this.lowModeTv.setText(timeTally[0] + " " + mMinsString);
                this.moderateModeTv.setText(timeTally[1] + " " + mMinsString);
                this.heightModeTv.setText(timeTally[2] + " " + mMinsString);
            }
            // The map block is visible only when both the route and its bounds are present.
            if (runSummary.polyline != null && runSummary.bounds != null) {
                this.mapRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                this.mapRelativeLayout.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Entry point for outside callers. The one-shot guard applies here too, so a second summary is
     * ignored.
     */
    public void setData(RunSummaryVo runSummary) {
        this.updateDetails(runSummary);
    }


    /**
     * Must run before initViews, which uses these views without null checks.
     */
    @Override
    public void findViews() {

        this.locationView = (LocationTrackerLineView) findView(R.id.locationtv);
        this.distanceTv = (TextView) findView(R.id.distance_tv);
        this.distanceUnitTv = (TextView) findView(R.id.distance_unit_tv);
        this.timeTv = (TextView) findView(R.id.time_tv);
        this.kcalTv = (TextView) findView(R.id.kcal_tv);
        this.avgPaceUnitTv = (TextView) findView(R.id.avg_pace_unit_tv);
        this.avgPaceTv = (TextView) findView(R.id.avg_pace_tv);
        this.avgSpeedTv = (TextView) findView(R.id.avg_speed_tv);
        this.elevTv = (TextView) findView(R.id.elev_tv);
        this.locateCard = (CardView) findView(R.id.cv_map_locate);

        this.mapBgLayout = (LinearLayout) findView(R.id.map_bg_ll);
        this.mapRelativeLayout = (RelativeLayout) findView(R.id.map_rl);
        this.timeTopTv = (TextView) findView(R.id.time_top_tv);
        this.timeUnitTv = (TextView) findView(R.id.time_unit_tv);
        this.transitionView = findView(R.id.transition_view);
        this.lowModeTv = (TextView) findView(R.id.low_mode_tv);
        this.moderateModeTv = (TextView) findView(R.id.moderate_mode_tv);
        this.heightModeTv = (TextView) findView(R.id.height_mode_tv);
    }

}
