/*
 * Shows training plans as a vertical list in which each row holds a horizontal, paged list of that
 * plan's days, plus an unlock banner gated on remote config and purchase state. initViews wires
 * the list, its adapter and decorations, then loadPlans refreshes the banner and starts
 * PlanMessageTask on a new thread. setWorkouts on the adapter replaces the rows and adds a
 * trailing coming-soon row. Plans reload from onStart on API 21 and above and from onResume below
 * that. Taps in day rows return through bindRow, because this fragment is the BindCallback handed
 * down to every row's day adapter.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.base.BaseFragment;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.RemoteConfigFlags;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.UnlockManager;
import running.tracker.gps.map.utils.ViewPagerLayoutManager;
import running.tracker.gps.map.views.ScrollRecyclerView;

public class TrainingPlanFragment extends BaseFragment implements BindCallback {

    private ScrollRecyclerView recyclerView;
    ConstraintLayout titleLayout;
    private View unlockView;
    private ImageView unlockIcon;
    private View snackbarLayout;

    /**
     * Created in initViews; the lifecycle methods check for null so calls made before that do
     * nothing.
     */
    private UnlockManager pageHelper;
    WorkoutAdapter adapter;

    Handler handler = new TrainingPlanHandler(this);

    /**
     * The banner shows only when getWelcomeIapPage returns 2 and nothing is purchased; the icon
     * copies the banner's resulting visibility. Any exception is logged and the update skipped.
     */
    private void updateUnlockView() {
        if (!isAdded()) return;
        try {
            boolean show = RemoteConfigFlags.getWelcomeIapPage(getActivity()) == 2 && !PurchaseUtils.isPurchased(getActivity());
            unlockView.setVisibility(show ? View.VISIBLE : View.GONE);
            unlockIcon.setVisibility(unlockView.getVisibility());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_trainingplan;
    }

    @Override
    public void bindViews() {
        titleLayout = (ConstraintLayout) findView(R.id.title_cl);
        recyclerView = (ScrollRecyclerView) findView(R.id.recyclerView);
        unlockView = findView(R.id.unlock_view);
        unlockIcon = (ImageView) findView(R.id.unlock_iv);
        snackbarLayout = findView(R.id.snackbar_rl);
    }

    /**
     * Stays 0 below API 21 or when the system status_bar_height dimension is not found.
     */
    int statusBarHeight = 0;

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= 21) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        titleLayout.post(new MapUpdateTask(this));

        pageHelper = new UnlockManager();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WorkoutAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemBottomSpaceDecoration());
        unlockView.setOnClickListener(new UnlockClickListener(this));
        loadPlans();
    }

    /**
     * The banner is refreshed before the added check; the loader thread starts only while the
     * fragment is attached.
     */
    public void loadPlans() {
        updateUnlockView();
        if (!isAdded()) return;

        Thread thread = new Thread(new PlanMessageTask(this));
        thread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageHelper != null && isAdded()) pageHelper.onDestroy(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded() && pageHelper != null) pageHelper.onResume(getActivity());
        // Of onStart and onResume only one reloads, chosen by API level, so a normal start runs
        // loadPlans once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            loadPlans();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadPlans();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageHelper != null && isAdded()) pageHelper.onPause(getActivity());
    }

    /**
     * Called by the day adapters, which receive this fragment as their listener through
     * WorkoutAdapter; opens the watch-ad unlock dialog for that plan row and day unless the
     * fragment is detached.
     */
    @Override
    public void bindRow(int workoutPosition, int dayPosition, PlanInfo workoutPlanInfo, PlanData planData) {
        if (!isAdded()) return;

        UiUtils.showWatchAdUnlockDialog(getActivity(), getChildFragmentManager(), pageHelper, snackbarLayout, workoutPosition, dayPosition, workoutPlanInfo, planData, false);
    }

    class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {
        private List<PlanDay> workouts = new ArrayList<>();
        // Set once data has been loaded; adds a trailing "coming soon" row
        private boolean hasHeader = false;
        private BindCallback listener;
        /**
         * Row positions that already got their initial scroll to the current day; setWorkouts does
         * not clear it, so rebinding or reloading does not re-scroll a row at a position already
         * seen.
         */
        private Map<Integer, Integer> scrollOffsetsApplied = new HashMap<>();

        public WorkoutAdapter() {
            hasHeader = false;
        }

        @Override
        public int getItemCount() {
            // Example: three workouts after setWorkouts give four rows, the last being the
            // coming-soon row; before any setWorkouts the count is 0.
            return hasHeader ? workouts.size() + 1 : workouts.size();
        }


        public void setWorkouts(List<PlanDay> workouts) {
            // Setting the flag here means even an empty list shows the single coming-soon row.
            this.hasHeader = true;
            this.workouts.clear();
            this.workouts.addAll(workouts);
            notifyDataSetChanged();
        }


        @Override
        public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WorkoutAdapter.WorkoutViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_trainingplan_workout, parent, false));
        }

        public void setListener(BindCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(WorkoutViewHolder holder, int position) {
            // Positions past the data are the coming-soon row. Name and progress are hidden here
            // and made visible again below because holders are recycled between both kinds of row.
            if (position >= workouts.size()) {
                holder.workoutNameText.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.workoutAdapter.showComingSoon(true);
                return;
            }

            PlanDay workout = workouts.get(position);
            // A holder created while the fragment was detached has no day adapter, so such rows
            // are left unbound.
            if (workout == null || holder.workoutRecycler == null || holder.workoutAdapter == null) return;
            holder.workoutNameText.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.VISIBLE);
            holder.workoutNameText.setText(getString(workout.getNameRes()));
            // Finished days over total, e.g. 2 finished of 7 days shows "2/7".
            holder.progressText.setText(workout.getFinishedCount() + "/" + workout.getDays().size());

            // Colours and type icon reach the day adapter in a fresh PlanInfo built on each bind.
            PlanInfo planInfo = new PlanInfo();
            planInfo.setGradientColors(workout.getGradientColors());
            planInfo.setAccentColor(workout.getAccentColor());
            planInfo.setTypeIconRes(workout.getTypeIconRes());
            holder.workoutAdapter.updatePlan(workout.getCoverRes(), workout.getCurrentDay(), position, planInfo, workout.getDays());

            if (holder != null && holder.progressText != null) {
                PlanTracker.trackShow(holder.progressText.getContext(), position);
            }

            if (!scrollOffsetsApplied.containsKey(position)) {
                // The first bind of a position scrolls its pager to the current day, inset 12dp to
                // match the pager and the first card's left space.
                holder.pagerLayoutManager.scrollToPositionWithOffset(workout.getCurrentDay(), DensityUtils.dp2px(getContext(), 12.0F));
                scrollOffsetsApplied.put(position, position);
            }
        }

        class WorkoutViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView workoutRecycler;
            private TextView workoutNameText;
            private TextView progressText;

            private ViewPagerLayoutManager pagerLayoutManager;

            private PlanDayAdapter workoutAdapter;

            public WorkoutViewHolder(View itemView) {
                super(itemView);
                workoutRecycler = itemView.findViewById(R.id.recyclerView);
                workoutNameText = itemView.findViewById(R.id.workout_name_tv);
                progressText = itemView.findViewById(R.id.progress_tv);
                if (!isAdded()) return;
                // Pager setup needs the activity, so it is skipped when the holder is made while
                // detached and workoutAdapter stays null.
                pagerLayoutManager = new ViewPagerLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, DensityUtils.dp2px(getContext(), 12.0F));
                workoutRecycler.setLayoutManager(pagerLayoutManager);
                workoutAdapter = new PlanDayAdapter(getActivity(), false);
                // The day adapter gets the listener set on WorkoutAdapter at this moment;
                // replacing the field later does not change what existing holders were given.
                workoutAdapter.setListener(listener);
                workoutRecycler.setAdapter(workoutAdapter);
                workoutRecycler.addItemDecoration(new ItemLeftSpaceDecoration(DensityUtils.dp2px(getContext(), 12.0F)));
            }

        }
    }



    private static class ItemBottomSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                int index = parent.getChildAdapterPosition(view);
                // The last adapter row, the coming-soon row once data is set, gets 68dp of space
                // below it. Errors such as a missing adapter are logged and leave the offsets
                // unchanged.
                if (index >= parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DensityUtils.dp2px(view.getContext(), 68.0F);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ItemLeftSpaceDecoration extends RecyclerView.ItemDecoration {
        private int leftSpace;

        public ItemLeftSpaceDecoration(int leftSpace) {
            this.leftSpace = leftSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                int itemPos = parent.getChildAdapterPosition(view);
                // Only the first day card gets the left inset, giving the row its leading margin;
                // later cards get none from this decoration.
                if (itemPos == 0) {
                    outRect.left = leftSpace;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
