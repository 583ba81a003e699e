/*
 * The constructor loads the brand's JSON asset once and turns each of its three sections into a
 * SparseArray that maps a numeric key to an Intent. Subclasses read those arrays to answer
 * isSupported and to choose the screen to open. A missing or unreadable asset leaves all three
 * arrays empty. isIntentAvailable and canResolve tell whether an intent can be launched on this
 * device.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Base of a brand's guides. The settings screens each guide kind may open are read from the
 * brand's config asset "pg/BRAND.json", e.g.
 * {"banner": {"1": {"action": "...", "package": "...", "class": "..."}}, "interstitial": {...},
 * "rewarded": {...}}. Without the asset the brand has no screens, and so no guides.
 */
public abstract class BaseGuide {
    public final String brand;
    protected final SparseArray<Intent> bannerIntents = new SparseArray<>();
    protected final SparseArray<Intent> interstitialIntents = new SparseArray<>();
    protected final SparseArray<Intent> rewardedIntents = new SparseArray<>();

    public BaseGuide(Context context, String brand) {
        this.brand = brand;
        // loadConfig is called from the constructor, so a subclass override runs before that
        // subclass's own fields are initialized.
        JSONObject config = loadConfig(context, brand);
        if (config != null) {
            readIntents(config.optJSONObject("banner"), bannerIntents);
            readIntents(config.optJSONObject("interstitial"), interstitialIntents);
            readIntents(config.optJSONObject("rewarded"), rewardedIntents);
        }
    }

    public abstract boolean isSupported(Context context);

    /** The brand's config, or null when there is none. */
    protected JSONObject loadConfig(Context context, String brand) {
        // try-with-resources closes the asset stream on every path. Any exception, whether from a
        // missing file or from GuideHelper.readJson, is caught and turned into null.
        try (InputStream in = context.getAssets().open("pg/" + brand + ".json")) {
            return com.cylalor.permissionguide.utils.GuideHelper.readJson(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static void readIntents(JSONObject screens, SparseArray<Intent> into) {
        // optJSONObject gives null for a missing section or one that is not an object, and such a
        // section adds nothing.
        if (screens == null) return;
        for (Iterator<String> it = screens.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject screen = screens.optJSONObject(key);
            // Entries whose value is not an object are skipped.
            if (screen == null) continue;
            Intent intent = new Intent();
            // The action and the component are set independently, so an entry may have either,
            // both or neither. A class with no package, or a package with no class, sets no
            // component.
            if (screen.has("action")) intent.setAction(screen.optString("action"));
            if (screen.has("package") && screen.has("class")) {
                intent.setClassName(screen.optString("package"), screen.optString("class"));
            }
            try {
                // Keys that are not numbers are dropped. Keys such as "1" and "01" both parse to
                // 1, and the one put last overwrites the other.
                into.put(Integer.parseInt(key), intent);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /** True when some activity on the device handles the intent. */
    protected boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities in the DEFAULT category, the ones startActivity
        // can launch for an implicit intent. A null intent counts as unavailable.
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Gives the same answer as isIntentAvailable.
     */
    protected boolean canResolve(Context context, Intent intent) { return isIntentAvailable(context, intent); }
}
