/*
 * Reports RecyclerView child attach and detach events to the layout manager's page listener. An
 * attached child is reported with its adapter position and a direction flag taken from the sign of
 * scrollDelta; a detach triggers onPageReset only when one child is left. Nothing is reported
 * while pageListener is null.
 */
package running.tracker.gps.map.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ViewPagerAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    final ViewPagerLayoutManager layoutManager;

    ViewPagerAttachListener(ViewPagerLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // A scrollDelta of zero counts as forward, so true is also reported when no scroll has
        // happened.
        if (layoutManager.scrollDelta >= 0) {
            if (layoutManager.pageListener != null)
                layoutManager.pageListener.onPageScrolled(true, layoutManager.getPosition(view));
        } else {
            if (layoutManager.pageListener != null)
                layoutManager.pageListener.onPageScrolled(false, layoutManager.getPosition(view));
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // onPageReset fires only while exactly one child is present.
        if (layoutManager.pageListener != null && layoutManager.getChildCount() == 1) {
            layoutManager.pageListener.onPageReset();
        }
    }
}
