/*
 * Draws a divider drawable beneath every visible RecyclerView child except the last. Each divider
 * spans the list width minus the horizontal padding and a fixed inset on both sides.
 */
package running.tracker.gps.map.helpers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider = null;

    private int inset = 0;

    public ListDividerDecoration(Drawable divider, int inset) {
        super();
        this.divider = divider;
        this.inset = inset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The left and right edges are the same for every row, so they are computed once before
        // the loop.
        int dividerLeft = parent.getPaddingLeft() + inset;
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - inset;

        int childCount = parent.getChildCount();
        // Stopping at childCount - 2 skips the last visible child, so no divider follows the
        // bottom item. With 3 children, dividers go under children 0 and 1; with 0 or 1 child
        // nothing is drawn.
        for (int i = 0; i <= childCount - 2; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider begins just past the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + divider.getIntrinsicHeight();

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(c);
        }
    }
}
