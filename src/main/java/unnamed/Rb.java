/*
 * A chainable wrapper over a view's ViewPropertyAnimator, reached through a weak reference. Every
 * setter forwards to v.animate() only while the view still exists, so after collection calls do
 * nothing and still return this. On API 16 and up, TouchCallbacks listeners are wrapped in
 * ViewAnimatorListener. Below API 16, the listener is stored as a view tag and the nested a
 * dispatches to it, also running the one-shot runnables c and b and restoring the saved layer type
 * d.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

public final class Rb {
    /**
     * Run at most once and cleared by the nested a when it handles a release.
     */
    Runnable c = null;
    /**
     * Run at most once and cleared by the nested a on a long press.
     */
    Runnable b = null;
    /**
     * The saved layer type to restore on release; -1 means there is nothing to restore.
     */
    int d = -1;
    /**
     * Weak, so this wrapper does not keep the view alive; each method checks get() for null.
     */
    private WeakReference<View> a;

    Rb(View v) {
        a = new WeakReference<View>(v);
    }

    /* proxy animate method implementations */
    public Rb a(long duration) {
        View v = a.get();
        if (v != null) {
            v.animate().setDuration(duration);
        }
        return this;
    }

    public Rb b(float value) {
        View v = a.get();
        if (v != null) {
            v.animate().translationY(value);
        }
        return this;
    }

    public void c() {
        View v = a.get();
        if (v != null) {
            v.animate().start();
        }
    }

    public Rb a(float value) {
        View v = a.get();
        if (v != null) {
            v.animate().alpha(value);
        }
        return this;
    }

    /**
     * Returns 0 when the view has been collected.
     */
    public long b() {
        long result = 0;
        View v = a.get();
        if (v != null) {
            result = v.animate().getDuration();
        }
        return result;
    }

    public Rb a(Interpolator value) {
        View v = a.get();
        if (v != null) {
            v.animate().setInterpolator(value);
        }
        return this;
    }

    public Rb b(long value) {
        View v = a.get();
        if (v != null) {
            v.animate().setStartDelay(value);
        }
        return this;
    }

    public void a() {
        View v = a.get();
        if (v != null) {
            v.animate().cancel();
        }
    }

    public Rb a(final TouchCallbacks listener) {
        View v = a.get();
        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A null listener reaches a(View, TouchCallbacks) and clears the animator
                // listener.
                a(v, listener);
            } else {
                // Below API 16 the listener is kept as a view tag and reached through Rb.a
                v.setTag(2113929216, listener);
                // Installs the nested a even when listener is null, so c, b and d are still
                // handled.
                a(v, new a(this));
            }
        }
        return this;
    }

    private void a(View v, final TouchCallbacks listener) {
        if (listener != null) {
            v.animate().setListener(new ViewAnimatorListener(this, listener, v));
        } else {
            v.animate().setListener(null);
        }
    }

    public Rb a(final ViewClickCallback listener) {
        Rb result = this;
        View v = a.get();
        // Update listeners are set only from API 19; below that the call does nothing but still
        // returns this. A null listener clears the update listener.
        if ((v != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            AnimatorViewUpdater wrapper = null;
            if (listener != null) {
                wrapper = new AnimatorViewUpdater(this, listener, v);
            }
            v.animate().setUpdateListener(wrapper);
        }
        return result;
    }

    /**
     * Looks up the real listener from the view tag on every callback, so changing the tag later
     * redirects dispatch.
     */
    static class a implements TouchCallbacks {
        Rb a;

        /**
         * Set once a release has been handled and cleared by a long press; below API 16, a second
         * release with no long press in between is ignored.
         */
        boolean b;

        a(Rb a) {
            this.a = a;
        }

        @Override
        public void onPressed(View view) {
            TouchCallbacks listener = null;
            Object tag = view.getTag(2113929216);
            if (tag instanceof TouchCallbacks) {
                listener = (TouchCallbacks) tag;
            }
            if (listener != null) {
                listener.onPressed(view);
            }
        }

        @Override
        public void onReleased(View view) {
            // Restores the saved layer type once and resets d, so later releases skip it.
            if (a.d > -1) {
                view.setLayerType(a.d, null);
                a.d = -1;
            }
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) || !b) {
                Runnable action = a.c;
                if (action != null) {
                    a.c = null;
                    action.run();
                }
                TouchCallbacks listener = null;
                Object tag = view.getTag(2113929216);
                if (tag instanceof TouchCallbacks) {
                    listener = (TouchCallbacks) tag;
                }
                if (listener != null) {
                    listener.onReleased(view);
                }
                b = true;
            }
        }

        @Override
        public void onLongPressed(View view) {
            b = false;
            if (a.d > -1) {
                // Switches to a hardware layer only when d holds a saved type, which onReleased
                // restores.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            Runnable action = a.b;
            if (action != null) {
                a.b = null;
                action.run();
            }
            TouchCallbacks listener = null;
            Object tag = view.getTag(2113929216);
            if (tag instanceof TouchCallbacks) {
                listener = (TouchCallbacks) tag;
            }
            if (listener != null) {
                listener.onLongPressed(view);
            }
        }
    }
}
