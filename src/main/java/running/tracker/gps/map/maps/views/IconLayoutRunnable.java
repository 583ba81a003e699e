/*
 * Repositions one child of a container as a square of side equal to that child's current height,
 * pinned to the top and right edges with the same margin on all four sides. The margin comes from
 * a dimension resource. If any step throws, the stack trace is printed and the tracker view's
 * setMyLocationEnabled is called with false.
 */
package running.tracker.gps.map.maps.views;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gses.paobujilu.R;

class IconLayoutRunnable implements Runnable {
    final LocationTrackerView trackerView;
    final ViewGroup container;

    IconLayoutRunnable(LocationTrackerView trackerView, ViewGroup container) {
        this.trackerView = trackerView;
        this.container = container;
    }

    @Override
    public void run() {

        try {
            Resources resources = trackerView.getResources();
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so this is the
            // pixel size from getDimension truncated to int.
            int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, trackerView.getResources().getDimension(R.dimen.map_up_icon_margin), resources.getDisplayMetrics());

            // Moves the fifth child of the container to the top-right corner.
            View childAt = container.getChildAt(4);
            // A fresh params object is built, so no earlier rules or margins of the child carry
            // over.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childAt.getHeight(), childAt.getHeight());
            // addRule with subject 0 clears that verb in RelativeLayout, so the child is not
            // anchored to the left or bottom edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(11);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.setMargins(applyDimension, applyDimension, applyDimension, applyDimension);
            childAt.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();



            LocationTrackerView locationTrackerView = trackerView;
            locationTrackerView.setMyLocationEnabled(false);
        }
    }
}
