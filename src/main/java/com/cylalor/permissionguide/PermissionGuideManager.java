/*
 * Holds one process-wide set of permission guides and chooses which one drives the guide download.
 * init must run first. It fixes cacheDir as a "pg" folder under config.storageDir, or under the
 * app cache dir when that is empty, then stores the config. It then has initGuides ask the ROM
 * provider factory for a default, primary and fallback guide. The tag of the first of primary,
 * default and fallback that has one becomes guideKey, and showGuide passes it with cacheDir to
 * GuideHelper.loadGuide. isGranted lets an override state take precedence over the plain granted
 * flag.
 */
package com.cylalor.permissionguide;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cylalor.permissionguide.utils.GuideHelper;
import com.cylalor.permissionguide.utils.RomUtils;

import java.io.File;

import unnamed.AdProviderFactory;
import unnamed.GuideConfig;
import unnamed.GuideInfo;
import unnamed.OverrideState;

public class PermissionGuideManager {

  private static PermissionGuideManager instance;

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static PermissionGuideManager getInstance() {
    if (instance == null) instance = new PermissionGuideManager();
    return instance;
  }

  /**
   * 提供默认的引导
   */
  public GuideInfo defaultGuide;

  /**
   * ROM引导信息，可能为null
   */
  public GuideInfo primaryGuide;

  /**
   * 备用ROM引导信息，可能为null
   */

  public GuideInfo fallbackGuide;


  /**
   * 配置
   */
  public GuideConfig config;

  /**
   * Stays null until init runs. After that it is an absolute path ending in "pg", which showGuide
   * and PermissionGuideActivity use as the guide cache folder.
   */
  public String cacheDir = null;
  /**
   * Set by initGuides so the factory is queried only once, even though both init and hasGuide call
   * it.
   */
  private boolean initialized = false;

  /**
   * PermissionGuideActivity reads this in onCreate and closes itself at once when it is null.
   */
  public GuideInfo currentGuide;
  /**
   * Tag of the chosen guide, passed to GuideHelper.loadGuide; it stays null when none of the three
   * guides has a tag.
   */
  private String guideKey;

  /**
   * When non-null, its granted value replaces the plain granted field in isGranted.
   */
  OverrideState override;
  public boolean granted;


  /**
   * Fills the three guide fields from the ROM provider factory and derives guideKey from their
   * tags. Any guide may end up null.
   */
  private void initGuides(Context context) {
    if (initialized) return;
    // The flag is set only after this check, so a call with a null context leaves initialization
    // open for a later call.
    if (context == null) return;
    initialized = true;
    final AdProviderFactory factory = RomUtils.getProviderFactory(context);
    // Reads config, so init must have stored a config before hasGuide is called; otherwise this
    // line throws.
    if (!config.skipDefaultGuide) {
      defaultGuide = factory.createRewardedAd(context);
    }
    primaryGuide = factory.createInterstitialAd(context);

    // When the factory gives no primary guide, API 23 and above fall back to the common guide from
    // RomUtils.
    if (null == primaryGuide && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      primaryGuide = RomUtils.getCommonGuide(context);
    }

    if (RomUtils.supportsFallbackGuide(context)) {
      fallbackGuide = RomUtils.getProviderFactory(context).createBannerAd(context);
    }
    // Preference order is primary, then default, then fallback. For example, if the primary is
    // null, the default tag is empty and the fallback tag is "x", guideKey becomes "x". A non-null
    // but empty primary tag still lets the next guide be tried.
    if (primaryGuide != null && primaryGuide.tag != null) {
      guideKey = primaryGuide.tag;
    }
    if (TextUtils.isEmpty(guideKey) && defaultGuide != null && defaultGuide.tag != null) {
      guideKey = defaultGuide.tag;
    }
    if (TextUtils.isEmpty(guideKey) && fallbackGuide != null && fallbackGuide.tag != null) {
      guideKey = fallbackGuide.tag;
    }

  }


  /**
   * config must be non-null. Because initGuides runs only once, a second init replaces cacheDir
   * and config but keeps the guides and guideKey from the first run.
   */
  public void init(Context context, GuideConfig config) {
    if (!TextUtils.isEmpty(config.storageDir)) {
      cacheDir = new File(config.storageDir, "pg").getAbsolutePath();
    } else {
      cacheDir = new File(context.getCacheDir(), "pg").getAbsolutePath();
    }

    this.config = config;
    if (!TextUtils.isEmpty(config.source)) {
      GuideHelper.source = config.source;
    }
    initGuides(context);
  }

  /**
   * Each flag enables one kind of guide. The result is true when any enabled kind was found, so
   * passing all false always gives false.
   */
  public boolean hasGuide(Context context, boolean hasDefault, boolean providerAd, boolean hasFallback) {
    initGuides(context);
    if (hasDefault && defaultGuide != null) return true;
    if (providerAd && primaryGuide != null) return true;
    if (hasFallback && fallbackGuide != null) return true;
    return false;
  }

  /**
   * Loads the cached guide file and tells config.callback the outcome, so an earlier init must
   * have set config.
   */
  public void start(Context context) {
    showGuide(context, config.callback);
  }

  /**
   * Uses the cacheDir and guideKey set by init; before init, both are still null when passed on.
   */
  public void showGuide(Context context, GuideHelper.Callback callback) {
    GuideHelper.getInstance().loadGuide(context, cacheDir, GuideHelper.getInstance().getVersion(), guideKey, callback);
  }

  /**
   * 是否已经授予权限
   */
  public boolean isGranted() {
    if (override != null) return override.granted;
    return granted;
  }
}
