/*
 * Debug screen for choosing which ad platforms are enabled in each of four ad categories.
 * loadConfigs rebuilds four list rows whose descriptions join the enabled platform names. Tapping
 * a row matches its title and opens a multi-choice dialog bound to that category's static enabled
 * array in AdConfigUtils. saveDebugConfig writes the four arrays as JSON to the "debug_adconfig"
 * preference; loadDebugConfig, reached through init, reads them back into the same arrays and
 * rebuilds bracketed code strings from them.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.vo.ListItemVo;

import unnamed.AdConfigUtils;
import unnamed.DebugAdAdapter;
import unnamed.SettingAdapter;

public class DebugAdActivity extends BaseActivity implements SettingAdapter.OnItemActionListener  {

  /**
   * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
   * keeps holding the same list object.
   */
  private ArrayList<ListItemVo> configList = new ArrayList<>();
  private RecyclerView recyclerView;
  private DebugAdAdapter adapter;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_setting_debug;
  }

  @Override
  public void initViews() {}

  public void initData() {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are wired here after super.onCreate, because initViews and initData are empty.
    findViews();
    // Must follow findViews, since it attaches the adapter to recyclerView.
    setupRecyclerView();
  }

  @Override
  public void initStatusBar() {
    getSupportActionBar().setTitle("DEBUG ads");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The activity finishes, but super's result is still returned, so the back event also
      // reaches the default handling.
      closeActivity();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      closeActivity();
      // Returning true consumes the home arrow after finishing.
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void closeActivity() {
    finish();
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloading on every resume keeps the row descriptions in step with the static arrays.
    loadConfigs();
  }

  private void findViews() {
    recyclerView = (RecyclerView) findViewById(R.id.setting_list);
  }

  private void setupRecyclerView() {
    adapter = new DebugAdAdapter(this, configList);
    adapter.setOnItemActionListener(this);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  final void loadConfigs() {
    // Cleared first, so repeated calls do not duplicate rows.
    configList.clear();

    ListItemVo item = new ListItemVo();
    item.setSortOrder(0);
    item.setTitle("CardAds Config");
    // These title strings are compared exactly in onItemAction, so both places must change
    // together.
    item.setDescription(joinCheckedNames(AdConfigUtils.nativeAdPlatformNames, AdConfigUtils.nativeAdPlatformEnabled));
    configList.add(item);

    ListItemVo bannerItem = new ListItemVo();
    bannerItem.setSortOrder(0);
    bannerItem.setTitle("BannerAds Config");
    bannerItem.setDescription(joinCheckedNames(AdConfigUtils.adPlatformNames, AdConfigUtils.adPlatformEnabled));
    configList.add(bannerItem);

    ListItemVo fullItem = new ListItemVo();
    fullItem.setSortOrder(0);
    fullItem.setTitle("FullAds Config");
    fullItem.setDescription(joinCheckedNames(AdConfigUtils.interstitialPlatformNames, AdConfigUtils.interstitialPlatformEnabled));
    configList.add(fullItem);

    ListItemVo rewardItem = new ListItemVo();
    rewardItem.setSortOrder(0);
    rewardItem.setTitle("RewardAds Config");
    rewardItem.setDescription(joinCheckedNames(AdConfigUtils.videoPlatformNames, AdConfigUtils.videoPlatformEnabled));
    configList.add(rewardItem);

    // One full refresh after all four rows are added.
    adapter.notifyDataSetChanged();
  }

  /**
   * Joins the names whose flag at the same index is set, separated by commas. For example, names
   * {A,B,C} with flags {true,false,true} give "A,C", and no set flags give "". checked must be at
   * least as long as names.
   */
  private String joinCheckedNames(String[] names, boolean[] checked) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < names.length; i++) {
      if (checked[i]) {
        builder.append(names[i]);
        builder.append(",");
      }
    }
    // Removes the trailing comma only when one was appended.
    if (builder.length() >= 1 && builder.charAt(builder.length() - 1) == ',') {
      builder.deleteCharAt(builder.length() - 1);
    }
    return builder.toString();
  }

  // Returns an empty string when nothing is checked
  static String joinCheckedNamesBracketed(boolean[] checked, String[] names) {
    // Same joining as joinCheckedNames but wrapped in brackets: flags {true,false,true} over codes
    // {A,B,C} give "[A,C]".
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    boolean any = false;
    for (int i = 0; i < names.length; i++) {
      if (checked[i]) {
        builder.append(names[i]);
        builder.append(",");
        any = true;
      }
    }
    // The flag is needed because the builder already holds "[" even when no entry matched.
    if (!any) {
      return "";
    }
    if (builder.length() >= 1 && builder.charAt(builder.length() - 1) == ',') {
      builder.deleteCharAt(builder.length() - 1);
    }
    builder.append("]");
    return builder.toString();
  }

  private void showMultiChoiceDialog(String title, String[] items, boolean[] enabled, String[] realnames) {
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
    // The enabled array is both the dialog's checked state and, with the codes and title, the
    // argument to the listener, so both work on the same static array object.
    dialogBuilder.setMultiChoiceItems(items, enabled, new DebugAdConfigListener(this, enabled, realnames, title));
    dialogBuilder.show();
  }

  @Override
  public void onItemAction(SettingAdapter adapter, int position, Object action) {
    // The trimmed title is matched against fixed strings; any other title does nothing.
    String title = configList.get(position).getTitle().toString().trim();
    if ("CardAds Config".equals(title)) {
      showMultiChoiceDialog(title, AdConfigUtils.nativeAdPlatformNames, AdConfigUtils.nativeAdPlatformEnabled, AdConfigUtils.nativeAdPlatformCodes);
    } else if ("BannerAds Config".equals(title)) {
      showMultiChoiceDialog(title, AdConfigUtils.adPlatformNames, AdConfigUtils.adPlatformEnabled, AdConfigUtils.adPlatformCodes);
    } else if ("FullAds Config".equals(title)) {
      showMultiChoiceDialog(title, AdConfigUtils.interstitialPlatformNames, AdConfigUtils.interstitialPlatformEnabled, AdConfigUtils.interstitialPlatformCodes);
    } else if ("RewardAds Config".equals(title)) {
      showMultiChoiceDialog(title, AdConfigUtils.videoPlatformNames, AdConfigUtils.videoPlatformEnabled, AdConfigUtils.videoPlatformCodes);
    }
  }

  public static void saveDebugConfig(Context context) {
    JSONObject config = new JSONObject();
    try {
      // Each array is written in index order, so loadDebugConfig can restore flag i into slot i.
      JSONArray bannerArray = toJsonArray(AdConfigUtils.adPlatformEnabled);
      config.put("BANNER_ADS_CHECKED", bannerArray);
      JSONArray cardArray = toJsonArray(AdConfigUtils.nativeAdPlatformEnabled);
      config.put("CARD_ADS_CHECKED", cardArray);
      JSONArray fullArray = toJsonArray(AdConfigUtils.interstitialPlatformEnabled);
      config.put("FULL_ADS_CHECKED", fullArray);
      JSONArray videoArray = toJsonArray(AdConfigUtils.videoPlatformEnabled);
      config.put("VIDEO_ADS_CHECKED", videoArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PrefsHelper.putStringAsync(context, "debug_adconfig", config.toString());
  }

  private static JSONArray toJsonArray(boolean[] values) {
    JSONArray array = new JSONArray();
    for (boolean v : values) {
      array.put(v);
    }
    return array;
  }

  public static void init(Context context) {
    loadDebugConfig(context);
  }

  public static void loadDebugConfig(Context context) {
    // An empty or missing value returns early and leaves every array as it is.
    String raw = PrefsHelper.getString2(context, "debug_adconfig", "");
    if (TextUtils.isEmpty(raw)) {
      return;
    }
    try {
      JSONObject config = new JSONObject(raw);
      // Each category is optional; an absent key leaves that category's flags and derived string
      // untouched.
      if (config.has("BANNER_ADS_CHECKED")) {
        JSONArray array = config.getJSONArray("BANNER_ADS_CHECKED");
        for (int i = 0; i < array.length(); i++) {
          // Flags are restored by position, so the stored array's length decides how many leading
          // flags are overwritten.
          AdConfigUtils.adPlatformEnabled[i] = array.getBoolean(i);
        }
        AdConfigUtils.nativeAdKey = joinCheckedNamesBracketed(AdConfigUtils.adPlatformEnabled, AdConfigUtils.adPlatformCodes);
      }
      if (config.has("CARD_ADS_CHECKED")) {
        JSONArray array = config.getJSONArray("CARD_ADS_CHECKED");
        for (int i = 0; i < array.length(); i++) {
          AdConfigUtils.nativeAdPlatformEnabled[i] = array.getBoolean(i);
        }
        AdConfigUtils.bannerAdKey = joinCheckedNamesBracketed(AdConfigUtils.nativeAdPlatformEnabled, AdConfigUtils.nativeAdPlatformCodes);
      }
      if (config.has("FULL_ADS_CHECKED")) {
        JSONArray array = config.getJSONArray("FULL_ADS_CHECKED");
        for (int i = 0; i < array.length(); i++) {
          AdConfigUtils.interstitialPlatformEnabled[i] = array.getBoolean(i);
        }
        AdConfigUtils.bannerAdCode = joinCheckedNamesBracketed(AdConfigUtils.interstitialPlatformEnabled, AdConfigUtils.interstitialPlatformCodes);
      }
      if (config.has("VIDEO_ADS_CHECKED")) {
        JSONArray array = config.getJSONArray("VIDEO_ADS_CHECKED");
        for (int i = 0; i < array.length(); i++) {
          AdConfigUtils.videoPlatformEnabled[i] = array.getBoolean(i);
        }
        AdConfigUtils.interstitialAdCode = joinCheckedNamesBracketed(AdConfigUtils.videoPlatformEnabled, AdConfigUtils.videoPlatformCodes);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
