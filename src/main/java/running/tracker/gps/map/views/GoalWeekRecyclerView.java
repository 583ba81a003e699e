/*
 * Shows one week-goal item per ReportState in a horizontal list, each inflated from item_goal_week
 * with a text label and a bar anchored above it. The bar's pixel height is looked up by the item's
 * title in itemHeights, and its colour and visibility depend on whether the position is before, at
 * or after selectedIndex. Item width and bar width come from dimension resources read once when
 * the view is created.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.utils.DensityUtils;

import unnamed.MapPageBase;

public class GoalWeekRecyclerView extends RecyclerView {
    private WeekAdapter adapter;
    private List<MapPageBase.ReportState> items = new ArrayList<>();
    private int selectedIndex;
    private float progressWidth;
    private int itemWidth;
    /**
     * Maps a title to a bar height in pixels; onBindViewHolder looks up every bound title here, so
     * each title shown needs an entry.
     */
    private Map<String, Integer> itemHeights = new HashMap<>();

    public GoalWeekRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public GoalWeekRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoalWeekRecyclerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        itemWidth = (int) getResources().getDimension(R.dimen.item_goal_week_width);
        progressWidth = getResources().getDimension(R.dimen.item_goal_week_progress_width);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        adapter = new WeekAdapter();
        setAdapter(adapter);
    }

    private class WeekAdapter extends Adapter<WeekAdapter.WeekViewHolder> {

        @Override
        public void onBindViewHolder(WeekViewHolder holder, final int position) {
            MapPageBase.ReportState state = items.get(position);
            // Heights are matched by title, so two items with the same title get the same bar
            // height.
            Integer percent = itemHeights.get(state.title);
            // New layout params on every bind apply the fixed item width and the full list height
            // to recycled views as well.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));

            if (!TextUtils.isEmpty(state.title)) {
                // Text size shrinks with title length: one character uses 12, two use 8, three or
                // more use 6, in scaled pixels; an empty or null title resets the size to 12 and
                // clears the text.
                if (state.title.length() <= 1) {
                    holder.label.setTextSize(12);
                } else if (state.title.length() <= 2) {
                    holder.label.setTextSize(8);
                } else {
                    holder.label.setTextSize(6);
                }
                holder.label.setText(state.title);
            } else {
                holder.label.setTextSize(12);
                holder.label.setText("");
            }

            holder.label.setText(state.title);

            // The bar is progressWidth wide and the looked-up height tall, sitting 5dp above the
            // label; constraining both sides to 0, ConstraintLayout's parent id, centres it
            // horizontally.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams((int) progressWidth, percent);
            params.bottomToTop = R.id.tv_content;
            params.bottomMargin = DensityUtils.dpToPx(GoalWeekRecyclerView.this.getContext(), 5);
            params.leftToLeft = 0;
            params.rightToRight = 0;
            holder.progressView.setLayoutParams(params);

            // With selectedIndex 3, position 3 gets the solid label and the selected background,
            // positions 0 to 2 a faded label with the normal background, and positions from 4 on a
            // grey label and no bar.
            if (position == selectedIndex) {
                holder.label.setTextColor(0xFF0076FF);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setBackgroundResource(R.drawable.item_goal_week_bg_select);
            } else if (position < selectedIndex) {
                holder.label.setTextColor(0x660076FF);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setBackgroundResource(R.drawable.item_goal_week_bg);
            } else {
                holder.label.setTextColor(0xFF979797);
                holder.progressView.setVisibility(View.GONE);
            }

            // Runs after the colour branch, so a zero or negative height hides the bar even for
            // the selected or earlier positions.
            if (percent <= 0) {
                holder.progressView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WeekViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goal_week, parent, false));
        }

        class WeekViewHolder extends ViewHolder {
            public View itemView;
            TextView label;
            View progressView;

            public WeekViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                label = itemView.findViewById(R.id.tv_content);
                progressView = itemView.findViewById(R.id.progress);
            }
        }


    }


}
