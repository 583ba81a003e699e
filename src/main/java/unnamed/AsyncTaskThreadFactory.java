/*
 * Names each new thread "AsyncTask #n", with n counting up from 1; the atomic counter keeps
 * numbers distinct across concurrent callers.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + this.threadCount.getAndIncrement());
    }
}
