/*
 * Shows per-split pace as a vertical stack: a header row, a RecyclerView of horizontal bars
 * filling the remaining height, and a footer with average and maximum pace. Every constructor
 * builds these three children through init. setData then supplies the segments, picks labels from
 * the chart mode and unit setting, sets the base bar width from a measured pace text, and posts a
 * layout runnable. PaceAdapter reads the shared fields paces, chartMode, timeBased, minBarWidth,
 * barScale and selectedIndex on every bind, so they must be set before rows are rebound;
 * setItemClick moves the highlight and scrolls to it.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.SplitSegment;

public class HorizontalPaceChart extends LinearLayout {

    List<SplitSegment> paces = new ArrayList<>();
    RecyclerView recyclerView;
    PaceAdapter adapter;
    /**
     * Pixels added per unit of relativeSpeed on top of minBarWidth in each row; while it stays 0,
     * every bar is exactly minBarWidth wide.
     */
    float barScale = 0;
    /**
     * Base bar width in pixels: 60dp from init until setData replaces it with 18dp plus the
     * measured width of the marker-2 pace text.
     */
    float minBarWidth = 0;
    float itemHeight = 0;
    float headHeight = 0;
    float bottomHeight = 0;

    private Paint paint;
    /**
     * Unit setting, read once in init; nonzero switches the mode-0 headers to miles and is passed
     * to the average pace conversion.
     */
    private int useMiles;

    TextView maxNumTv;
    TextView avgNumTv;
    TextView headNumTv;

    TextView headPaceTv;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * Modes 0 and 2 label rows with distance ranges and mode 1 with a time value; only mode 0
     * honours the miles setting in the header.
     */
    private int chartMode = 0;

    String meterAbbr;

    public HorizontalPaceChart(Context context) {
        super(context);
        init();
    }

    public HorizontalPaceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalPaceChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Row drawn with the highlight color; -1 highlights none.
     */
    int selectedIndex = -1;

    /**
     * Rebinds every row so the old highlight is cleared and the new one drawn, then scrolls
     * smoothly; init always builds recyclerView, so it is non-null here.
     */
    public void setItemClick(int index) {
        selectedIndex = index;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        recyclerView.smoothScrollToPosition(selectedIndex);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Inflated unattached so init can add it last, below the list; it stores the average and
     * maximum value views that setData fills, so setData depends on this having run.
     */
    private View createBottomView() {
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.item_hpace_chart_bottom, this, false);
        if (getContext() == null) {
            return bottomView;
        }
        TextView avgTv = bottomView.findViewById(R.id.avg_tv);
        TextView maxTv = bottomView.findViewById(R.id.max_tv);
        avgTv.setText(getContext().getString(R.string.average_pace));
        maxTv.setText(getContext().getString(R.string.maximum_pace));
        avgNumTv = bottomView.findViewById(R.id.avg_num_tv);
        maxNumTv = bottomView.findViewById(R.id.max_num_tv);

        avgNumTv.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getContext()));
        maxNumTv.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(getContext()));

        // Height comes from bottomHeight, which init loads before calling this method.
        bottomView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight));
        return bottomView;
    }

    private View createHeadView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_hpace_chart_head, this, false);
        headNumTv = headView.findViewById(R.id.num);
        headPaceTv = headView.findViewById(R.id.pace_tv);
        // Height comes from headHeight, which init reads before building this view.
        headView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight));
        return headView;
    }

    private RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // Zero height with weight 1 lets the list take whatever height the header and footer
        // leave.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        rlp.weight = 1;
        recyclerView.setLayoutParams(rlp);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so the list takes no part in nested scrolling with an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PaceAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Kilometre texts by default, miles when chartMode is 0 and useMiles is nonzero, a duration
     * title for mode 1 with the pace header still per kilometre, kilometres for mode 2. Returns
     * early if the header views are not yet set.
     */
    private void updateUnitLabels() {
        if (headNumTv == null || getContext() == null) {
            return;
        }
        String numStr = getContext().getString(R.string.unit_km);
        String paceStr = getContext().getString(R.string.pace).toUpperCase() + "(" + getContext().getString(R.string.unit_min_km).toLowerCase() + ")";
        if (getContext() != null) {
            if (chartMode == 0) {
                if (useMiles != 0) {
                    numStr = getContext().getString(R.string.unit_miles);
                    paceStr = getContext().getString(R.string.pace).toUpperCase() + "(" + getContext().getString(R.string.unit_min_miles).toLowerCase() + ")";
                }
            } else if (chartMode == 1) {
                numStr = getContext().getString(R.string.time_duration).toUpperCase();
            }
        }

        headPaceTv.setText(paceStr);
        headNumTv.setText(numStr);
    }

    private void init() {
        meterAbbr = getContext().getString(R.string.abbre_meter);
        // Dashed blue stroke, 0.5dp wide, with dashes and gaps of 2dp each.
        paint = new Paint();
        paint.setColor(Color.parseColor("#0076ff"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 0.5f));
        paint.setAntiAlias(true);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DensityUtils.dpToPx(getContext(), 2), DensityUtils.dpToPx(getContext(), 2)}, 0);
        paint.setPathEffect(dashPathEffect);

        // Heights are read before any child is created because the header and footer size
        // themselves from headHeight and bottomHeight; children are then added as header, list,
        // footer.
        itemHeight = getContext().getResources().getDimension(R.dimen.hpace_chart_item_height);
        headHeight = getContext().getResources().getDimension(R.dimen.hpace_chart_head_height);
        bottomHeight = getContext().getResources().getDimensionPixelSize(R.dimen.chart_bottom_height);
        minBarWidth = DensityUtils.dpToPx(getContext(), 60f);
        useMiles = WorkoutUtils.getUnitType(getContext());
        setOrientation(LinearLayout.VERTICAL);
        addView(createHeadView());
        recyclerView = createRecyclerView();
        addView(recyclerView);
        addView(createBottomView());
    }

    private boolean timeBased = true;

    /**
     * A null or empty list is ignored and earlier data stays. In mode 1, timeBased is true when
     * the last segment's endDistance is below 3600: with 1800 rows use the seconds formula in
     * onBindViewHolder, with 5400 the minute formula.
     */
    public void setData(int selected, List<SplitSegment> paces, int chartMode, float avgSpeed) {
        if (paces != null && paces.size() > 0) {
            selectedIndex = selected;
            this.chartMode = chartMode;
            if (chartMode == 1) {
                SplitSegment segment = paces.get(paces.size() - 1);
                timeBased = segment.endDistance < 3600;
            } else {
                timeBased = true;
            }
            this.paces = paces;
            float maxPace = 0;
            float minPace = 0;
            // Marker 1 supplies the maximum pace and marker 2 the minimum; if several segments
            // share a marker the last one wins, and a missing marker leaves 0.
            for (SplitSegment pace : this.paces) {
                if (pace.marker == 1) {
                    maxPace = pace.pace;
                } else if (pace.marker == 2) {
                    minPace = pace.pace;
                }
            }
            String avgPaceStr = WorkoutUtils.formatTime((int) WorkoutUtils.paceOrZero(avgSpeed, useMiles), true);
            avgNumTv.setText(avgPaceStr);
            // Pace is multiplied by 60 before the int cast, so a pace of 5.5 becomes 330 for
            // formatTime.
            maxNumTv.setText(WorkoutUtils.formatTime((int) (maxPace * 60), false));
            TextPaint paint = new TextPaint();
            paint.setTextSize(DensityUtils.dpToPx(getContext(), 17));
            paint.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
            // the bar's minimum width fits the text of the segment with marker 2
            String minPaceStr = WorkoutUtils.formatTime((int) (minPace * 60), false).toLowerCase();
            // Example: a text measuring 90 px plus 18dp of 54 px gives minBarWidth 144 px, so the
            // marker-2 bar is wide enough for its label.
            minBarWidth = DensityUtils.dpToPx(getContext(), 18) + (int) paint.measureText(minPaceStr);
            updateUnitLabels();
            // Queued on the view's message queue instead of run now, so it runs after this call
            // has returned on the UI thread.
            post(new HorizontalPaceChartLayoutRunnable(this));
        }
    }

    /**
     * Binds one SplitSegment per row: a range or time label, the elevation change, the pace text,
     * and a bar whose width and background come from the segment.
     */
    class PaceAdapter extends RecyclerView.Adapter<PaceAdapter.PaceViewHolder> {
        /**
         * Outer chart reference, reachable through the adapter that
         * HorizontalPaceItemClickListener receives.
         */
        final HorizontalPaceChart chart = HorizontalPaceChart.this;

        @Override
        public PaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hpace_chart, parent, false);
            return new PaceViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PaceViewHolder holder, final int position) {
            // Leaves the row unchanged when the position has no segment or the segment is null.
            if (paces == null || paces.size() == 0 || position >= paces.size()) {
                return;
            }
            SplitSegment pace = paces.get(position);
            if (pace == null) {
                return;
            }
            if (chartMode == 0 || chartMode == 2) {
                // The first row starts at 0 and every later row at the previous segment's
                // endDistance, so ends 1.0 and 2.0 give rows 0 to 1.0 and 1.0 to 2.0.
                int prevPosition = position - 1;
                float startDistance = 0;
                if (prevPosition >= 0) {
                    SplitSegment prev = paces.get(prevPosition);
                    if (prev != null) {
                        startDistance = prev.endDistance;
                    }
                }
                holder.numTv.setText(WorkoutUtils.formatFloatOneDecimal(startDistance) + "-" + WorkoutUtils.formatFloatOneDecimal(pace.endDistance));
            } else {
                if (timeBased) {
                    holder.numTv.setText(WorkoutUtils.formatMinSec((long) (pace.endDistance * 1000)));
                } else {
                    // The cast applies before the multiplication, so endDistance is truncated
                    // first: 4000.7 gives 4000 * 1000 / 60 = 66666 by long division.
                    holder.numTv.setText(WorkoutUtils.formatMinSec((long) pace.endDistance * 1000 / 60));
                }
            }
            // The sign of delta only picks the icon; the text shows the truncated absolute value,
            // so -12.7 shows 12 with the down arrow, and 0 passes icon 0, which shows none.
            holder.elevTv.setText(String.valueOf(((int) Math.abs(pace.delta)) + meterAbbr));
            int elevIcon = 0;
            if (pace.delta > 0) {
                elevIcon = R.drawable.ic_elev_up;
            } else if (pace.delta < 0) {
                elevIcon = R.drawable.ic_elev_down;
            }
            holder.elevTv.setCompoundDrawablesRelativeWithIntrinsicBounds(elevIcon, 0, 0, 0);
            holder.paceTv.setText(WorkoutUtils.formatTime((int) (pace.pace * 60f), false).toLowerCase());
            // Width is minBarWidth + barScale * relativeSpeed, truncated to int: 144 + 2 * 50
            // gives 244 px.
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams((int) (minBarWidth + (barScale * (pace.relativeSpeed))), LayoutParams.MATCH_PARENT);
            holder.progressView.setLayoutParams(llp);
            // Markers 1 and 2 get their own backgrounds, matching the maximum and minimum that
            // setData picks from the same markers.
            if (pace.marker == 0) {
                holder.progressView.setBackgroundResource(R.drawable.bg_item_char_pace);
            } else if (pace.marker == 2) {//最快或者最慢
                holder.progressView.setBackgroundResource(R.drawable.bg_item_char_pace_min);
            } else if (pace.marker == 1) {
                holder.progressView.setBackgroundResource(R.drawable.bg_item_char_pace_max);
            }

            // Both branches set a color because rows are recycled and would otherwise keep another
            // row's color.
            if (selectedIndex == position) {
                holder.itemView.setBackgroundColor(0x1264ACF1);
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // A new listener on each bind carries this row's position.
            holder.itemView.setOnClickListener(new HorizontalPaceItemClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            return paces.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's views so binds avoid repeated findViewById lookups.
         */
        class PaceViewHolder extends RecyclerView.ViewHolder {
            TextView numTv;
            View progressView;
            TextView paceTv;
            TextView elevTv;
            View itemView;

            public PaceViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                numTv = itemView.findViewById(R.id.num);
                progressView = itemView.findViewById(R.id.progress);
                paceTv = itemView.findViewById(R.id.pace_tv);
                elevTv = itemView.findViewById(R.id.elev_tv);
            }
        }
    }

}
