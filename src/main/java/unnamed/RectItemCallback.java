/*
 * Lets BoundsHelper get an item's bounds by passing the supplied Rect to RectTarget.getBounds.
 */
package unnamed;

import android.graphics.Rect;

final class RectItemCallback implements BoundsHelper.ItemCallback<RectTarget> {

    RectItemCallback() {
        super();
    }

    @Override
    public void loadBounds(RectTarget recttarget, Rect rect) {
        recttarget.getBounds(rect);
    }
}
