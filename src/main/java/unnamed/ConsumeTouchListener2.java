/*
 * Touch listener that returns true for every event, so each touch on the view it is attached to is
 * consumed there.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {

   final TouchOwner owner;

   ConsumeTouchListener2(TouchOwner touchOwner) {
      this.owner = touchOwner;
   }

   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
      return true;
   }
}
