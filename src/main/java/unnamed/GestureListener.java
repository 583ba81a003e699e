/*
 * Receives the stages of a touch gesture, each with its MotionEvent; scroll, fling and drag also
 * carry two float values.
 */
package unnamed;

import android.view.MotionEvent;

public interface GestureListener {

    void onDown(MotionEvent e);

    void onScroll(MotionEvent e, float dx, float dy);

    void onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);

    void onLongPress(MotionEvent e);

    void onDrag(MotionEvent e, float f, float f2);

    void onUp(MotionEvent e);
}
