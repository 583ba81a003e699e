/*
 * Shows a group of similar workouts as a path chart above a list in reverse order, marking the
 * current run and the best record. loadIntentData reads the extras and starts SimilarLoadRunnable
 * on a new thread. bindData then wires the chart and list, or closes the screen when the group is
 * missing or empty. selectedIndex and bestIndex are indices into groupVo.similarItems; the adapter
 * turns them into reversed list positions. selectItem keeps the chart selection and the list
 * highlight in step.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.SimilarPathChart;
import running.tracker.gps.map.vo.SimilarGroupVo;

public class BestRecordActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView backButton;
    private running.tracker.gps.map.views.SimilarPathChart pathChart;
    private RecyclerView recyclerView;
    private LinearLayout chartContainer;
    private View whiteView;
    private BestRecordAdapter adapter;
    private TextView titleView;
    SimilarGroupVo groupVo;
    /**
     * Index into groupVo.similarItems, not a list position; the adapter maps it with
     * indexToPosition.
     */
    int selectedIndex = 0;
    private int bestIndex = 0;
    private String unitLabel = "";
    int unit;
    boolean goMax;

    public static void start2(Activity activity, int typeIndex, boolean isMax)
    {
        Intent intent = new Intent(activity, BestRecordActivity.class);
        // Both extras are read back in loadIntentData; a missing type_index defaults to 0 and a
        // missing type_go_max to false.
        intent.putExtra("type_index", typeIndex);
        intent.putExtra("type_go_max", isMax);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    final void finishWithAnimation()
    {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void loadIntentData()
    {
        int typeIndex = getIntent().getIntExtra("type_index", 0);
        goMax = getIntent().getBooleanExtra("type_go_max", false);

        // Loading runs on a separate thread; the runnable keeps the activity so it can report
        // results.
        new Thread(new SimilarLoadRunnable(this, typeIndex)).start();
    }

    private void setupList()
    {
        adapter = new BestRecordActivity.BestRecordAdapter(groupVo.similarItems);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    final void updateUnitLabel()
    {
        // Any nonzero unit value selects miles; only 0 selects km.
        if (unit != 0)
        {
            unitLabel = getString(R.string.unit_miles);
            return;
        }

        unitLabel = getString(R.string.unit_km);
    }

    final void bindData()
    {
        // Without at least one similar item there is nothing to draw, so the screen closes
        // instead.
        if (groupVo != null && groupVo.similarItems != null && groupVo.similarItems.size() > 0)
        {
            // The selected and best markers come from matchCount and sortOrder, both used as
            // indices into similarItems.
            selectedIndex = groupVo.matchCount;
            bestIndex = groupVo.sortOrder;
            titleView.setText(groupVo.name);
            backButton.setOnClickListener(this);
            unit = WorkoutUtils.getUnitType(this);

            pathChart.setData(SimilarPathChart.buildChartData(groupVo), unit, true, true);
            pathChart.setOnItemClickListener(new SimilarPathListener(this));
            setupList();

            // Posting queues the runnable on the chart's message queue, so it runs after the
            // current pass rather than right away.
            pathChart.post(new BestRecordRefreshRunnable(this));
            return;
        }

        finishWithAnimation();
    }

    @Override
    public void initStatusBar()
    {
        UiUtils.setStatusBarColor2(this, 0xFF0343C6, false);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.ic_back)
        {
            finishWithAnimation();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishWithAnimation();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews()
    {
        backButton = findViewById(R.id.ic_back);
        pathChart = findViewById(R.id.similar_path_chart);
        recyclerView = findViewById(R.id.recyclerview);
        chartContainer = findViewById(R.id.chart_ll);
        whiteView = findViewById(R.id.white_view);
        titleView = findViewById(R.id.title_tv);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_bestrecord;
    }

    @Override
    public void initData()
    {
        // The chart takes 40% of the screen height, for example 800 px on a 2000 px screen.
        chartContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (DensityUtils.getScreenHeight(this) * 0.4)));
        int whiteHeight = (int) (DensityUtils.getScreenHeight(this) * 0.05);
        int height;

        // The white spacer is 5% of the screen height, capped at 50 dp. On a 2000 px screen that
        // gives 100 px: at density 3 the cap is 150 px, so 100 px is kept; at density 1.5 the cap
        // is 75 px, so 75 px is used.
        if (whiteHeight > DensityUtils.dpToPx(this, 50.0F))
        {
            height = DensityUtils.dpToPx(this, 50.0F);
        }
        else
        {
            height = whiteHeight;
        }

        whiteView.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        // Loading starts only after both heights have been set.
        loadIntentData();
    }

    class BestRecordAdapter extends RecyclerView.Adapter<BestRecordAdapter.BestRecordViewHolder>
    {
        final BestRecordActivity activity = BestRecordActivity.this;
        private Calendar calendar = Calendar.getInstance();
        private SimpleDateFormat timeFormat;
        private SimpleDateFormat dateFormat;
        private Date now;
        private ArrayList<SimilarGroupVo.SimilarItemVo> items;
        /**
         * Reverse of indexToPosition. With three source items, position 0 maps to index 2 and
         * position 2 maps to index 0.
         */
        Map<Integer, Integer> positionToIndex;
        private Map<Integer, Integer> indexToPosition;

        public BestRecordAdapter(ArrayList<SimilarGroupVo.SimilarItemVo> vo)
        {
            timeFormat = DateTimeUtils.getTimeFormat(BestRecordActivity.this);
            dateFormat = DateTimeUtils.getDateFormat(BestRecordActivity.this);
            now = new Date();
            items = new ArrayList<>();
            positionToIndex = new HashMap<>();
            indexToPosition = new HashMap<>();

            // Items are listed in reverse order; both maps translate between list position and source index.
            for (int i = vo.size() - 1; i >= 0; i--)
            {
                items.add(vo.get(i));
                positionToIndex.put(items.size() - 1, i);
                indexToPosition.put(i, items.size() - 1);
            }
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        /**
         * Unboxes the map value, so an index that is not in the map throws; selectItem catches
         * this around its scroll call.
         */
        public int getPosition(int index)
        {
            return indexToPosition.get(index);
        }

        @Override
        public BestRecordAdapter.BestRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new BestRecordAdapter.BestRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bestrecord_path_workout, parent, false));
        }

        @Override
        public void onBindViewHolder(BestRecordAdapter.BestRecordViewHolder holder, int position)
        {
            SimilarGroupVo.SimilarItemVo item = null;

            try
            {
                // Out-of-range positions are caught, and the row is then left unbound.
                item = items.get(position);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (item == null)
            {
                return;
            }

            boolean foundState = false;

            // Position 0, which holds the last source item, acts as the header row: it gets a
            // white root background and shows the "mins" unit and date title. All other rows hide
            // those two labels.
            if (position == 0)
            {
                holder.rootLayout.setBackgroundColor(-1);

                holder.paceUnitView.setVisibility(View.VISIBLE);
                holder.dateTitleView.setVisibility(View.VISIBLE);
                holder.paceUnitView.setText(getString(R.string.mins));
            }
            else
            {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.paceView.setVisibility(View.VISIBLE);
                holder.paceUnitView.setVisibility(View.GONE);
                holder.dateTitleView.setVisibility(View.GONE);
            }

            // The selected row gets the highlight colour and the "this run" icon. If the same row
            // is also the best record, the best icon below replaces it, because it is set
            // afterwards.
            if (indexToPosition.get(selectedIndex).intValue() == position)
            {
                foundState = true;
                holder.background.setBackgroundColor(-1444865);
                holder.typeIcon.setImageResource(R.drawable.ic_this_run);
                holder.typeIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.background.setBackgroundColor(-1);
            }

            if (indexToPosition.get(bestIndex).intValue() == position)
            {
                foundState = true;
                holder.typeIcon.setImageResource(R.drawable.ic_best_record);
                holder.typeIcon.setVisibility(View.VISIBLE);
            }

            // The icon stays visible only on the selected row or the best row; every other row
            // hides it.
            holder.typeIcon.setVisibility(foundState ? View.VISIBLE : View.GONE);

            calendar.setTime(new Date(item.endDate));

            // Dates in the current year use dateFormat; older dates use timeFormat.
            if (DateTimeUtils.isSameYear(now, calendar.getTime()))
            {
                holder.dateView.setText(dateFormat.format(calendar.getTime()));
            }
            else
            {
                holder.dateView.setText(timeFormat.format(calendar.getTime()));
            }

            // The cast applies before the division, so movingTime is truncated to an int and then
            // turned into seconds, for example 1,805,000 ms gives 1805 s.
            holder.paceView.setText(WorkoutUtils.formatTime((int) item.movingTime / 1000, true));

            String workoutId = item.uuid;
            holder.background.setOnClickListener(new RecordItemClickListener(this, workoutId, position));
        }

        class BestRecordViewHolder extends RecyclerView.ViewHolder
        {
            ConstraintLayout rootLayout;
            TextView dateView;
            TextView paceView;
            ImageView typeIcon;
            TextView paceUnitView;
            TextView dateTitleView;
            View background;

            public BestRecordViewHolder(View itemView)
            {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.constrain_layout);
                dateView = itemView.findViewById(R.id.date_tv);
                paceView = itemView.findViewById(R.id.pace_tv);
                typeIcon = itemView.findViewById(R.id.type_iv);
                paceUnitView = itemView.findViewById(R.id.pace_unit_tv);
                dateTitleView = itemView.findViewById(R.id.date_title_tv);
                background = itemView.findViewById(R.id.bg_ll);
            }
        }
    }

    /**
     * position is a source index. When the call comes from the chart, the chart is not told again,
     * so it does not receive its own selection back. The list is redrawn and then scrolled to the
     * reversed position.
     */
    final void selectItem(int position, boolean fromChart)
    {
        selectedIndex = position;

        if (!fromChart)
        {
            pathChart.setItemClick(selectedIndex);
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();

            try
            {
                recyclerView.smoothScrollToPosition(adapter.getPosition(selectedIndex));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
