/*
 * Shows the text-to-speech settings as a list of rows and routes a tap on each row to a TtsManager
 * action. The actions are test speech, engine choice, engine download, voice data download, system
 * settings and voice selection. Rows are rebuilt from TtsManager state on every resume, so the
 * engine name and voice language reflect changes made in other screens. A boolean extra marks
 * whether the screen came from settings. In that case initData attaches an engine listener, and
 * leaving reopens the app settings screen.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;
import com.zj.lib.tts.TtsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.vo.ListItemVo;
import running.tracker.gps.map.vo.SettingType;

import unnamed.DebugAdAdapter;
import unnamed.EventMessage;
import unnamed.SettingAdapter;

public class TTSConfigActivity extends BaseActivity implements SettingAdapter.OnItemActionListener  {
    RecyclerView recyclerView;
    DebugAdAdapter adapter;
    /**
     * One shared list: the adapter holds this instance and buildItems refills it in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    List<ListItemVo> items = new ArrayList<>();
    /**
     * Taken from the "key_extra" boolean; false when the intent lacks it.
     */
    boolean fromSettings = false;

    /**
     * Opens app settings first when the screen came from there, then finishes with a slide to the
     * right that mirrors launch's slide in from the right.
     */
    private void exitScreen() {
        if (fromSettings) {
            AppSettingActivity.start(this);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ttsconfig;
    }

    public void initActionBar() {
        getSupportActionBar().setTitle(getString(R.string.tts_option));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initStatusBar() {
        initActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is also forwarded to TtsManager.
        TtsManager.getInstance(this).onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int i10, KeyEvent keyEvent) {
        if (i10 != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i10, keyEvent);
        }
        exitScreen();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        exitScreen();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt each time the screen returns to the front; the adapter is notified only
        // once it exists.
        items.clear();
        buildItems(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes fromSettings as "key_extra" and slides the new screen in from the right; a null
     * activity does nothing.
     */
    public static void launch(Activity activity, boolean fromSettings) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TTSConfigActivity.class);
        intent.putExtra("key_extra", fromSettings);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_setting_list);
    }

    /**
     * Starts a new instance with fromSettings true and finishes this one, so the new instance runs
     * the listener setup in initData. Afterwards it posts an EventMessage with code 1006 on the
     * default EventBus.
     */
    final void openTtsEngineSettings() {
        AnalyticsHelper.logFirebaseEvent(this, "setting_page", "tts_engine");
        launch(this, true);
        finish();
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1006));
    }

    private void setupTtsListener() {
        TtsManager.getInstance(this).init(this);
        TtsManager.getInstance(this).listener = new TtsEngineListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            fromSettings = getIntent().getBooleanExtra("key_extra", false);
        }
        UiUtils.setTransparentStatusBar(this, false);
        adapter = new DebugAdAdapter(this, items);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the settings path initializes TtsManager and attaches the engine listener.
        if (fromSettings) {
            setupTtsListener();
        }
    }

    /**
     * Rebuilds rows in place and redraws; it uses the adapter without a null check, so it must run
     * after initData.
     */
    final void refreshList() {
        buildItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(SettingAdapter adapter, int position, Object obj) {
        // Negative positions are dropped before the list is indexed.
        if (position < 0) {
            return;
        }
        // Each row keeps its SettingType ordinal in the iconRes field and its drawable in
        // titleRes, so the type is recovered from iconRes.
        SettingType fromOrdinal = SettingType.fromOrdinal(items.get(position).getIconRes());
        switch (fromOrdinal) {
            case TTS_TEST:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "tts_test");
                TtsManager.getInstance(this).speak(getString(R.string.ttslib_test_result_tip), new TtsCallback(this));
                return;
            case TTS_ENGINE:
                openTtsEngineSettings();
                return;
            case TTS_DOWNLOAD_ENGINE:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "tts_download_engine");
                TtsManager.downloadEngine((Activity) this);
                return;
            case TTS_DOWNLOAD_VOICE:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "tts_download_voice");
                TtsManager.downloadVoiceData(this);
                return;
            case TTS_GO_SYS_SETTING:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "tts_device");
                TtsManager.openSystemSettings((Activity) this);
                return;
            case TTS_VOICE:
                AnalyticsHelper.logFirebaseEvent(this, "setting_page", "tts_set_voice");
                TtsManager.getInstance(this).selectVoice(this, new TtsConfigClickListener(this));
                return;
            default:
                return;
        }
    }

    /**
     * Clears the list and fills it with six rows in a fixed order: test, engine, engine download,
     * voice, voice data and system settings. The position passed to onItemAction indexes this
     * order.
     */
    private void buildItems(List<ListItemVo> list) {
        list.clear();
        ListItemVo item = new ListItemVo();
        item.setSortOrder(0);
        item.setTitle(getString(R.string.tts_test));
        item.setIconRes(SettingType.TTS_TEST.ordinal());
        item.setTitleRes(R.drawable.icon_10);
        list.add(item);

        ListItemVo item2 = new ListItemVo();
        item2.setSortOrder(0);
        item2.setTitle(getString(R.string.select_tts));
        item2.setIconRes(SettingType.TTS_ENGINE.ordinal());
        item2.setTitleRes(R.drawable.icon_06);
        // The engine row shows the current engine name from TtsManager.
        item2.setDescription(TtsManager.getEngineName(this));
        list.add(item2);

        ListItemVo item3 = new ListItemVo();
        item3.setSortOrder(0);
        item3.setTitle(getString(R.string.download_tts));
        item3.setIconRes(SettingType.TTS_DOWNLOAD_ENGINE.ordinal());
        item3.setTitleRes(R.drawable.icon_09);
        list.add(item3);

        ListItemVo item7 = new ListItemVo();
        item7.setSortOrder(0);
        item7.setTitleRes(R.drawable.icon_12);
        item7.setTitle(getString(R.string.tts_name));
        item7.setIconRes(SettingType.TTS_VOICE.ordinal());
        // The stored voice is split on "-" into a language and an optional country. An empty value
        // shows the default label. "en-US" gives "English - United States" in an English locale,
        // and "en" gives "English". A value made only of dashes splits to nothing and is shown as
        // stored.
        String voiceName = TtsManager.getVoiceLanguage(this);
        if (voiceName.equals("")) {
            item7.setDescription(getString(R.string.default_text));
        } else {
            String[] split = voiceName.split("-");
            // Language and country names are rendered in the device's configured locale.
            Locale locale = getResources().getConfiguration().locale;
            if (split.length == 1) {
                item7.setDescription(new Locale(split[0]).getDisplayLanguage(locale));
            } else if (split.length > 1) {
                Locale locale2 = new Locale(split[0], split[1]);
                String displayLanguage = locale2.getDisplayLanguage(locale);
                item7.setDescription(displayLanguage + " - " + locale2.getDisplayCountry(locale));
            } else {
                item7.setDescription(voiceName);
            }
        }
        list.add(item7);

        ListItemVo item6 = new ListItemVo();
        item6.setSortOrder(0);
        item6.setTitle(getString(R.string.tts_data));
        item6.setIconRes(SettingType.TTS_DOWNLOAD_VOICE.ordinal());
        item6.setTitleRes(R.drawable.icon_13);
        list.add(item6);

        ListItemVo item4 = new ListItemVo();
        item4.setSortOrder(0);
        item4.setTitle(getString(R.string.device_tts_setting));
        item4.setIconRes(SettingType.TTS_GO_SYS_SETTING.ordinal());
        item4.setTitleRes(R.drawable.icon_14);
        list.add(item4);

    }
}
