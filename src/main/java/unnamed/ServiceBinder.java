/*
 * Generic binder that keeps only a weak reference to its service. getService returns the service
 * until release clears the reference or the service is garbage-collected.
 */
package unnamed;

import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * Binder a local service returns from onBind: it hands the bound client the service itself. The
 * service is held weakly and dropped by release(), so a leaked binder does not keep it alive.
 */
public class ServiceBinder<T> extends Binder {
    private WeakReference<T> serviceRef;

    public ServiceBinder(T service) {
        serviceRef = new WeakReference<>(service);
    }

    /**
     * Null once released or collected.
     */
    public T getService() {
        // release sets the reference itself to null, which is why it is checked before get().
        return serviceRef == null ? null : serviceRef.get();
    }

    /**
     * From here on every getService call returns null, even if the service object is still alive.
     */
    public void release() {
        serviceRef = null;
    }
}
