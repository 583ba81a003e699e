/*
 * Static helpers shared by the activity tests. rowTitled and textAt reach RecyclerView rows, first
 * and findList search a view tree depth first, frame draws a window into a bitmap, and pixels
 * counts one colour in it. The helpers measure, lay out or draw explicitly, so tests can inspect
 * rows and pixels that a real display would produce on its own.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

/** Test support: finds views the lists and option popups build at run time, and draws screens. */
final class TestViews {
    private TestViews() {
    }

    /** Lays the whole list out and returns the row whose tv_title is the given text. */
    static View rowTitled(RecyclerView list, String title) {
        // A fixed 1080 by 20000 pixel size makes the RecyclerView bind every row at once, not just
        // those that fit a screen. A list taller than 20000 pixels would still leave rows unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(com.gses.paobujilu.R.id.tv_title);
            // contentEquals compares the characters of the CharSequence, so styled text matches
            // whenever its characters match.
            if (tv != null && title.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the calling test here instead of returning null.
        throw new AssertionError("no row " + title);
    }

    /** The text of a view in the list's row at the given adapter position. */
    static String textAt(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which throws
        // here, so callers must scroll to or lay out the position first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Draws the activity's window as the display does each frame (Robolectric draws nothing by
     * itself), then runs what the drawing posted, and returns the frame.
     */
    static Bitmap frame(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(frame));
        // Work that the draw posts to the main looper is run before the frame is returned.
        ShadowLooper.idleMainLooper();
        return frame;
    }

    /** How many pixels of the bitmap have the given colour. */
    static int pixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // getPixel returns the full ARGB value, so alpha must match too; Color.TRANSPARENT
                // therefore counts only fully transparent pixels.
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The first view of the given type in a view tree. */
    static <T extends View> T first(View view, Class<T> type) {
        // The view itself is tested before its children, and children are searched in order, depth
        // first, so the first match in that order is returned, or null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first ListView in a view tree, such as a popup's option list. */
    static ListView findList(View view) {
        // Same depth-first walk as first, fixed to ListView.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
