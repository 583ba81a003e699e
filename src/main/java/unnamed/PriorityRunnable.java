/*
 * Lowers the running thread's priority to 10, Android's background level, before each call to the
 * subclass's execute.
 */
package unnamed;

public abstract class PriorityRunnable implements Runnable {
    protected abstract void execute();

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(10);
        execute();
    }
}
