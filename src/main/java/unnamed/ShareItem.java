/*
 * Immutable value object holding one share target's type, icon resource, label and package name,
 * all set in the constructor.
 */
package unnamed;

/**
 * One share target in ShareListAdapter: its type (1 the system chooser, 7 email, others an app),
 * icon, label and the package of the app it shares to.
 */
public class ShareItem {
    private final int type;
    private final int iconRes;
    private final String title;
    /**
     * Used when sharing straight to an app. The chooser and email paths of ShareHelper take no
     * package.
     */
    private final String packageName;

    public ShareItem(int type, int iconRes, String title, String packageName) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }
}
