/*
 * Scroll listener for the HorizontalDatePicker strip. When a scroll comes to rest, it asks the
 * picker to snap the middle visible day to the center and select it. Dragging is only logged, and
 * per-frame scroll offsets are ignored. The picker removes this listener around its own
 * programmatic scrolls.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 날자선택 recyclerview 스크롤 리스너
 */

class ScrollListener extends RecyclerView.OnScrollListener{

    /**
     * 날자선택view 
     */
    final HorizontalDatePicker picker;

    /**
     * constructor
     * @param picker
     */
    ScrollListener(HorizontalDatePicker picker){
        super();
        this.picker = picker;
    }

    /**
     * 활동 감가
     * @param recyclerView
     * @param dx
     * @param dy
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

    }

    /**
     * 활동 status변환
     * @param recyclerView
     * @param newState
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The dragging state triggers no action. Selection waits until motion has fully stopped,
        // including any fling.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            Log.d("HorizontalDatePicker", "Scroll state dragging");
        }
        else if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            Log.d("HorizontalDatePicker", "Scroll state idle");

            // Each time the strip settles, centerNearestItem picks the middle fully visible day,
            // capped at maxDate, and selects it. The adapter's date listener is called if the day
            // changed.
            picker.centerNearestItem(recyclerView);
        }
    }
}
