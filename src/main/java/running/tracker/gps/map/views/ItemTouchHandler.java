/*
 * For message 0, adds the item's dotPoint, when set, to the item's on-screen origin and reports
 * that screen position to the item's listener with position 0; it ignores other messages.
 */
package running.tracker.gps.map.views;

import android.os.Handler;
import android.os.Message;

class ItemTouchHandler extends Handler {
    private final SimilarPathChartItem item;


    ItemTouchHandler(SimilarPathChartItem item) {
        this.item = item;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            int[] dots = new int[2];
            item.getLocationOnScreen(dots);
            if (item.dotPoint != null) {
                dots[0] += item.dotPoint.x;
                dots[1] += item.dotPoint.y;
            }
            if (item.itemClickListener != null) {
                item.itemClickListener.onItemClick(0, dots);
            }
        }
    }
}
