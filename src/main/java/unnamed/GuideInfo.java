/*
 * A mutable record: the constructor sets only category and label, so intent and tag stay null, the
 * flags false and index and launchMode 0 until filled in.
 */
package unnamed;

import android.content.Intent;

/**
 * One permission guide for this device: the settings screen to open and the layout that explains
 * it.
 */
public class GuideInfo {
    /** 0 fallback, 1 primary, 2 default guide. */
    public int category;
    /** The brand the guide belongs to. */
    public String label;
    /** Which of the brand's settings screens this guide opens. */
    public int index;
    /**
     * The settings screen this guide opens; null until set.
     */
    public Intent intent;
    /** Layout shown by PermissionGuideActivity; -1 means none. */
    public int layoutRes = -1;
    /** Key of this guide's pages in the cached guide file; null when the guide has no pages. */
    public String tag;
    /** With no pages, show the fixed three-step battery text instead of closing. */
    public boolean showCommonGuide;
    /** Its pages exist only in some languages. */
    public boolean localeSensitive;
    public int launchMode;

    public GuideInfo(int category, String label) {
        this.category = category;
        this.label = label;
    }
}
