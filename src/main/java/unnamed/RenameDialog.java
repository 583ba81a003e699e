/*
 * Entry point only: show builds a DialogOwner from the context, route id, current name and
 * listener, and the DialogOwner handles everything after that.
 */
package unnamed;

import android.content.Context;

/**
 * Asks for a new name for a recognised route. The name is checked and stored by
 * ApplyNameClickListener; the listener hears the new name only once it was saved.
 */
public class RenameDialog {

    public interface RenameListener {
        void onRenamed(String name);
    }

    /**
     * type is the route id the name is stored under; name is the current name, shown for editing.
     */
    public static void show(Context context, int type, String name, RenameListener listener) {
        new DialogOwner(context, type, name, listener);
    }
}
