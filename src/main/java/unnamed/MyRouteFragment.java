/*
 * Lists groups of similar recorded runs, each row with a route drawing, a trend arrow, a date and
 * a pace; a prompt panel shows instead when nothing is purchased or no group exists. initViews
 * creates a RouteDataLoader and hands it to MainActivity: the loader's isAvailable resets it,
 * matches sorts cursor rows into groups, and canShow keeps multi-run groups and builds one path
 * for each. refreshData copies the loader's result into similarGroups and routeDataMap, which
 * RouteAdapter reads, and sets dataReady so updateViews acts. bindViews must run before initViews,
 * which uses the bound views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.maps.views.LocationTrackerSimilarLineView;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.PolyFit;
import running.tracker.gps.map.utils.RoutePathUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.TypefaceManager;
import running.tracker.gps.map.vo.MapOverlayVo;
import running.tracker.gps.map.vo.SimilarGroupVo;

public class MyRouteFragment extends BaseFragment implements View.OnClickListener {

    private TextView myRouteText;
    private TextView actionButton;
    TextView analysisText;
    private RecyclerView recyclerView;
    private ConstraintLayout iapInfoLayout;
    private ImageView backgroundImage;
    private View whiteView;
    AppBarLayout appBarLayout;
    private View vipBackgroundView;
    private ImageView vipImage;
    private TextView demoPaceText;
    private ImageView routeDemoImage;
    private TextView nameText;
    private TextView dateText;

    private RouteAdapter adapter;
    /**
     * Stays 0 below Lollipop or when the system has no status_bar_height dimension.
     */
    int statusBarHeight;
    /**
     * Zero selects kilometres, and any other value selects miles, for both the labels and the pace
     * conversion.
     */
    private int unitSystem;
    private String unitLabel = "";

    /**
     * itemWidth, listHeight and itemHeight are set once in initViews and only passed on to the
     * loader.
     */
    private int itemHeight;
    private int itemWidth;
    private int listHeight;

    private RouteDataLoader loader;
    /**
     * The list's rows; refreshData replaces the contents wholesale, and RouteAdapter reads them by
     * position.
     */
    List<SimilarGroupVo> similarGroups = new ArrayList<>();
    /**
     * Drawn route overlays keyed by run uuid; only the run at each group's matchCount gets an
     * entry.
     */
    private Map<String, MapOverlayVo> routeDataMap = new HashMap<>();
    /**
     * Stays false until the first refreshData that finds a loader result, so updateViews does
     * nothing before data arrives.
     */
    boolean dataReady = false;

    private void updateViews() {
        if (!isAdded() || !dataReady) {
            return;
        }
        // There are three states. Purchased with groups shows the list. Purchased without groups
        // shows the panel with a start-a-run button. Not purchased shows the panel with a purchase
        // button and premium artwork.
        if (PurchaseUtils.isPurchased(getActivity())) {
            if (similarGroups != null && similarGroups.size() > 0) {
                iapInfoLayout.setVisibility(View.GONE);
                myRouteText.setVisibility(View.VISIBLE);
                appBarLayout.setVisibility(View.VISIBLE);
            } else {
                iapInfoLayout.setVisibility(View.VISIBLE);
                myRouteText.setVisibility(View.GONE);
                appBarLayout.setVisibility(View.INVISIBLE);
                actionButton.setText(R.string.start_a_run);
                vipBackgroundView.setBackground(null);
                vipImage.setImageResource(R.drawable.ic_matched_record);
            }
        } else {
            iapInfoLayout.setVisibility(View.VISIBLE);
            myRouteText.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.INVISIBLE);
            actionButton.setText(R.string.check_my_routes);
            vipBackgroundView.setBackgroundResource(R.drawable.bg_vip);
            vipImage.setImageResource(R.drawable.ic_premium_white);
        }

        // The demo name, date, pace and image are hidden only when the loader's current result
        // holds groups; this is checked on the loader, not on the fragment's copy.
        if (loader != null && loader.result != null && loader.result.similarGroups != null && loader.result.similarGroups.size() > 0) {
            demoPaceText.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            routeDemoImage.setVisibility(View.GONE);
        } else {
            demoPaceText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            routeDemoImage.setVisibility(View.VISIBLE);
        }

        // The unit is re-read on every call, so a changed setting shows up on resume. The demo
        // pace text is fixed per unit, and the adapter also uses the unitLabel set here for its
        // pace text.
        unitSystem = WorkoutUtils.getUnitType(getActivity());
        String pace;
        if (unitSystem != 0) {
            unitLabel = getString(R.string.unit_miles);
            pace = "2.57";
        } else {
            unitLabel = getString(R.string.unit_km);
            pace = "5.57";
        }
        demoPaceText.setText(pace + "/" + unitLabel);

        // Rebinding every row applies the new unitLabel and unitSystem to each row's pace text.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always reports the result as unhandled.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            return;
        }
        // Only the panel button is handled: purchased users log an analytics event and start a
        // workout, and others go to the purchase screen.
        if (v.getId() == R.id.button_tv) {
            if (PurchaseUtils.isPurchased(getActivity())) {
                AnalyticsHelper.logFirebaseEvent(getActivity(), "route", "no workout start");
                WorkoutActivity.start(getActivity(), false, true);
            } else {
                IapActivity.start(getActivity(), true, 8);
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
        // Runs on every resume, so purchase or unit changes made on other screens appear here.
        updateViews();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_myroute;
    }

    public void sendDataToActivity(Activity act) {
        // The act argument is only null-checked; the loader is sent to the host activity, and only
        // when that host is a MainActivity.
        if (act != null && loader != null && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).checkAndNotify(loader);
        }
    }

    @Override
    public void bindViews() {
        myRouteText = (TextView) findView(R.id.my_route_tv);
        actionButton = (TextView) findView(R.id.button_tv);
        analysisText = (TextView) findView(R.id.analysis_tv);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        iapInfoLayout = (ConstraintLayout) findView(R.id.iap_info_cl);
        backgroundImage = (ImageView) findView(R.id.bg_iv);
        whiteView = findView(R.id.white_view);
        appBarLayout = (AppBarLayout) findView(R.id.appbar);
        vipBackgroundView = findView(R.id.vip_bg_view);
        vipImage = (ImageView) findView(R.id.vip_iv);
        demoPaceText = (TextView) findView(R.id.demo_pace_tv);
        routeDemoImage = (ImageView) findView(R.id.route_demo_iv);
        nameText = (TextView) findView(R.id.name_tv);
        dateText = (TextView) findView(R.id.date_tv);
    }

    @Override
    public void initViews() {
        if (!isAdded()) {
            return;
        }

        unitSystem = WorkoutUtils.getUnitType(getActivity());
        adapter = new RouteAdapter(getActivity());
        // The decoration adds the extra gaps around the first and last rows.
        recyclerView.addItemDecoration(new SpacingDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // ReportLineRecycler is given this fragment and is notified whenever a row's view is
        // recycled.
        recyclerView.setRecyclerListener(new ReportLineRecycler(this));
        actionButton.setOnClickListener(this);

        // The status bar height is looked up by resource name; if the resource is missing,
        // statusBarHeight stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            }
        }
        // post queues AppBarLayoutRunnable on the UI thread, so it runs after this method has
        // returned.
        appBarLayout.post(new AppBarLayoutRunnable(this));

        iapInfoLayout.setOnTouchListener(new ConsumeTouchListener(this));
        // The panel stays hidden until updateViews decides which state to show.
        iapInfoLayout.setVisibility(View.GONE);

        demoPaceText.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getActivity()));

        // Each item spans the screen width less 8dp on each side. Example: a 1080px screen at 3px
        // per dp gives itemWidth 1080 - 48 = 1032, listHeight (int)(1032 * 0.765) = 789 and
        // itemHeight 789 / 5 = 157.
        itemWidth = DensityUtils.getScreenWidth(getActivity()) - 2 * DensityUtils.dpToPx(getActivity(), 8);
        listHeight = (int)(itemWidth * 0.765);
        itemHeight = listHeight / 5;
        // The loader takes these as overlay width, overlay height and line width, in that order,
        // so itemHeight becomes the path's line width.
        loader = new RouteDataLoader(itemWidth, listHeight, itemHeight);

        // The new loader is registered with the host at once; its data reaches the list later,
        // through refreshData.
        sendDataToActivity(getActivity());
    }

    public void refreshData() {
        if (loader != null && isAdded()) {
            // Without a loader result the call changes nothing, and dataReady keeps its old value.
            if (loader.result != null) {
                // The loader is also added as a callback on MainActivity each time data is copied.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).addCallback(loader);
                }
                similarGroups.clear();
                // The copy gives the fragment its own containers. The loader's isAvailable swaps in a
                // new result later without touching this list. Groups and overlays themselves are
                // the same objects.
                RouteData routeData = loader.result.clone();
                similarGroups.addAll(routeData.similarGroups);
                routeDataMap.clear();
                routeDataMap.putAll(routeData.routeMap);
                dataReady = true;
                updateViews();
            }
        }
    }

    /**
     * Adds a 20dp gap above the first row and an 80dp gap below the last. With a single row only
     * the top gap applies, because the first branch wins.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int topMargin;
        private int bottomMargin;

        public SpacingDecoration(Context context) {
            topMargin = DensityUtils.dpToPx(context, 20);
            bottomMargin = DensityUtils.dpToPx(context, 80);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Any exception, such as a null adapter, is printed and the offsets are left as they
            // were passed in.
            try {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.top = topMargin;
                } else if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = bottomMargin;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {

        private Context context;

        private SimpleDateFormat dateFormat;
        private SimpleDateFormat timeFormat;

        /**
         * calendar and now are shared by all binds. now is fixed when the adapter is created, so
         * "today" means the day the adapter was built.
         */
        private Calendar calendar = Calendar.getInstance();
        private Date now = new Date();

        public RouteAdapter(Context context) {
            this.context = context;
            dateFormat = DateTimeUtils.getMonthDayFormat(context);
            timeFormat = DateTimeUtils.getWeekDateFormat(context);
        }

        @Override
        public int getItemCount() {
            return similarGroups.size();
        }

        @Override
        public void onBindViewHolder(RouteAdapter.RouteViewHolder holder, int position) {

            // An out-of-range position is caught, and the row is left unbound instead of crashing.
            SimilarGroupVo d = null;
            try {
                d = similarGroups.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (d == null) {
                return;
            }

            holder.nameText.setText(d.name);
            holder.numText.setText(getString(R.string.number_matched_records, "" + d.similarItems.size()));

            // route is the run at matchCount, an index that canShow carried through the reversal
            // of the group.
            SimilarGroupVo.SimilarItemVo route = d.similarItems.get(d.matchCount);
            if (d.matchCount - 1 >= 0) {
                SimilarGroupVo.SimilarItemVo prevRoute = d.similarItems.get(d.matchCount - 1);
                // The arrow compares distance divided by moving time for this run and the run
                // before it. Example: 5000/1500 ≈ 3.33 before and 5000/1800 ≈ 2.78 now, so the
                // earlier value is larger and the down arrow shows; equal values show neither
                // arrow.
                float prevPace = prevRoute.distance / prevRoute.movingTime;
                float pace = route.distance / route.movingTime;

                if (prevPace > pace) {
                    holder.downImage.setVisibility(View.VISIBLE);
                    holder.upImage.setVisibility(View.GONE);
                } else if (prevPace < pace) {
                    holder.downImage.setVisibility(View.GONE);
                    holder.upImage.setVisibility(View.VISIBLE);
                } else {
                    holder.downImage.setVisibility(View.GONE);
                    holder.upImage.setVisibility(View.GONE);
                }
            } else {
                // When matchCount is 0 there is no earlier run, so neither arrow shows.
                holder.downImage.setVisibility(View.GONE);
                holder.upImage.setVisibility(View.GONE);
            }

            // Odd rows get a fixed colour and even rows get the up_view_bg resource, so the map
            // backgrounds alternate.
            if (position % 2 == 1) {
                holder.mapView.setBackgroundColor(0xE004133B);
            } else {
                holder.mapView.setBackgroundColor(getResources().getColor(R.color.up_view_bg));
            }

            MapOverlayVo overlay = routeDataMap.get(route.uuid);
            // A run with no built overlay hides both the map drawing and the line view.
            if (overlay == null) {
                holder.mapView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.mapView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                // The ratio argument is 0 for every row.
                float ratio = 0;
                holder.mapView.setRouteData(overlay.path, overlay.startPoint, overlay.endPoint, ratio, overlay.offsetX, overlay.offsetY);
                holder.lineView.setBounds(route.pathBounds);
            }

            // Only the top row gets the selection drawable beside its count; other rows clear it,
            // because holders are reused.
            if (position == 0) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_my_route_select);
                holder.numText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            } else {
                holder.numText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }

            // Date and pace come from the run at matchCount unless that run is also the best one
            // (sortOrder); then the run before it is used. An index of -1, as with matchCount 0,
            // falls back to 0. Example: matchCount 2 with sortOrder 2 shows item 1.
            int index = d.matchCount;
            if (d.sortOrder == index) {
                index--;
                if (index < 0 || index >= d.similarItems.size()) {
                    index = 0;
                }
            }
            SimilarGroupVo.SimilarItemVo detail = d.similarItems.get(index);
            bindDateAndPace(detail, holder.dateText, holder.paceText);

            // A new listener is created on each bind, tying the click to this row's current group.
            holder.rootLayout.setOnClickListener(new RouteClickListener(this, d));
        }

        @Override
        public RouteAdapter.RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_analysis_route, parent, false);
            return new RouteViewHolder(view);
        }

        private void bindDateAndPace(SimilarGroupVo.SimilarItemVo route, TextView dateText, TextView paceText) {
            // There are three date forms: the today string, the week-date format within the
            // current year, and the month-day format for earlier years, all judged against now.
            calendar.setTime(new Date(route.endDate));
            if (DateTimeUtils.isSameDay(now, calendar.getTime())) {
                dateText.setText(getString(R.string.today));
            } else if (DateTimeUtils.isSameYear(now, calendar.getTime())) {
                dateText.setText(timeFormat.format(calendar.getTime()));
            } else {
                dateText.setText(dateFormat.format(calendar.getTime()));
            }

            // The value goes through WorkoutUtils.paceOrZero with the unit system and is then
            // formatted as time; the unitLabel from the last updateViews is appended.
            float secondsPerKm = route.distance / (route.movingTime / 1000);
            paceText.setText(WorkoutUtils.formatTime((int) WorkoutUtils.paceOrZero(secondsPerKm, unitSystem), false) + "/" + unitLabel);
        }

        public class RouteViewHolder extends RecyclerView.ViewHolder {

            LocationTrackerSimilarLineView lineView;
            ReportUpMapView mapView;
            TextView nameText;
            TextView numText;
            TextView dateText;
            TextView paceText;
            ImageView upImage;
            ImageView downImage;
            View divider;
            ConstraintLayout rootLayout;

            public RouteViewHolder(View itemView) {
                super(itemView);

                rootLayout = itemView.findViewById(R.id.constrain_layout);
                lineView = itemView.findViewById(R.id.location_lv);
                mapView = itemView.findViewById(R.id.upmapview);
                nameText = itemView.findViewById(R.id.name_tv);
                numText = itemView.findViewById(R.id.num_tv);
                dateText = itemView.findViewById(R.id.date_tv);
                paceText = itemView.findViewById(R.id.pace_tv);
                downImage = itemView.findViewById(R.id.down_iv);
                upImage = itemView.findViewById(R.id.up_iv);
                divider = itemView.findViewById(R.id.line);

                // The line view and map view are set up once, when the holder is built, so each
                // bind only changes their data.
                lineView.onCreate(null);
                paceText.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(itemView.getContext()));

                // Start and end markers load as 9dp squares, and the path is drawn 3dp wide with a
                // four-colour shader.
                int w = DensityUtils.dpToPx(context, 9);
                mapView.loadStartPointBitmap(context, R.drawable.ic_point_start_blue, w, w);
                mapView.loadEndPointBitmap(context, R.drawable.ic_point_end_red, w, w);

                mapView.setLineWidth(DensityUtils.dpToPx(context, 3));
                mapView.setPathShaderColor(new int[]{0xFF7BFF80,
                        0xFF7BBEFF,
                        0xFF7BFF80,
                        0xFFFFFB7B});
            }
        }
    }

    /**
     * The concurrent containers let clone iterate them without ConcurrentModificationException,
     * even if they are changed at the same time.
     */
    private static class RouteData {
        List<SimilarGroupVo> similarGroups = new CopyOnWriteArrayList<>();
        Map<String, MapOverlayVo> routeMap = new ConcurrentHashMap<>();

        @Override
        public RouteData clone() {
            RouteData ret = new RouteData();
            ret.similarGroups.addAll(similarGroups);
            ret.routeMap.putAll(routeMap);
            return ret;
        }
    }

    /**
     * Collects groups from cursor rows and produces a RouteData. isAvailable must run before
     * matches, because it creates the collections and the similarTypes lookup that matches uses.
     * canShow then turns what matches gathered into result.
     */
    public static class RouteDataLoader extends MainActivity.CallbackEntry {

        /**
         * groupList keeps groups in order of first appearance, and groupsByType finds a group by
         * its similar_type value.
         */
        List<SimilarGroupVo> groupList;
        Map<Integer, SimilarGroupVo> groupsByType;
        /**
         * Holds each group's smallest seconds-per-distance value seen so far.
         */
        Map<Integer, Float> minPaceByType;
        /**
         * Its keys, the group numbers as strings, decide which similar_type values count as
         * groups.
         */
        JSONObject similarTypes;
        RouteData result = new RouteData();
        private int lineWidth;
        private int width;
        private int height;

        public RouteDataLoader(int overlayW, int overlayH, int lineWidth) {
            this.height = overlayH;
            this.width = overlayW;
            this.lineWidth = lineWidth;
        }

        @Override
        public String getKey() {
            return "MyRouteFragment";
        }

        @Override
        public boolean isAvailable(Context context) {
            // Starts a fresh result instead of clearing the old one, so a RouteData already copied
            // elsewhere is left as it was. Always returns true.
            result = new RouteData();
            groupList = new ArrayList<>();
            minPaceByType = new HashMap<>();
            groupsByType = new HashMap<>();
            similarTypes = NameValidator.getSimilarContent(context);
            return true;
        }

        @Override
        public boolean matches(Context context, Cursor cursor) {

            if (cursor == null) {
                return false;
            }

            // Rows whose similar_type is negative or not a key of similarTypes are skipped but
            // still return true; only a null cursor returns false.
            int groupIndex = cursor.getInt(cursor.getColumnIndex("similar_type"));

            if (similarTypes.has("" + groupIndex) && groupIndex >= 0) {

                SimilarGroupVo similarGroup;
                // The first row of a type creates its group with matchCount 0 and a best value of
                // 999999, so that row normally becomes the best.
                if (groupsByType.containsKey(groupIndex)) {
                    similarGroup = groupsByType.get(groupIndex);
                } else {
                    similarGroup = new SimilarGroupVo();
                    similarGroup.groupIndex = groupIndex;
                    similarGroup.matchCount = 0;

                    groupsByType.put(groupIndex, similarGroup);
                    groupList.add(similarGroup);
                    minPaceByType.put(groupIndex, 999999f);
                }

                if (similarGroup == null) {
                    return true;
                }

                SimilarGroupVo.SimilarItemVo itemVo = SimilarGroupVo.SimilarItemVo.fromCursor(context, cursor);
                similarGroup.similarItems.add(itemVo);

                // A lower (movingTime/1000)/distance means a faster run; a strictly smaller value
                // stores the new item's index as sortOrder. Example: items with values 300, 280
                // and 290 end with sortOrder 1, and a tie keeps the earlier index.
                if (minPaceByType.get(groupIndex) > (itemVo.movingTime / 1000) / itemVo.distance) {
                    minPaceByType.put(groupIndex, (itemVo.movingTime / 1000) / itemVo.distance);
                    similarGroup.sortOrder = similarGroup.similarItems.size() - 1;
                }
            }

            return true;
        }

        @Override
        public boolean canShow(Context c) {
            // temps is reused as scratch space for each group's reversed items.
            List<SimilarGroupVo.SimilarItemVo> temps = new ArrayList<>();

            int unitSystem = WorkoutUtils.getUnitType(c);

            for (SimilarGroupVo g : groupList) {
                // Groups with a single run are left out of the result.
                if (g.similarItems.size() > 1) {
                    temps.clear();

                    // reverse the items and remap the stored indexes to the new order
                    int best = g.sortOrder;
                    int match = g.matchCount;
                    // Example: for items A, B, C with sortOrder 1 and matchCount 0, the loop
                    // visits C, B, A. sortOrder stays 1 and matchCount becomes 2, so it still
                    // points at A.
                    for (int i = g.similarItems.size() - 1; i >= 0; i --) {
                        if (g.sortOrder == i) {
                            best = temps.size();
                        }
                        if (g.matchCount == i) {
                            match = temps.size();
                        }
                        temps.add(g.similarItems.get(i));
                    }
                    g.sortOrder = best;
                    g.matchCount = match;
                    // The name is looked up in similarTypes by group number. values holds smoothed
                    // paces computed over the reversed items in the current unit.
                    g.name = NameValidator.getNameFromJson(c, similarTypes, g.groupIndex);

                    g.similarItems.clear();
                    g.similarItems.addAll(temps);
                    g.values = PolyFit.computeSmoothedPaces(unitSystem, g.similarItems);
                    // Groups are added to result in the order they first appeared in the cursor.
                    result.similarGroups.add(g);
                }
            }

            // Only the run at matchCount gets a drawn path, sized by the loader's width, height
            // and lineWidth and keyed by its uuid. A matchCount outside the list builds no path,
            // and that row's map stays hidden.
            for (SimilarGroupVo g : result.similarGroups) {
                if (g.similarItems.size() > g.matchCount) {
                    SimilarGroupVo.SimilarItemVo route = g.similarItems.get(g.matchCount);
                    result.routeMap.put(route.uuid, RoutePathUtils.buildPath(route.route.getPoints(), width, height, lineWidth, route.pathBounds));
                }
            }

            // Returns true even when no group qualified.
            return true;
        }
    }
}
