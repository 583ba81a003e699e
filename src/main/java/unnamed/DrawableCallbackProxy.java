/*
 * Forwards a child drawable's invalidate, schedule and unschedule callbacks to the owning
 * WrapperDrawable as calls on itself, ignoring which drawable raised them, so the wrapper redraws
 * and schedules in its own name.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableCallbackProxy implements Drawable.Callback {
    final WrapperDrawable drawable;

    DrawableCallbackProxy(WrapperDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        drawable.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        drawable.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        drawable.unscheduleSelf(what);
    }
}
