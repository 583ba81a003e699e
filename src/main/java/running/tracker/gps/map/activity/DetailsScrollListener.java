/*
 * Keeps the details page's tab selection in step with scrolling. On each scroll change it measures
 * what share of the chart, map and image sections is visible. It then selects the tab of the
 * section with the strictly largest share, passing false to selectTab.
 */
package running.tracker.gps.map.activity;

import androidx.core.widget.NestedScrollView;

import com.gses.paobujilu.R;

class DetailsScrollListener implements NestedScrollView.OnScrollChangeListener {
    final DetailsActivity self;

    DetailsScrollListener(DetailsActivity detailsactivity) {
        self = detailsactivity;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedscrollview, int i, int j, int k, int l) {
        // The scroll view's own height serves as the viewport height for all three sections; j is
        // the new vertical scroll offset.
        int i1 = self.scrollView.getHeight();
        float f = visibleFraction(i1, j, self.charFrame.getTop(), self.charFrame.getBottom());
        float f1 = visibleFraction(i1, j, self.mapFrame.getTop(), self.mapFrame.getBottom());
        float f2 = visibleFraction(i1, j, self.imageFrame.getTop(), self.imageFrame.getBottom());
        // A tab changes only for a strict winner. When shares tie, for example two sections both
        // at 0, the current tab is kept. The selectedTab checks stop the tab already shown from
        // being selected again.
        if (f > f1 && f > f2) {
            if (self.selectedTab != R.id.chart_iv) {
                self.selectTab(R.id.chart_iv, false);
            }
        } else if (f1 > f && f1 > f2) {
            if (self.selectedTab != R.id.map_iv) {
                self.selectTab(R.id.map_iv, false);
            }
        } else if (f2 > f1 && f2 > f && self.selectedTab != R.id.image_iv) {
            self.selectTab(R.id.image_iv, false);
        }
    }

    // Visible share of a section that crosses an edge of the viewport or spans it; 0 otherwise
    private float visibleFraction(int windowHeight, int scrollY, int top, int bottom) {
        // Starts at the full viewport height, which is kept when the section spans the whole
        // viewport, with its top at or above scrollY and its bottom at or below the screen bottom.
        int visible = windowHeight;
        // The section starts above the viewport and ends inside it. For example, top 0, bottom
        // 500, scrollY 200 and height 800 give visible 300 and a share of 300/500 = 0.6.
        if (top <= scrollY && bottom > scrollY && bottom <= scrollY + windowHeight) {
            visible = bottom - scrollY;
        } else if (top > scrollY || bottom < scrollY + windowHeight) {
            if (top > scrollY) {
                int screenBottom = scrollY + windowHeight;
                // The section starts inside the viewport and runs past its bottom. For example,
                // top 900, scrollY 200 and height 800 give a screenBottom of 1000, so visible is
                // 100.
                if (top <= screenBottom && bottom >= screenBottom) {
                    visible = screenBottom - top;
                } else {
                    visible = 0;
                }
            } else {
                visible = 0;
            }
        }
        // A zero-height section returns 0, so the division below never divides by zero.
        if (bottom == top) {
            return 0.0F;
        }
        return (float) visible / (bottom - top);
    }
}
