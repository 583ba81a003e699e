/*
 * Wraps the permission-guide library's manager: the constructor configures and initializes it, and
 * the other methods decide whether a guide is available and start one. refreshPermissionState asks
 * the library once and caches the answer in permissionGranted, which shouldShowGuide,
 * showGuideIfNeeded and the automatic path of startGuide all depend on. The guide file name comes
 * from the primary guide's tag, else from the default guide's. startGuide stores the task it
 * starts in activeTask, which isGuideReady then reads.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.gses.paobujilu.R;
import com.cylalor.permissionguide.utils.GuideHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import unnamed.BaseDialog;
import unnamed.FirstGuideDialog;
import unnamed.GuideConfig;
import unnamed.GuideInfo;
import unnamed.PermissionGuideTask;
import unnamed.SetupOwner;

public class PermissionGuideManager {

    /**
     * Set by the first getInstance call; later calls return it and ignore the context they pass.
     */
    private static PermissionGuideManager instance;
    private String guideFileName;
    private final com.cylalor.permissionguide.PermissionGuideManager guideManager;
    /**
     * Null until refreshPermissionState first runs, then holds what hasGuide returned.
     */
    private Boolean permissionGranted;
    /**
     * Null until startGuide starts a task, then replaced by each new task.
     */
    private PermissionGuideTask activeTask;

    /**
     * The callback gets a weak reference to the application context, so it outlives any one
     * activity without keeping one alive.
     */
    public PermissionGuideManager(Context context) {
        this.permissionGranted = null;
        this.guideFileName = null;
        WeakReference contextWeakReference = new WeakReference(context.getApplicationContext());
        GuideConfig guideConfig = new GuideConfig();
        guideConfig.iconRes = R.mipmap.ic_launcher;
        guideConfig.appName = context.getString(R.string.app_name);
        guideConfig.callback = new WebGuideCallback(this, contextWeakReference);
        this.guideManager = com.cylalor.permissionguide.PermissionGuideManager.getInstance();
        this.guideManager.init(context, guideConfig);
        // Runs after init, so it reads the primary and default guides as the library holds them
        // once init has run.
        loadGuideFileName();
    }

    // Saves the device model and home launcher package once per model.
    private void recordModelInfo(Context context, int state) {
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("\"");
        infoBuilder.append(Build.MANUFACTURER);
        infoBuilder.append("\" \"");
        infoBuilder.append(Build.DEVICE);
        infoBuilder.append("\" \"");
        infoBuilder.append(Build.MODEL);
        // With manufacturer M, device D and model X, info is "M" "D" "X with its closing quote
        // still missing; the home package is added after that quote when a launcher resolves.
        String info = infoBuilder.toString();
        String prefsString = prefs.getString("pg_model_info", "");
        // The stored value begins with the prefix built above, so it is rewritten only when the
        // device identity has changed.
        if (!prefsString.startsWith(info)) {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // Resolves the activity that would handle the home intent; when nothing resolves, only
            // the device part is saved.
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!(resolveInfo == null || resolveInfo.activityInfo == null)) {
                StringBuilder sb = new StringBuilder();
                sb.append(info);
                sb.append("\" ");
                sb.append(resolveInfo.activityInfo.packageName);
                info = sb.toString();
            }
            prefs.edit().putString("pg_model_info", info).apply();
        }
    }

    public static PermissionGuideManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionGuideManager(context);
        }
        return instance;
    }

    /**
     * True when the cached check passed and either no guide file name is known or the named file
     * already exists in the library's cache directory.
     */
    public boolean shouldShowGuide(Context context) {
        return refreshPermissionState(context) && (!hasCustomGuide() || guideFileExists());
    }

    /**
     * Only the first call queries the library. Later calls return the cached value even if the
     * device state has changed since then.
     */
    public boolean refreshPermissionState(Context context) {
        if (permissionGranted == null) {
            permissionGranted = this.guideManager.hasGuide(context, true, true, false);
            int i = 0;
            if (permissionGranted) {
                // When a guide file name is known, the library's start is called right away on
                // this first evaluation.
                if (hasCustomGuide()) {
                    i = 2;
                    this.guideManager.start(context);
                } else {
                    i = 1;
                }
            }
            recordModelInfo(context, i);
        }
        return permissionGranted;
    }

    public void showGuideIfNeeded(Context context) {
        if (refreshPermissionState(context)) {
            startGuide(context, new FirstGuideDialog(context, false), true, true, false);
        }
    }

    /**
     * The file name comes from GuideHelper, not from the guideFileName field.
     */
    private boolean guideFileExists() {
        return new File(guideManager.cacheDir, GuideHelper.getInstance().getGuideFileName()).exists();
    }

    /**
     * Uses the last started task's finished flag; before any task has been started, it falls back
     * to the library's isGranted.
     */
    public boolean isGuideReady() {
        PermissionGuideTask permissionGuideTask = this.activeTask;
        return permissionGuideTask != null ? permissionGuideTask.finished : this.guideManager.isGranted();
    }

    public boolean hasCustomGuide() {
        return !TextUtils.isEmpty(this.guideFileName);
    }

    /**
     * The primary guide's tag takes priority; the default guide's tag is used only when no
     * non-empty primary tag was found.
     */
    private void loadGuideFileName() {
        GuideInfo info = this.guideManager.primaryGuide;
        if (!(info == null || info.tag == null)) {
            this.guideFileName = info.tag;
        }
        info = this.guideManager.defaultGuide;
        if (TextUtils.isEmpty(this.guideFileName) && info != null && info.tag != null) {
            this.guideFileName = info.tag;
        }
    }

    /**
     * True for the ten languages listed in any country, and for Chinese only when the country is
     * CN or TW. Example: zh-HK returns false, fr-CA returns true.
     */
    public boolean isLocaleSupported(Context context) {
        boolean z = true;
        Locale systemLocale = LanguageUtils.getSystemLocale(context);
        String lowerCase = systemLocale.getLanguage().toLowerCase();
        String lowerCase2 = systemLocale.getCountry().toLowerCase();
        if ("de".equals(lowerCase)
                || "en".equals(lowerCase)
                || "fr".equals(lowerCase)
                || "hi".equals(lowerCase)
                || "ja".equals(lowerCase)
                || "ko".equals(lowerCase)
                || "pt".equals(lowerCase)
                || "ru".equals(lowerCase)
                || "th".equals(lowerCase)
                || "vi".equals(lowerCase)) {
            return true;
        }
        if (!"zh".equals(lowerCase) ||
                !("cn".equals(lowerCase2) || "tw".equals(lowerCase2))) {
            z = false;
        }
        return z;
    }

    /**
     * needDefault and needPrimary choose which of the library's guides are passed to the task.
     * With isAuto false, the cached check is skipped and the task starts even when both guides are
     * null.
     */
    public void startGuide(final Context context,
                           BaseDialog dialog,
                           boolean needDefault,
                           boolean needPrimary,
                           boolean isAuto) {
        // The automatic path requires the cached check, so refreshPermissionState must already
        // have run before startGuide is called with isAuto true.
        if (!isAuto || permissionGranted) {
            GuideInfo defaultGuide = null;
            GuideInfo primaryGuide = null;
            if (needDefault) {
                defaultGuide = this.guideManager.defaultGuide;
            }
            if (needPrimary) {
                primaryGuide = this.guideManager.primaryGuide;
            }
            // The automatic path stops here when neither chosen guide exists.
            if (!(isAuto && defaultGuide == null && primaryGuide == null)) {
                GuideConfig guideConfig = this.guideManager.config;
                if (guideConfig != null) {
                    // Refreshes the app name from the given context so that the guide shows the
                    // name in the current language.
                    guideConfig.appName = context.getString(R.string.app_name);
                }
                // A locale-sensitive primary guide runs only in a supported locale; otherwise that
                // guide is passed to SetupOwner and no task is started, so activeTask stays as it
                // was.
                if (primaryGuide == null || !primaryGuide.localeSensitive || isLocaleSupported(context)) {
                    this.activeTask = new PermissionGuideTask(context, dialog, defaultGuide, primaryGuide, isAuto);
                    this.activeTask.start();
                    return;
                }
                new SetupOwner().show(context, primaryGuide);
            }
        }
    }

    public String getGuideFileName() {
        return this.guideFileName;
    }
}
