/*
 * Report map variant without a fixed size: it measures like a normal view, and a mapPadding of 0
 * makes the inherited createBoundsUpdate frame the bounds with 10 px padding inside the view's own
 * size.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.util.AttributeSet;

public class LocationTrackerSimilarLineView extends LocationTrackerReportLineView {

    public LocationTrackerSimilarLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationTrackerSimilarLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LocationTrackerSimilarLineView(Context context) {
        super(context);
    }

    @Override
    protected void configureSize(Context context) {
        if (context == null)
            return;

        setFixedSize(-1, -1, 0);
    }

}
