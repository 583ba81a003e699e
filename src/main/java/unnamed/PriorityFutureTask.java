/*
 * A FutureTask that runs the given Runnable or Callable but forwards priority, readiness, tags,
 * listener, cancel and failure calls to a delegate fixed at construction. Each forwarding method
 * casts the delegate to the interface it needs, so the delegate must implement PriorityQueueItem,
 * PrioritizedItem and Listenable.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PriorityFutureTask<V> extends FutureTask<V>
        implements PriorityQueueItem<Listenable>, PrioritizedItem, Listenable, Taggable {
    /**
     * Set once by wrapDelegate in each constructor and never reassigned.
     */
    final Object delegate;

    public PriorityFutureTask(Runnable runnable, V result) {
        super(runnable, result);
        this.delegate = wrapDelegate(runnable);
    }

    public PriorityFutureTask(Callable<V> callable) {
        super(callable);
        this.delegate = wrapDelegate(callable);
    }

    @Override
    public boolean isReady() {
        return ((PriorityQueueItem) (PrioritizedItem) getDelegate()).isReady();
    }

    @Override
    public Collection<Listenable> getTags() {
        return ((PriorityQueueItem) (PrioritizedItem) getDelegate()).getTags();
    }

    @Override
    public int compareTo(Object other) {
        return ((PrioritizedItem) getDelegate()).compareTo(other);
    }

    /**
     * Unchecked cast: if the stored object does not match the type the caller asks for, a
     * ClassCastException is thrown where the result is used.
     */
    public <T extends PriorityQueueItem<Listenable> & PrioritizedItem & Listenable> T getDelegate() {
        return (T) delegate;
    }

    @Override
    public Priority getPriority() {
        return ((PrioritizedItem) getDelegate()).getPriority();
    }

    @Override
    public void setListener(Listenable listener) {
        ((PriorityQueueItem) (PrioritizedItem) getDelegate()).setListener(listener);
    }

    /**
     * Returns the argument itself when DefaultPriorityWrapper.isDelegate accepts it; otherwise it
     * returns a new DefaultPriorityWrapper.
     */
    protected <T extends PriorityQueueItem<Listenable> & PrioritizedItem & Listenable> T wrapDelegate(Object delegate) {
        if (DefaultPriorityWrapper.isDelegate(delegate)) {
            return (T) delegate;
        }
        DefaultPriorityWrapper wrapper = new DefaultPriorityWrapper();
                return (T) wrapper;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        ((Listenable) (PrioritizedItem) getDelegate()).setCancelled(cancelled);
    }

    @Override
    public boolean isFinished() {
        return ((Listenable) (PrioritizedItem) getDelegate()).isFinished();
    }

    @Override
    public void setFailure(Throwable throwable) {
        ((Listenable) (PrioritizedItem) getDelegate()).setFailure(throwable);
    }
}
