/*
 * Wraps a runnable and its result as a PriorityFutureTask. getDelegate returns the owning
 * executor's delegate field as it is at call time.
 */
package unnamed;

class WrappedRunnableTask
extends PriorityFutureTask {
    final TaskExecutors.PriorityExecutor owner;

    WrappedRunnableTask(TaskExecutors.PriorityExecutor owner, Runnable runnable, Object result) {
        super(runnable, result);
        this.owner = owner;
    }

    @Override
    public PriorityQueueItem getDelegate() {
        return this.owner.delegate;
    }
}
