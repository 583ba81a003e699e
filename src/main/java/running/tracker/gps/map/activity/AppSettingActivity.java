/*
 * Shows the settings screen as a RecyclerView of ListItemVo rows. initData loads the weekday
 * names, fills the rows through buildSettingItems and attaches the adapter, with this activity as
 * its item listener. Each actionable row stores its SettingType ordinal through setIconRes, and
 * onItemAction turns that value back into a type to decide what to open. Rows are rebuilt in place
 * for result code 77, followed by notifyDataSetChanged. Back and the home arrow both return to the
 * main page rather than just closing the screen.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.PermissionGuideManager;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.ReminderTime;
import running.tracker.gps.map.utils.ReminderUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.vo.ListItemVo;
import running.tracker.gps.map.vo.SettingType;

import unnamed.DebugAdAdapter;
import unnamed.SettingAdapter;
import unnamed.UnitPrefs;

/**
 * 应用设置页面
 * 提供各种应用设置选项，如提醒、语言、TTS设置、反馈等
 */
public class AppSettingActivity extends BaseActivity implements SettingAdapter.OnItemActionListener {

    /**
     * Created in initData; it may still be null when onActivityResult or onResume run, which is
     * why both check it.
     */
    private DebugAdAdapter adapter;  // 设置列表适配器
    /**
     * The same list instance is shared with the adapter, so buildSettingItems clears and refills
     * it instead of replacing it.
     */
    private List<ListItemVo> items;  // 设置项列表
    /**
     * Must be loaded before buildSettingItems runs, because the reminder row's weekday text is
     * built from it.
     */
    private String[] weekDayNames = null;  // 星期名称数组
    RecyclerView settingList;  // 设置列表视图
    /**
     * Timestamp of the previous version-row tap, compared against 500 ms to decide whether a tap
     * counts as consecutive.
     */
    private long lastVersionTapTime;  // 最后一次点击版本信息的时间
    /**
     * Only ever incremented; nothing shown here resets it.
     */
    private int versionTapCount;  // 版本信息连续点击次数

