/*
 * Wraps a Callable so any Exception it throws is logged under the CrashlyticsCore tag and becomes
 * a null result instead of propagating.
 */
package unnamed;

import java.util.concurrent.Callable;

class SafeCallable implements Callable {
    final CrashlyticsWorker owner;
    final Callable task;

    SafeCallable(CrashlyticsWorker worker, Callable callable) {
        this.owner = worker;
        this.task = callable;
    }

    @Override
    public Object call() throws Exception {
        try {
            return this.task.call();
        } catch (Exception e) {
            FabricCore.getLogger().error("CrashlyticsCore", "Failed to execute task.", e);
            return null;
        }
    }
}
