/*
 * Profile screen that shows either a logged-in header with avatar and name or a logged-out header
 * with a gender icon. Below it are a sync button and a list of settings read from WorkoutUtils:
 * gender, step length, weight and unit type. initViews binds the views. initData, which uses those
 * views, builds the option arrays and list, wires the adapter and listeners, and may schedule a
 * refresh when isSyncNow is set. onResume rebuilds the header from the current Firebase user.
 * Tapping a list item is routed by the SettingType kept in that item's icon-res field. Sync and
 * logout both go through startSync, which pairs a blocking progress dialog with a LoadingDialog
 * task.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.FirebaseUser;
import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.AuthHelper;
import unnamed.ColorStateListResources;
import unnamed.DebugAdAdapter;
import unnamed.InputDialog;
import unnamed.LoadingDialog;
import unnamed.MainThreadPoster;
import unnamed.SettingAdapter;
import unnamed.UserProfile;

public class MyProfileActivity extends BaseActivity implements SettingAdapter.OnItemActionListener, View.OnClickListener {
    private static running.tracker.gps.map.vo.SettingType defaultItemType = running.tracker.gps.map.vo.SettingType.MAX;
    /**
     * Index 0 is female and 1 is male; the stored gender code is used directly as the selected
     * index.
     */
    String[] genderItems;
    String[] heightItems;
    /**
     * Filled from resources by initItems, as heightItems is.
     */
    String[] lengthItems;
    ProgressDialog progressDialog;
    DebugAdAdapter adapter;
    /**
     * Index 0 is kg / cm and 1 is lbs / feet, matching the value returned by
     * WorkoutUtils.getUnitType.
     */
    String[] unitItems;
    /**
     * One list object is kept for the screen's whole life: the adapter is given it once and
     * refreshItems refills it in place.
     */
    List<running.tracker.gps.map.vo.ListItemVo> items;
    RecyclerView recyclerView;
    /**
     * Kept so closeActivity can cancel a sync that is still running.
     */
    LoadingDialog syncTask;
    /**
     * 40 strings from 1000 to 40000 in steps of 1000; i = 0 gives "1000" and i = 39 gives "40000".
     */
    String[] valueItems;
    private View loginBgView;
    private AppBarLayout appBarLayout;
    private boolean changed = false;
    private ImageView loginIv;
    private ConstraintLayout loginLayout;
    private TextView logoutView;
    /**
     * Set by refreshLoginState each time the header is rebuilt.
     */
    private boolean loggedIn = false;
    String[] logoutItems;
    private LinearLayout syncLayout;
    ConstraintLayout topLayout;
    private TextView nameView;
    private ConstraintLayout noLoginLayout;
    private ImageView noLoginIv;

    /**
     * Used by both the back key and the action-bar up button. It cancels and drops any sync task
     * before finishing, then plays the slide-out transition.
     */
    private void closeActivity() {
        if (syncTask != null) {
            syncTask.cancel();
            syncTask = null;
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The string arrays must exist before fillItems runs, because the gender and unit items hold
     * references to genderItems and unitItems.
     */
    private void initItems() {
        genderItems = new String[]{getString(R.string.female), getString(R.string.male)};
        unitItems = new String[]{getString(R.string.unit_kg) + " / " + getString(R.string.unit_cm), getString(R.string.unit_lbs) + " / " + getString(R.string.unit_feet)};
        logoutItems = new String[]{getString(R.string.drive_log_out)};
        heightItems = getResources().getStringArray(R.array.sportstep_new_height_edit);
        lengthItems = getResources().getStringArray(R.array.arrays_step_length);
        valueItems = new String[40];
        for (int i = 0; i < valueItems.length; i++) {
            valueItems[i] = String.valueOf((i + 1) * 1000);
        }
        items = new ArrayList<>();
        fillItems(items);
    }

    /**
     * Safe to call before initData: the list is rebuilt and the adapter is only notified once it
     * exists.
     */
    final void refreshItems() {
        fillItems(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLoginState();
    }

    /**
     * Called from onResume, so the header follows logins and logouts made on other screens. The
     * avatar is loaded at 60 dp converted to pixels.
     */
    final void refreshLoginState() {
        FirebaseUser user = AuthHelper.getCurrentUser((Context) this);
        loggedIn = user != null;
        if (loggedIn) {
            noLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.VISIBLE);
            UiUtils.loadFacebookAvatar(this, DensityUtils.dpToPx((Context) this, 60.0f), loginIv);
            nameView.setText(user.getDisplayName());
            return;
        }
        noLoginIv.setImageResource(UiUtils.getGenderIcon(this));
        noLoginLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        logoutView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        UiUtils.setTransparentStatusBar((Activity) this, false);
        initItems();
        loginBgView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        syncLayout.setOnClickListener(this);
        adapter = new DebugAdAdapter((Context) this, items);
        adapter.setOnItemActionListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new running.tracker.gps.map.helpers.ListDividerDecoration(ColorStateListResources.getDrawable(this, R.drawable.shape_list_divider), DensityUtils.dpToPx((Context) this, 16.0f)));
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        // The refresh task is posted 500 ms later on the app bar when the screen was opened with
        // isSyncNow.
        if (getIntent().getBooleanExtra("isSyncNow", false)) {
            appBarLayout.postDelayed(new ProfileRefreshTask(this), 500);
        }
        UserProfile.load();
    }

    @Override
    public void initStatusBar() {
        getSupportActionBar().setTitle(getString(R.string.edit_profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Request 77 only refreshes the list, and request 1 with result 2 (a login reported by
        // LoginActivity) starts a sync; both return before super. Any other result is offered to
        // AuthHelper. A confirmed login resets three animation flags, rebuilds the header and
        // starts a sync.
        if (requestCode == 77) {
            refreshItems();
            return;
        } else if (requestCode == 1 && responseCode == 2) {
            startSync(false);
            return;
        } else if (AuthHelper.handleLoginResult(this, requestCode, responseCode, data) && AuthHelper.isLoggedIn(this)) {
            WorkoutUtils.resetHomeProgressAnimation((Context) this);
            WorkoutUtils.resetDistanceAnimationFlag((Context) this);
            WorkoutUtils.resetPlanAnimationFlag((Context) this);
            refreshLoginState();
            startSync(false);
        }
        super.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onClick(View view) {
        // Logout first asks for confirmation. The positive button is handled by
        // MyProfileDialogListener and the negative one by MyProfileNoopDialogListener.
        switch (view.getId()) {
            case R.id.login_bg:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "login");
                AuthHelper.startLogin(this);
                return;
            case R.id.logout_tv:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "logout");
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setMessage(getString(R.string.login_out_sure));
                alertBuilder.setPositiveButton(getString(R.string.drive_log_out), new MyProfileDialogListener(this));
                alertBuilder.setNegativeButton(getString(R.string.btn_cancel), new MyProfileNoopDialogListener(this));
                alertBuilder.show();
                return;
            case R.id.sync_ll:
                startSync(false);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that leaving always cancels the sync task through
        // closeActivity.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        closeActivity();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The flag picks the logout message instead of the sync message and is passed on to
     * MyProfileSyncListener. Each call creates a new dialog and a new task and stores them in the
     * fields. The dialog cannot be cancelled by the user.
     */
    void startSync(boolean closeOnFinish) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(closeOnFinish ? R.string.logout_progress : R.string.sync_progress));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        syncTask = MainThreadPoster.getInstance().createTask((Context) this, true);
        syncTask.setListener(new MyProfileSyncListener(this, closeOnFinish));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the up button enabled in initStatusBar.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        closeActivity();
        return true;
    }

    /**
     * Clears the list and adds four items in a fixed order, so positions are 0 gender, 1 step
     * length, 2 weight and 3 unit type. Each item's SettingType ordinal is stored through
     * setIconRes, and onItemAction reads it back with fromOrdinal. Drop-down items carry entries
     * and a selected index; step length and weight carry only a summary text.
     */
    private void fillItems(List<running.tracker.gps.map.vo.ListItemVo> list) {
        list.clear();
        int genderCode = WorkoutUtils.getGenderCode(this);
        running.tracker.gps.map.vo.ListItemVo item = new running.tracker.gps.map.vo.ListItemVo();
        item.setSortOrder(10);
        item.setTitle(getString(R.string.gender));
        item.setEntries(genderItems);
        item.setEntryIndex(genderCode);
        item.setIconRes(running.tracker.gps.map.vo.SettingType.GENDER.ordinal());
        item.setDescription(getString(R.string.gender_desc));
        list.add(item);
        item = new running.tracker.gps.map.vo.ListItemVo();
        item.setSortOrder(6);
        item.setTitle(getString(R.string.step_length_ins_title));
        item.setSummary(WorkoutUtils.getHeightText(this));
        item.setIconRes(running.tracker.gps.map.vo.SettingType.STEP_LENGTH.ordinal());
        item.setDescription(getString(R.string.height_desc));
        list.add(item);
        item = new running.tracker.gps.map.vo.ListItemVo();
        item.setSortOrder(6);
        item.setTitle(getString(R.string.weight));
        item.setSummary(WorkoutUtils.getWeightText(this));
        item.setIconRes(running.tracker.gps.map.vo.SettingType.WEIGHT.ordinal());
        item.setDescription(getString(R.string.weight_desc));
        list.add(item);
        int unitType = WorkoutUtils.getUnitType(this);
        item = new running.tracker.gps.map.vo.ListItemVo();
        item.setSortOrder(10);
        item.setTitle(getString(R.string.unit_type));
        item.setEntries(unitItems);
        item.setEntryIndex(unitType);
        item.setIconRes(running.tracker.gps.map.vo.SettingType.UNIT_TYPE.ordinal());
        list.add(item);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_myprofile;
    }

    /**
     * Does nothing for a null activity. The isSyncNow extra is read back in initData.
     */
    public static void start(Activity currentActivity, boolean isSyncNow) {
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, MyProfileActivity.class);
            intent.putExtra("isSyncNow", isSyncNow);
            currentActivity.startActivity(intent);
            currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * A negative position is ignored. Gender and unit type open a drop-down anchored to the view
     * passed as param. Step length opens its own screen. Weight opens an input dialog whose
     * confirm button is handled by ProfileWeightCallback with the adapter and position.
     */
    public void onItemAction(SettingAdapter adapter, int position, Object param) {
        if (position >= 0) {
            running.tracker.gps.map.vo.ListItemVo item = items.get(position);
            running.tracker.gps.map.vo.SettingType settingType = running.tracker.gps.map.vo.SettingType.fromOrdinal(item.getIconRes());
            running.tracker.gps.map.vo.SettingType settingType2 = running.tracker.gps.map.vo.SettingType.VERSION;
            switch (settingType) {
                case GENDER:
                    DialogUtils.showDropDown(this, (View) param, item.getEntries(), item.getEntryIndex(), new GenderSelectListener(this, item, this, adapter, position));
                    return;
                case SPEED:
                    AnalyticsHelper.logFirebaseEvent(this, "setting_page", "speed");
                    DialogUtils.showDropDown(this, (View) param, item.getEntries(), item.getEntryIndex(), new SpeedSelectListener(this, item, this, adapter, position));
                    return;
                case STEP_LENGTH:
                    AnalyticsHelper.logFirebaseEvent(this, "setting_page", "step_length");
                    StepLengthActivity.launch(this);
                    return;
                case WEIGHT:
                    // The weight dialog is not built for an activity that has already been
                    // destroyed.
                    if (isDestroyed()) {
                        return;
                    }
                    AnalyticsHelper.logFirebaseEvent(this, "setting_page", "weight");
                    com.afollestad.materialdialogs.MaterialDialog.Builder builder = DialogUtils.createDialogBuilder(this);
                    builder.positiveText(R.string.btn_confirm_ok);
                    builder.negativeText(R.string.btn_cancel);
                    // -1 as an ARGB colour is opaque white.
                    builder.backgroundColor(-1);
                    builder.title(R.string.weight);
                    builder.onPositive(new ProfileWeightCallback(this, this, item, adapter, position));
                    new InputDialog(this, builder, true).show();
                    return;
                case UNIT_TYPE:
                    // Unlike the gender listener, the unit listener is not given the adapter or
                    // the position.
                    DialogUtils.showDropDown(this, (View) param, item.getEntries(), item.getEntryIndex(), new MyProfileUnitListener(this, item, this));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        topLayout = (ConstraintLayout) findViewById(R.id.top_cl);
        noLoginLayout = (ConstraintLayout) findViewById(R.id.no_login_cl);
        loginLayout = (ConstraintLayout) findViewById(R.id.login_cl);
        loginBgView = findViewById(R.id.login_bg);
        logoutView = (TextView) findViewById(R.id.logout_tv);
        loginIv = (ImageView) findViewById(R.id.login_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        noLoginIv = (ImageView) findViewById(R.id.no_login_iv);
        syncLayout = (LinearLayout) findViewById(R.id.sync_ll);
    }
}
