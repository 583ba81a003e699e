/*
 * Plain mutable settings with no checks; an untouched instance has null strings, iconRes 0,
 * skipDefaultGuide false and no callback.
 */
package unnamed;

import com.cylalor.permissionguide.utils.GuideHelper;

/**
 * Settings for the permission guides: the app name and icon shown in the guide layouts, where the
 * guide file is cached, and who hears that the guide file is ready.
 */
public class GuideConfig {
    public String appName;
    /**
     * A drawable resource id; 0 when not set.
     */
    public int iconRes;
    /** Folder that holds the "pg" cache folder; empty means the app cache dir. */
    public String storageDir;
    /** Name of the guide source, part of the cached guide file name. */
    public String source;
    /** When set, no default guide is built. */
    public boolean skipDefaultGuide;
    /** Told when the cached guide file was loaded, or why it was not. */
    public GuideHelper.Callback callback;
}
