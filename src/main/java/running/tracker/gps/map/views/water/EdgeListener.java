/*
 * Turns scroll-view edge callbacks into panel listener calls: position 1 sets the panel's
 * edgeState to 1 and calls onStartEdge, and position 0 sets it to 0 and calls onEndEdge. Both
 * share the panel's lastEdgeTime, so at most one edge call goes out per second, while edgeState is
 * updated every time for createView to read.
 */
package running.tracker.gps.map.views.water;

import android.util.Log;

class EdgeListener implements PCHorizontalScrollView.OnEdgeListener {
    final WaterChartPanel owner;

    EdgeListener(WaterChartPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEdgeReached(int position) {
        Log.e("page", "onEdge");
        if (position == 1) {
            owner.edgeState = 1;
            if (System.currentTimeMillis() - owner.lastEdgeTime > 1000) {
                if(owner.listener != null) {
                    owner.listener.onStartEdge();
                }

                owner.lastEdgeTime = System.currentTimeMillis();
            }
        } else if(position == 0) {
            owner.edgeState = 0;
            if (System.currentTimeMillis() - owner.lastEdgeTime > 1000) {
                if(owner.listener != null) {
                    owner.listener.onEndEdge();
                }

                owner.lastEdgeTime = System.currentTimeMillis();
            }
        }
    }
}
