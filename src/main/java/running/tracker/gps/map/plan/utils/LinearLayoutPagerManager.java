/*
 * Sizes every RecyclerView child to a fixed fraction of the layout's width or height, so
 * pagesPerScreen items fill the scroll axis. Params from both generate methods pass through
 * applyPageSize. checkLayoutParams rejects params whose width differs from the current page size,
 * which makes RecyclerView generate new params for that child.
 */
package running.tracker.gps.map.plan.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutPagerManager extends LinearLayoutManager {
    private int pagesPerScreen;

    private RecyclerView.LayoutParams applyPageSize(RecyclerView.LayoutParams params) {
        int pageSize = computePageSize();
        if (getOrientation() == HORIZONTAL) {
            params.width = pageSize;
        } else {
            params.height = pageSize;
        }
        return params;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp) && lp.width == computePageSize();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();
        return applyPageSize(params);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams params = super.generateLayoutParams(lp);
        return applyPageSize(params);
    }

    // Splits the extent along the orientation into pagesPerScreen equal pages.
    private int computePageSize() {
        int pageSize = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        // For example, a 1080-pixel-wide horizontal layout with pagesPerScreen 3 gives pages of
        // 360. pagesPerScreen must not be 0.
        return Math.round((float) pageSize / (float) pagesPerScreen);
    }

    protected LinearLayoutPagerManager(int pagesPerScreen) {
        super(null);
        this.pagesPerScreen = pagesPerScreen;
    }
}
