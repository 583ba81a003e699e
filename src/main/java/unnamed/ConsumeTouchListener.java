/*
 * Consumes every touch event by returning true, so the view it is set on never handles touches
 * itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final MyRouteFragment outer;

    ConsumeTouchListener(MyRouteFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
