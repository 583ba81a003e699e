/*
 * Shows the day's water intake against a goal, using a horizontal snapping strip of cup sizes, a
 * grid of cups for drinks taken plus cups still needed, and a progress view with totals.
 * setupViews builds the size strip and then the cup grid, and the grid setup calls
 * refreshProgress; onResume calls it again. refreshProgress reads the unit, the goal, the selected
 * size position and the drink list from WaterGoalStore, then rebuilds every cup and label. Drinks
 * and the selected size are stored as positions into the two parallel size arrays, so the same
 * position gives ml or fl oz depending on the unit.
 */
package unnamed;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.WaterGoalStore;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.TypefaceManager;
import running.tracker.gps.map.views.WaterProgressView;

public class WaterGoalFragment extends BaseFragment {
    // Empty in the first commit, which crashed the ml cup list. Drinks are stored as positions, so
    // each entry is the fl oz cup at the same position in ml (1 fl oz = 29.5735 ml).
    public static int[] cupSizesMl = new int[]{177, 207, 237, 266, 296, 325, 355, 384, 414, 444, 473, 503, 532, 562, 591, 621, 651, 680, 710};
    /**
     * Same length as cupSizesMl, so positions clamped against the ml array can index either array.
     */
    public static int[] cupSizesOz = new int[]{6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
    RecyclerView mlCupRecyclerView;
    private CupAdapter cupAdapter;
    private RecyclerView cupRecyclerView;
    private ImageView goalIcon;
    private TextView goalDrinkText;
    private TextView nowDrinkText;
    private WaterProgressView progressView;
    private CupMlAdapter mlAdapter;
    /**
     * Goal and total hold amounts in the current unit, which is fl oz when unit is 1, despite the
     * Ml suffix.
     */
    private int goalMl;
    private int totalDrankMl;
    private List<CupItem> cups = new ArrayList();
    /**
     * 0 selects millilitres and 1 fluid ounces, as the size lookups and formatting compare it.
     */
    int unit;
    /**
     * Pixels left over when the half-screen gap is split into whole size items;
     * CupSpacingDecoration adds them as edge padding.
     */
    private int cupMarginOffset;

    /**
     * Returns the stored selected size position unclamped; refreshProgress clamps its own copy.
     */
    final int currentCupIndex() {
        return WaterGoalStore.getInstance().getSelectMlPosition(this.getActivity());
    }

    private void setupCupList() {
        int margin = (int) this.getResources().getDimension(R.dimen.water_goal_cup_layout_margin);
        int cupW = (int) this.getResources().getDimension(R.dimen.water_goal_cup_width);
        int DEFAULT_WIDTH = DensityUtils.getScreenWidth(this.getActivity());
        // Column count is how many cup widths fit across the screen minus both margins: a 1080 px
        // screen, 40 px margins and 100 px cups give 10 columns.
        int canvasWidth = (DEFAULT_WIDTH - margin * 2) / cupW;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), canvasWidth);
        this.cupRecyclerView.setLayoutManager(gridLayoutManager);
        this.cupRecyclerView.setAdapter(this.cupAdapter = new CupAdapter(this.unit, new CupClickListener(this)));
        // Runs after the adapter is set, so the new adapter receives the cup list at once.
        this.refreshProgress();
    }

    private void setupMlList() {
        int DEFAULT_WIDTH = DensityUtils.getScreenWidth(this.getActivity());
        int intCupW = (int) this.getResources().getDimension(R.dimen.water_goal_cupml_width_size);
        // Gap from the screen's left edge to the left side of a centred size item. With a 1080 px
        // screen and 200 px items the gap is 440, which gives an offset of 40 and 2 placeholders
        // at each end.
        int layoutPlaceholderSize = DEFAULT_WIDTH / 2 - intCupW / 2;
        this.cupMarginOffset = layoutPlaceholderSize % intCupW;
        int endSpaceCount = layoutPlaceholderSize / intCupW;
        int placeholderCount = (layoutPlaceholderSize - this.cupMarginOffset) / intCupW;
        // Orientation 0 is horizontal, and the snap helper settles the item nearest the centre
        // into place.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), 0, false);
        this.mlCupRecyclerView.setLayoutManager(linearLayoutManager);
        (new androidx.recyclerview.widget.LinearSnapHelper()).attachToRecyclerView(this.mlCupRecyclerView);
        // Entries of -1 are blank placeholders that let the first and last real sizes scroll to
        // the centre; other entries are positions into the size arrays.
        List<Integer> layoutList = new ArrayList();

        int cups;
        for(cups = 0; cups < endSpaceCount; ++cups) {
            layoutList.add(-1);
        }

        cups = this.unit == 0? cupSizesMl.length: cupSizesOz.length;

        int i;
        for(i = 0; i < cups; ++i) {
            layoutList.add(i);
        }

        for(i = 0; i < placeholderCount; ++i) {
            layoutList.add(-1);
        }

        this.mlCupRecyclerView.setAdapter(this.mlAdapter = new CupMlAdapter(this.unit, layoutList, new PlanPageSelectListener(this, layoutList, intCupW)));
        CupSpacingDecoration cupSpacingDecoration = new CupSpacingDecoration(this.cupMarginOffset);
        this.mlCupRecyclerView.addItemDecoration(cupSpacingDecoration);
        // Scrolling by whole item widths brings the stored size to the centre, because the leading
        // placeholders plus the decoration offset exactly fill the left gap.
        this.mlCupRecyclerView.smoothScrollBy(this.currentCupIndex() * intCupW, 0);
        this.mlCupRecyclerView.addOnScrollListener(new WaterCupScrollListener(this, intCupW));
    }

    final void refreshProgress() {
        // Skips all work when the fragment is detached, as the method needs the activity,
        // resources and views.
        if(!this.isAdded()) {
            return;
        }
        this.unit = WorkoutUtils.getUnitType(this.getActivity());
        this.cups.clear();
        this.totalDrankMl = 0;
        this.goalMl = WaterGoalStore.getInstance().getDrinkAmount(this.getActivity(), this.unit);
        int defaultSizes = WaterGoalStore.getInstance().getSelectMlPosition(this.getActivity());
        // The selected position is clamped to the size arrays' range, using the ml array's length
        // for both units.
        if(defaultSizes < 0) {
            defaultSizes = 0;
        }

        int[] sizes = cupSizesMl;
        if(defaultSizes >= sizes.length) {
            defaultSizes = sizes.length - 1;
        }

        if(this.unit == 1) {
            defaultSizes = cupSizesOz[defaultSizes];
        } else {
            defaultSizes = cupSizesMl[defaultSizes];
        }

        // Each stored drink position becomes a filled cup of that size, and its amount adds to the
        // total.
        Iterator iterator = WaterGoalStore.getInstance().getDrinkList(this.getActivity()).iterator();

        Integer drank;
        while(iterator.hasNext()) {
            drank = (Integer)iterator.next();
            if(this.unit == 1) {
                drank = cupSizesOz[drank];
            } else {
                drank = cupSizesMl[drank];
            }

            this.cups.add(new CupItem(drank, true, false));
            this.totalDrankMl += drank;
        }

        // The marker cup after the drinks is the add slot in the selected size; its index is kept
        // in drank for the later scroll.
        this.cups.add(new CupItem(defaultSizes, false, true));
        drank = this.cups.size() - 1;
        // Remaining cups are whole cups of the selected size, rounded down. With a 2000 ml goal,
        // two drinks at position 2 (474 ml) and selected position 4 (296 ml), 1526 / 296 = 5 empty
        // cups are added, for 8 items in all.
        if(this.goalMl > this.totalDrankMl) {
            int goalRemain = this.goalMl - this.totalDrankMl;
            int remain = goalRemain / defaultSizes;

            for(int i = 0; i < remain; ++i) {
                this.cups.add(new CupItem(defaultSizes, false, false));
            }
        }

        // The grid adapter copies the list, so clearing cups on the next refresh leaves the shown
        // data intact.
        if(this.cupAdapter != null) {
            this.cupAdapter.setData(this.unit, this.cups);
        }

        this.cupRecyclerView.smoothScrollToPosition(drank);
        // Progress is the truncated percentage, so 474 of 2000 gives 23.
        this.progressView.setProgress((int)((float)this.totalDrankMl / (float)this.goalMl * 100.0F));
        StringBuilder targetStringBuilder = new StringBuilder();
        this.goalDrinkText.setText(targetStringBuilder.append("/").append(this.unit == 0? LanguageUtils.formatMilliliters(this.getActivity(), this.goalMl): LanguageUtils.formatFlOz(this.getActivity(), this.goalMl)).toString());
        this.nowDrinkText.setText("" + this.totalDrankMl);
        // 0 is View.VISIBLE; the texts and icon are shown once their values are set.
        this.nowDrinkText.setVisibility(0);
        this.goalDrinkText.setVisibility(0);
        this.goalIcon.setVisibility(0);
        float iconSize;
        // Reaching or passing the goal switches to the completed icon, which has its own size.
        if(this.goalMl <= this.totalDrankMl) {
            this.goalIcon.setImageResource(R.drawable.ic_home_completed);
            iconSize = this.getResources().getDimension(R.dimen.water_progress_chart_ok_icon_size);
        } else {
            this.goalIcon.setImageResource(R.drawable.ic_goal_water);
            iconSize = this.getResources().getDimension(R.dimen.water_progress_chart_icon_size);
        }

        int iconSize32 = (int)iconSize;
        if(this.goalIcon.getLayoutParams() != null) {
            this.goalIcon.getLayoutParams().height = iconSize32;
            this.goalIcon.getLayoutParams().width = iconSize32;
        }

        // Rebinds the size strip so its labels follow a unit change.
        if(this.mlAdapter != null) {
            this.mlAdapter.setUnit(this.unit);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_watergoal_progress;
    }

    @Override
    public void bindViews() {
        this.mlCupRecyclerView = (RecyclerView)this.findView(R.id.cup_ml_recyclerView);
        this.cupRecyclerView = (RecyclerView)this.findView(R.id.cup_recyclerView);
        this.nowDrinkText = (TextView)this.findView(R.id.now_drink_tv);
        this.goalDrinkText = (TextView)this.findView(R.id.goal_drink_tv);
        this.goalIcon = (ImageView)this.findView(R.id.goal_water_iv);
        this.progressView = (WaterProgressView)this.findView(R.id.goal_progress_view);
    }

    @Override
    public void setupViews() {
        this.nowDrinkText.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(this.getActivity()));
        this.goalDrinkText.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(this.getActivity()));
        this.progressView.setPregressMax(100);
        this.setupMlList();
        this.setupCupList();
        this.progressView.setOnClickListener(new ProgressClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshProgress();
    }

    /**
     * Binds the size strip. Its values list is the same list object given to the page select
     * listener, so both read the same placeholders and positions.
     */
    public static class CupMlAdapter extends RecyclerView.Adapter<CupMlAdapter.MlViewHolder> {
        private List<Integer> values = new ArrayList();
        private int unit;
        CupMlAdapter.OnCupSelectListener listener;

        public CupMlAdapter(int unit, List<Integer> vs, CupMlAdapter.OnCupSelectListener list) {
            this.values = vs;
            this.unit = unit;
            this.listener = list;
        }

        @Override
        public int getItemCount() {
            return this.values.size();
        }

        public void setUnit(int u) {
            this.unit = u;
            this.notifyDataSetChanged();
        }

        @Override
        public CupMlAdapter.MlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CupMlAdapter.MlViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goal_water_cupml, parent, false));
        }

        @Override
        public void onBindViewHolder(CupMlAdapter.MlViewHolder holder, int position) {
            // Placeholders show no text and drop any click listener left on a recycled view.
            if(((Integer)this.values.get(position)).intValue() < 0) {
                holder.mlText.setText("");
                holder.itemView.setOnClickListener(null);
            } else {
                int index = (Integer)this.values.get(position);
                String numberStr = this.unit == 0?LanguageUtils.formatMilliliters(holder.mlText.getContext(), cupSizesMl[index]):LanguageUtils.formatFlOz(holder.mlText.getContext(), cupSizesOz[index]);
                holder.mlText.setText(numberStr);
                // The click listener receives the adapter position, not the size index stored at
                // that position.
                holder.itemView.setOnClickListener(new MlClickListener(this, position));
            }

        }

        public class MlViewHolder extends RecyclerView.ViewHolder {
            public TextView mlText;
            public View itemView;

            public MlViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.mlText = (TextView)itemView.findViewById(R.id.content_tv);
            }
        }

        public interface OnCupSelectListener {
            void onSelect(int position);
        }
    }

    /**
     * Binds the cup grid from the adapter's own copy of the cup items.
     */
    public static class CupAdapter extends RecyclerView.Adapter<CupAdapter.CupViewHolder> {
        private List<CupItem> cupItems = new ArrayList();
        private int unit;
        WaterGoalFragment.CupAdapter.OnCupClickListener listener;

        public CupAdapter(int unit, WaterGoalFragment.CupAdapter.OnCupClickListener listener) {
            this.unit = unit;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return this.cupItems.size();
        }

        /**
         * Copies the items into the adapter's list and rebinds everything; the unit decides
         * whether labels show ml or fl oz.
         */
        public void setData(int unit, List<CupItem> data) {
            this.unit = unit;
            this.cupItems.clear();
            this.cupItems.addAll(data);
            this.notifyDataSetChanged();
        }

        @Override
        public WaterGoalFragment.CupAdapter.CupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WaterGoalFragment.CupAdapter.CupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goal_water_cup, parent, false));
        }

        @Override
        public void onBindViewHolder(WaterGoalFragment.CupAdapter.CupViewHolder holder, int position) {
            CupItem cupItem = (CupItem)this.cupItems.get(position);
            String numberStr = this.unit == 0?LanguageUtils.formatMilliliters(holder.mlText.getContext(), cupItem.ml):LanguageUtils.formatFlOz(holder.mlText.getContext(), cupItem.ml);
            holder.mlText.setText(numberStr);
            if(cupItem.isSelected) {
                holder.cupIcon.setImageResource(R.drawable.ic_water_cup_selected);
            } else {
                holder.cupIcon.setImageResource(R.drawable.ic_water_cup_empty);
            }

            // 8 is View.GONE, which hides the add icon on every cup except the marker.
            if(cupItem.isMarker) {
                holder.addIcon.setVisibility(0);
            } else {
                holder.addIcon.setVisibility(8);
            }

            holder.itemView.setOnClickListener(new PositionClickListener(this, position));
        }

        public class CupViewHolder extends RecyclerView.ViewHolder {
            public TextView mlText;
            public ImageView cupIcon;
            public ImageView addIcon;
            public View itemView;

            public CupViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.cupIcon = (ImageView)itemView.findViewById(R.id.cup_view);
                this.addIcon = (ImageView)itemView.findViewById(R.id.cup_add_iv);
                this.mlText = (TextView)itemView.findViewById(R.id.ml_tv);
            }
        }

        public interface OnCupClickListener {
            void onCupClick(int position);
        }
    }

    /**
     * The amount is in the current unit; isSelected marks a drink already taken and isMarker marks
     * the add slot. The constructor takes selected before marker, the reverse of the field order.
     */
    public static class CupItem {
        public int ml;
        public boolean isMarker;
        public boolean isSelected;

        public CupItem(int ml, boolean selected, boolean marker) {
            this.ml = ml;
            this.isMarker = marker;
            this.isSelected = selected;
        }
    }

    public static class CupSpacingDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public CupSpacingDecoration(int margin) {
            this.margin = margin;
        }

        /**
         * Pads the first item on the left and the last item on the right by the leftover margin.
         * Any exception while reading the adapter is printed, and the item gets no extra offset.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                int count = parent.getAdapter().getItemCount() - 1;
                int position = parent.getChildAdapterPosition(view);
                if(position == 0) {
                    outRect.left = this.margin;
                }

                if(position == count) {
                    outRect.right = this.margin;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
