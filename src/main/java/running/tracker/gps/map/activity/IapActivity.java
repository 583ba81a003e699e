/*
 * Runs the in-app purchase page. It is a vertically paged RecyclerView of five subscription pages,
 * plus a five-item count list that marks the current page and a start button. start packs the
 * entry flags into the intent. initData reads them, adds SalesTracker groups for the promo or plan
 * variant and for the entry source, then wires both lists. selectedIndex, which the count adapter
 * and onClick read, tells which page is current; on page 4 the start button buys, and on other
 * pages it scrolls to page 4. The PurchaseManager kept from a purchase call receives
 * request-code-104 results and is disposed in onDestroy.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.base.BaseFragment2;
import running.tracker.gps.map.iap.purchase.PurchaseManager;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.RemoteConfigFlags;
import running.tracker.gps.map.utils.TraceLogger;
import running.tracker.gps.map.utils.ViewPagerLayoutManager;

import unnamed.ClickAwareBase;
import unnamed.IapBlackFridayPage;
import unnamed.IapPageFiveHolder;
import unnamed.IapPageOneItem;
import unnamed.IapPageThree;
import unnamed.IapPageTwo;
import unnamed.IapYearMonthPage;
import unnamed.SalesTracker;

public class IapActivity extends BaseActivity implements View.OnClickListener {
    ImageView backIv;
    private RecyclerView pagerRecycler;
    private RecyclerView countRecycler;
    private PagerAdapter pagerAdapter;
    CountAdapter countAdapter;
    private IapPageOneItem fragment1;
    private IapPageTwo fragment2;
    private IapPageThree fragment3;
    private IapPageFiveHolder fragment0;
    private ClickAwareBase fragment4;
    ConstraintLayout startLayout;
    TextView startTv;
    ImageView startStarIv;
    View btnBg;
    /**
     * When true, the page opens on the last pager page with paging locked and the count list
     * hidden.
     */
    boolean goDown = false;
    int statusBarHeight = 0;
    /**
     * Index of the current page, 0 to 4. Both the count adapter and onClick read it, and 4 is the
     * page where the start button starts a purchase.
     */
    int selectedIndex = 0;
    /**
     * Holds -1 when the page is started through the overload without a plan level.
     */
    int planLevel = -1;
    private PurchaseManager purchaseHelper;
    /**
     * Only created in the Black Friday variant, which is why every use checks it for null first.
     */
    SalesTracker.PromoTracker listener;
    SalesTracker tracker = new SalesTracker();
    boolean isBlackFriday = false;
    boolean isPlanB = false;

    /**
     * Passes -1 as the plan level.
     */
    public static void start(Activity activity, boolean goDown, int comeType) {
        start(activity, goDown, comeType, -1);
    }

    public static void start(Activity activity, boolean goDown, int comeType, int planLevel) {
        // The Black Friday flag is read once at launch and carried as an extra, so initData and
        // close use the same value that chose the entry animation. Plan B, by contrast, is read
        // again in initData.
        boolean isBlackFridayPlan = RemoteConfigFlags.isBlackFridayEnabled(activity);
        Intent intent = new Intent(activity, IapActivity.class);
        intent.putExtra("intent_godown", goDown);
        intent.putExtra("intent_is_black_feiday", isBlackFridayPlan);
        intent.putExtra("intent_come_type", comeType);
        intent.putExtra("intent_plan_level", planLevel);
        activity.startActivity(intent);
        // The Black Friday page slides up from the bottom, and close mirrors this with
        // slide_out_bottom.
        if (isBlackFridayPlan) {
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 104 goes to the purchase manager. If no purchase has been started,
        // purchaseHelper is null and the result is not forwarded.
        if (requestCode == 104) {
            if (purchaseHelper != null) {
                purchaseHelper.handleActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initViews() {
        backIv = findViewById(R.id.back_iv);
        pagerRecycler = findViewById(R.id.recyclerView);
        countRecycler = findViewById(R.id.count_recycler);
        startLayout = findViewById(R.id.start_cl);
        startTv = findViewById(R.id.start_tv);
        startStarIv = findViewById(R.id.start_star_iv);
        btnBg = findViewById(R.id.btn_bg);
    }

    @Override
    public void initData() {
        goDown = getIntent().getBooleanExtra("intent_godown", false);
        isBlackFriday = getIntent().getBooleanExtra("intent_is_black_feiday", false);
        isPlanB = RemoteConfigFlags.isIapNewAppEnabled(this);
        planLevel = getIntent().getIntExtra("intent_plan_level", -1);
        // Black Friday uses the promo tracker and adds no variant group. Otherwise the plan B or
        // plan A group is added, followed by the shared group.
        if (isBlackFriday) {
            listener = new SalesTracker.PromoTracker();
        } else if (isPlanB) {
            tracker.addGroup("方案B销售情况10.22");
            tracker.addGroup("常时IAP销售情况10.22");
        } else {
            tracker.addGroup("方案A销售情况10.22");
            tracker.addGroup("常时IAP销售情况10.22");
        }
        // The entry source defaults to 4 when the extra is missing, which takes the plan branch.
        // Each known case gives the promo tracker a source label and adds one more tracker group;
        // any other value adds nothing.
        int comeType = getIntent().getIntExtra("intent_come_type", 4);
        TraceLogger.log("comeType:" + comeType);
        switch (comeType) {
            case 4:
                TraceLogger.log("COME_PLAN");
                if (listener != null) {
                    listener.setSource("付费plan");
                }
                tracker.addGroup("付费PLAN销售情况10.22");
                break;
            case 1:
                TraceLogger.log("COME_TODAY_TRAINING");
                if (listener != null) {
                    listener.setSource("Today’s training");
                }
                tracker.addGroup("今日锻炼销售情况10.22");
                break;
            case 64:
                TraceLogger.log("COME_SIMILAR_DETAILS");
                if (listener != null) {
                    listener.setSource("details_similar");
                }
                tracker.addGroup("SIMILARDETATLS页销售情况10.22");
                break;
            case 16:
                TraceLogger.log("COME_SETTING");
                if (listener != null) {
                    listener.setSource("setting");
                }
                tracker.addGroup("SETTING页销售情况10.22");
                break;
            case 32:
                TraceLogger.log("COME_WORKOUT");
                if (listener != null) {
                    listener.setSource("workout");
                }
                tracker.addGroup("WORKOUT页销售情况10.22");
                break;
            case 8:
                TraceLogger.log("COME_ANALYSIS");
                if (listener != null) {
                    listener.setSource("analysis");
                }
                tracker.addGroup("ANALYSIS销售情况10.22");
                break;
            case 6:
                TraceLogger.log("COME_PLAN | COME_VIDEO");
                if (listener != null) {
                    listener.setSource("激励视频");
                }
                tracker.addGroup("激励视频销售情况10.22");
                break;
        }
        // The show event is logged after all groups have been added, and the promo tracker logs
        // its own show when it exists.
        tracker.logEvent(this, "iap展示量");
        if (listener != null) {
            listener.logShow(this);
        }
        // Reads the platform status_bar_height dimen. It stays 0 below Lollipop or when the
        // resource is not found, and onCreateViewHolder adds it to every page's top offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        backIv.post(new IapRunnable(this));
        backIv.setOnClickListener(this);
        startLayout.setOnClickListener(this);

        // A vertical pager whose page listener reports page selections; the count list below is a
        // plain vertical list.
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL, 0);
        ViewPagerLayoutManager.PageChangeListener pageChangeListener = new IapPageSelectListener(this);
        layoutManager.setPageListener(pageChangeListener);
        pagerRecycler.setLayoutManager(layoutManager);
        pagerAdapter = new PagerAdapter();
        pagerRecycler.setAdapter(pagerAdapter);

        countRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        countAdapter = new CountAdapter();
        countRecycler.setAdapter(countAdapter);

        // Jumps to page 4 and reports it to the listener directly, so the initial selection is set
        // at once. Locking scroll and hiding the count list keep the user on that page. The other
        // path reports page 0 with paging enabled.
        if (goDown || isBlackFriday) {
            pagerRecycler.scrollToPosition(4);
            pageChangeListener.onPageSelected(4, false);
            layoutManager.setScrollEnabled(false);
            countRecycler.setVisibility(View.GONE);
        } else {
            layoutManager.setScrollEnabled(true);
            pageChangeListener.onPageSelected(0, false);
        }
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_iap;
    }

    class CountAdapter extends RecyclerView.Adapter<CountAdapter.CountViewHolder> {
        private CountAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull CountViewHolder viewHolder, int i) {
            // Only the item whose position equals selectedIndex shows its selected view. While
            // page 4 is current, every item switches to the green background.
            if (i == selectedIndex) {
                viewHolder.selectView.setVisibility(View.VISIBLE);
                viewHolder.noSelectView.setVisibility(View.GONE);
            } else {
                viewHolder.selectView.setVisibility(View.GONE);
                viewHolder.noSelectView.setVisibility(View.VISIBLE);
            }
            if (selectedIndex == 4) {
                viewHolder.selectView.setBackgroundResource(R.drawable.bg_item_iap_count_green);
                viewHolder.noSelectView.setBackgroundResource(R.drawable.bg_item_iap_count_green);
            } else {
                viewHolder.selectView.setBackgroundResource(R.drawable.bg_item_iap_count);
                viewHolder.noSelectView.setBackgroundResource(R.drawable.bg_item_iap_count);
            }
        }

        @NonNull
        @Override
        public CountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new CountViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_iap_count, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // Five items, matching the five pager pages.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type gives every position its own type, so a holder
            // created for one position is only ever reused at that same position.
            return position;
        }

        class CountViewHolder extends RecyclerView.ViewHolder {
            View selectView;
            View noSelectView;
            public CountViewHolder(@NonNull View itemView) {
                super(itemView);
                selectView = itemView.findViewById(R.id.select_view);
                noSelectView = itemView.findViewById(R.id.no_select_view);
            }
        }
    }

    private class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.PagerViewHolder> {
        @NonNull
        @Override
        public PagerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Because the view type equals the position, i selects the page. The fragment's view
            // is built by calling onCreateView directly, and its top offset is the status bar
            // height plus the title margin, truncated to int: 72 + 48.0 gives 120.
            BaseFragment2 fragment = getPageFragment(i);
            fragment.setActivity(IapActivity.this);
            fragment.setLayoutId((int)(statusBarHeight + getResources().getDimension(R.dimen.iap_title_margin_top)));
            View view = fragment.onCreateView(LayoutInflater.from(viewGroup.getContext()), viewGroup, null);
            return new PagerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PagerViewHolder pagerViewHolder, int i) {}

        @Override
        public int getItemCount() {
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class PagerViewHolder extends RecyclerView.ViewHolder {
            public PagerViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Creates each page on first request and caches it, so repeated calls for a position return
     * the same object. Positions outside 0 to 4 fall back to page 1's instance.
     */
    public BaseFragment2 getPageFragment(int pos) {
        switch (pos) {
            case 0:
                if (fragment0 == null) {
                    fragment0 = new IapPageFiveHolder();
                }
                return fragment0;
            case 1:
                if (fragment1 == null) {
                    fragment1 = new IapPageOneItem();
                }
                return fragment1;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new IapPageTwo();
                }
                return fragment2;
            case 3:
                if (fragment3 == null) {
                    fragment3 = new IapPageThree();
                }
                return fragment3;
            case 4:
                if (fragment4 == null) {
                    // The variant is fixed when page 4 is first created. Black Friday gets its own
                    // page; otherwise the year/month page is used, with the plan-B flag as its
                    // celebrate-offer setting.
                    if (isBlackFriday) {
                        fragment4 = new IapBlackFridayPage();
                    } else {
                        IapYearMonthPage dPage = new IapYearMonthPage();
                        dPage.setCelebrateOffer(isPlanB);
                        fragment4 = dPage;
                    }
                }
                return fragment4;
            default:
                if (fragment1 == null) {
                    fragment1 = new IapPageOneItem();
                }
                return fragment1;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                close();
                break;
            case R.id.start_cl:
                // On page 4 the button starts a purchase: the static ClickAwareBase.enabled
                // chooses yearly, otherwise monthly, and each choice is logged to the tracker. The
                // returned manager is kept for activity results and disposal. On any other page
                // the button logs the index and scrolls to page 4.
                if (selectedIndex == 4) {
                    IapPurchaseCallback purchaseCallback = new IapPurchaseCallback(this);
                    if (ClickAwareBase.enabled) {
                        if (this.listener != null) {
                            this.listener.logSubscribeClick(this);
                        }
                        tracker.logEvent(this, "点击年订阅");
                        purchaseHelper = PurchaseUtils.purchaseYearly(this, purchaseCallback);
                    } else {
                        tracker.logEvent(this, "点击月订阅");
                        purchaseHelper = PurchaseUtils.purchaseMonthly(this, purchaseCallback);
                    }
                } else {
                    AnalyticsHelper.logFirebaseEvent(IapActivity.this, "iap_page", "click_start:" + selectedIndex);
                    pagerRecycler.smoothScrollToPosition(4);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The purchase manager exists only after a purchase click, hence the null check before
        // disposing it ahead of super.onDestroy.
        if (purchaseHelper != null) {
            purchaseHelper.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the exit uses close and its variant-specific animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * finish runs first, then the transition. Black Friday passes 0 as the enter animation and
     * slides the page out downward, while other variants slide back to the right.
     */
    final void close() {
        finish();
        if (isBlackFriday) {
            overridePendingTransition(0, R.anim.slide_out_bottom);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
