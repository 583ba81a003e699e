/*
 * Holds the display state for one list row: text, icon, visibility and check flags, and an
 * optional array of choice entries with a chosen index. Callers fill it through setters and read
 * it back through getters. The only logic keeps the entry index inside the entries array, so
 * setEntries has to be called before setEntryIndex.
 */
package running.tracker.gps.map.vo;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.animation.Animation;

public class ListItemVo {
    private CharSequence title;
    private CharSequence summary;
    private CharSequence description;
    private CharSequence subtitle;
    private boolean enabled;
    private boolean visible;
    private boolean checked;
    private boolean expandable;
    private boolean hidden;
    private String[] entries;
    /**
     * Position of the chosen entry in entries; setEntryIndex holds it to the array's range.
     */
    private int entryIndex;
    private int selectedIndex;
    private int iconRes;
    private Drawable icon;
    private float progress;
    private Animation animation;
    private int gravity;
    private int sortOrder;
    private int padding;
    private int extra;
    private int badgeCount;
    private boolean checkable;
    private int titleRes;
    private int summaryRes;
    private int valueRes;
    private int colorRes;
    private Uri uri;

    /**
     * A new item starts visible but not enabled, checked or expandable, with zero progress, sort
     * order and badge count. Fields not set here, such as title, entries and the resource ints,
     * keep Java defaults of null or 0.
     */
    public ListItemVo() {
        this.sortOrder = 0;
        this.enabled = false;
        this.visible = true;
        this.checked = false;
        this.expandable = false;
        this.hidden = false;
        this.progress = 0.0f;
        this.subtitle = null;
        this.animation = null;
        this.gravity = 0;
        this.icon = null;
        this.padding = 0;
        this.extra = 0;
        this.badgeCount = 0;
        this.checkable = false;
        this.uri = null;
    }

    public CharSequence getSubtitle() {
        return this.subtitle;
    }

    public void setTitleRes(int value) {
        this.titleRes = value;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setPadding(int value) {
        this.padding = value;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * The index is kept only while entries is non-null and 0 <= value < entries.length; anything
     * else, including a call before setEntries, stores 0. With three entries, 2 is kept, while 3
     * or -1 becomes 0.
     */
    public void setEntryIndex(int value) {
        String[] tmp = this.entries;
        this.entryIndex = (tmp != null && value < tmp.length && value >= 0) ? value : 0;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public int getValueRes() {
        return this.valueRes;
    }

    public int getSummaryRes() {
        return this.summaryRes;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public int getColorRes() {
        return this.colorRes;
    }

    public int getExtra() {
        return this.extra;
    }

    public int getPadding() {
        return this.padding;
    }

    /**
     * Bounds are checked again because entries can be replaced by a shorter array after the index
     * was set. In that case, or when there are no entries, the method returns an empty string
     * instead of throwing.
     */
    public String getSelectedEntry() {
        String[] tmp = this.entries;
        return (tmp != null && this.entryIndex < tmp.length && this.entryIndex >= 0) ? tmp[this.entryIndex]
                : "";
    }

    public boolean isExpandable() {
        return this.expandable;
    }

    public float getProgress() {
        return this.progress;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public Uri getUri() {
        return this.uri;
    }

    public String[] getEntries() {
        return this.entries;
    }

    public int getEntryIndex() {
        return this.entryIndex;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public CharSequence getSummary() {
        return this.summary;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Stores the array as given and leaves entryIndex alone, even if the index now falls outside
     * the new array.
     */
    public void setEntries(String[] strings) {
        this.entries = strings;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }

    public int getBadgeCount() {
        return this.badgeCount;
    }

    public int getGravity() {
        return this.gravity;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public void setChecked(boolean value) {
        this.checked = value;
    }

    public void setIconRes(int i) {
        this.iconRes = i;
    }

    public CharSequence getDescription() {
        return this.description;
    }

    /**
     * Despite the parameter name, this sets description, not subtitle.
     */
    public void setDescription(CharSequence subTitle) {
        this.description = subTitle;
    }

    public Animation getAnimation() {
        return this.animation;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