    /**
     * 启动设置页面
     */
    public static void start(Activity activity) {
        // Uses slide-in-right and slide-out-left transitions, the mirror of the pair used when
        // leaving through openMainAndFinish.
        Intent intent = new Intent(activity, AppSettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 打开主页面并关闭当前页面
     */
    private void openMainAndFinish() {
        // Both back paths route through here, so the main page is started explicitly before this
        // activity finishes.
        MainActivity.start(this, false, false, 2);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 构建设置项列表
     * @param items 设置项列表
     */
    void buildSettingItems(List<ListItemVo> items) {
        // Clearing first keeps a rebuild (for example after result code 77) from appending a
        // second copy of every row.
        items.clear();
        
        // 添加顶部间距
        ListItemVo spacerItem = new ListItemVo();
        spacerItem.setSortOrder(15);
        items.add(spacerItem);

        // The troubleshooting row and its separator are added only when the permission guide
        // manager says the guide should be shown.
        if (PermissionGuideManager.getInstance(this).shouldShowGuide(this)) {
            // 解决权限问题
            ListItemVo fixPermissionVo = new ListItemVo();
            fixPermissionVo.setSortOrder(0);
            fixPermissionVo.setTitleRes(R.drawable.ic_fix_issue);
            fixPermissionVo.setTitle(getString(R.string.trouble_shooting));
            // The type ordinal is stored here, and onItemAction reads it back with getIconRes to
            // choose the action.
            fixPermissionVo.setIconRes(SettingType.FIX_ISSUE.ordinal());
            items.add(fixPermissionVo);
            
            ListItemVo fixSpacerVo = new ListItemVo();
            fixSpacerVo.setSortOrder(15);
            items.add(fixSpacerVo);
        }

        // 提醒
        ListItemVo reminderVo = new ListItemVo();
        reminderVo.setSortOrder(6);
        reminderVo.setTitleRes(R.drawable.ic_reminder);
        reminderVo.setTitle(getString(R.string.reminder));
        reminderVo.setIconRes(SettingType.REMINDER.ordinal());
        bindReminderSummary(reminderVo, weekDayNames);
        items.add(reminderVo);

        ListItemVo alertSpacerVo = new ListItemVo();
        alertSpacerVo.setSortOrder(15);
        items.add(alertSpacerVo);

        // 设置语言
        ListItemVo languageVo = new ListItemVo();
        languageVo.setSortOrder(10);
        languageVo.setTitleRes(R.drawable.ic_language);
        languageVo.setTitle(getString(R.string.set_language));
        languageVo.setEntries(LanguageUtils.getLanguageNames());
        // A stored index of -1 means no language was saved; in that case the row shows the
        // detected language index and is marked not visible.
        int languageIndex = PrefsHelper.readInt(this, "langage_index", -1);
        if (languageIndex != -1) {
            languageVo.setEntryIndex(languageIndex);
            languageVo.setVisible(true);
        } else {
            languageVo.setEntryIndex(LanguageUtils.detectLanguageIndex(this));
            languageVo.setVisible(false);
        }
        languageVo.setIconRes(SettingType.LANGUAGE.ordinal());
        items.add(languageVo);
        
        ListItemVo ttsSpacerVo = new ListItemVo();
        ttsSpacerVo.setSortOrder(15);
        items.add(ttsSpacerVo);

        // 设置tts
        ListItemVo ttsVo = new ListItemVo();
        ttsVo.setSortOrder(0);
        ttsVo.setTitleRes(R.drawable.ic_tts);
        ttsVo.setTitle(getString(R.string.tts_option));
        ttsVo.setIconRes(SettingType.TTS_SETTINGS.ordinal());

        items.add(ttsVo);

        ListItemVo spacerVo = new ListItemVo();
        spacerVo.setSortOrder(24);
        items.add(spacerVo);

        ListItemVo feedbackSpacerVo = new ListItemVo();
        feedbackSpacerVo.setSortOrder(8);
        items.add(feedbackSpacerVo);



        ListItemVo feedbackVo = new ListItemVo();
        feedbackVo.setSortOrder(0);
        feedbackVo.setTitleRes(R.drawable.ic_feedback);
        feedbackVo.setTitle(getString(R.string.feedback));
        feedbackVo.setIconRes(SettingType.FEEDBACK.ordinal());
        items.add(feedbackVo);
        

        // 隐私政策
        ListItemVo privacySpacerVo = new ListItemVo();
        privacySpacerVo.setSortOrder(15);
        items.add(privacySpacerVo);

        ListItemVo privacyVo = new ListItemVo();
        privacyVo.setSortOrder(0);
        privacyVo.setTitleRes(R.drawable.ic_privacy);
        privacyVo.setTitle(getString(R.string.ad_privacy_policy));
        privacyVo.setIconRes(SettingType.PRIVACY_POLICY.ordinal());
        items.add(privacyVo);

        ListItemVo versionVo = new ListItemVo();
        versionVo.setSortOrder(12);
        // If the package lookup throws, the title stays empty or holds only the properties suffix,
        // because the prefixed assignment never completes.
        String version = "";
        try {
            Properties properties = new Properties();

            try {
                AssetManager assets = this.getAssets();
                // A missing or unreadable config.properties is only logged, so the title then
                // falls back to the package version name alone.
                InputStream input = assets.open("config.properties");
                properties.load(input);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(properties.containsKey("version")) {
                version = properties.getProperty("version");
            }

            // The config suffix is appended right after the package version name, for example a
            // versionName of N with a suffix S gives the title "Version NS".
            version = "Version " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + version;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        versionVo.setIconRes(SettingType.VERSION.ordinal());
        versionVo.setTitle(version);
        items.add(versionVo);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_app_setting;
    }

    @Override
    public void initViews() {
        settingList = findViewById(R.id.setting_list);
    }

    @Override
    public void initData() {
        // Loaded before buildSettingItems, which passes these names to bindReminderSummary.
        weekDayNames = getResources().getStringArray(R.array.week_day_names);
        items = new ArrayList<>();
        buildSettingItems(items);
        // The adapter receives the same list object, so later rebuilds only need
        // notifyDataSetChanged.
        adapter = new DebugAdAdapter(this, items);
        adapter.setOnItemActionListener(this);
        // Nested scrolling is turned off before the adapter and layout manager are attached.
        settingList.setNestedScrollingEnabled(false);
        settingList.setAdapter(adapter);
        settingList.setLayoutManager(new LinearLayoutManager(this)
        );

    }

    @Override
    public void initStatusBar() {

        // Below API 23 a gray status bar color is used, and from 23 on it is -1, which as an ARGB
        // int is opaque white.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            UiUtils.setStatusBarColor2(this, this.getResources().getColor(R.color.gray_d6), true);
        } else {
            UiUtils.setStatusBarColor2(this, -1, true);
        }

        getSupportActionBar().setTitle(R.string.setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches this call first, whatever its request code.
        com.zj.lib.tts.F.f(this).a(this, requestCode, resultCode, data);
        // For request code 77 the rows are rebuilt and redrawn and super is not called; any other
        // code is passed to super.
        if (requestCode == 77) {
            buildSettingItems(items);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // 按返回键
            openMainAndFinish();
            // Returning true consumes the back key, so the default finish never runs on top of
            // openMainAndFinish.
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openMainAndFinish();
        }
        // Super is still called after handling the home arrow, so the default handling also runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are cleared on every resume once a purchase is recorded, which also covers returning
        // from a purchase flow.
        if (PurchaseUtils.hasPurchased(this) && adapter != null) {
            adapter.clearAds();
        }
    }

    @Override

    public void onItemAction(SettingAdapter adapter, int pos, Object object) {
        // A negative position means the row is no longer bound, so the tap is ignored before
        // indexing the list.
        if (pos < 0) {
            return;
        }
        ListItemVo itemVo = items.get(pos);
        // The type comes from the row's stored ordinal, so a row without one cannot be matched to
        // any of the actions below.
        SettingType type = SettingType.fromOrdinal(itemVo.getIconRes());
        switch (type) {
            case PROFILE_INFORMATION:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "user_info");
                MyProfileActivity.start(this,false);
                break;
            case VERSION:
                long v = System.currentTimeMillis();
                // A tap counts as consecutive only within 500 ms of the previous one; for example
                // taps at 0, 300 and 600 ms give a count of 2.
                if(v - this.lastVersionTapTime < 500L) {
                    ++this.versionTapCount;
                    // On the ninth consecutive tap the method returns before updating the
                    // timestamp.
                    if(this.versionTapCount == 9) {
                        return;
                    }
                }

                this.lastVersionTapTime = v;
                break;
            case FEEDBACK:
                DialogUtils.createFeedbackDialog(this).show();
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "feedback");
                break;
            case PRIVACY_POLICY:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "policy");
                com.obrobex.baseadlib.d.a(this, this.getString(R.string.ad_privacy_policy), androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary), "support@mail.example");
                break;
            case LANGUAGE:
                // The check stops the dropdown from opening on a destroyed activity.
                if (isDestroyed()) return;
                // The clicked view is passed as the dropdown anchor, and LanguageChangeListener
                // gets the row, adapter and position so it can update that row.
                DialogUtils.showDropDown(this, (View) object, itemVo.getEntries(),
                        itemVo.getEntryIndex(),
                        new LanguageChangeListener(this, itemVo, adapter, pos));
                break;
            case REMINDER:
                // 提醒设置
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "reminder");
                ReminderActivity.launch(this);
                break;
            case TTS_SETTINGS:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "tts_setting");
                TTSConfigActivity.launch(this,false);
                break;
            case FIX_ISSUE:
                // The same check is applied before opening the web guide.
                if (isDestroyed()) return;
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "permission");
                UiUtils.showWebGuide(this);
                break;
        }
    }

    /**
     * Returns the every-day text when every entry is true (an empty array counts as every day),
     * otherwise the names picked out by the selected flags.
     */
    private String formatRepeatDays(Context context, boolean[] repeat, String[] names) {
        boolean everyDay = true;
        for (boolean day : repeat) {
            everyDay = everyDay && day;
        }
        if (everyDay) {
            return getString(R.string.every_day);
        }

        return UiUtils.joinSelected(repeat, names);
    }

    /**
     * Sets the description to the repeat days, and the summary to "off" or the time packed as hour
     * times 100 plus minute, so 7:30 is passed as 730.
     */
    private void bindReminderSummary(ListItemVo reminderVo, String[] weekDayNames) {
        ReminderTime time = ReminderUtils.loadReminder(this);
        String weekDayDisplay = formatRepeatDays(this, time.repeat, weekDayNames);
        reminderVo.setDescription(weekDayDisplay);
        if (!time.selected) {
            reminderVo.setSummary(getString(R.string.off));
        } else {
            reminderVo.setSummary(UnitPrefs.formatTime(this, time.hour * 100 + time.minute));
        }

    }


}
