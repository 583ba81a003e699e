/*
 * Creates threads through the default factory, wrapping each task in a RunnableAction and naming
 * it with the prefix plus the next counter value, e.g. "worker-" and 3 give "worker-3"; a shared
 * AtomicLong keeps numbers unique across factories.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

final class NamedThreadFactory implements ThreadFactory {

  final String namePrefix;
  final AtomicLong counter;

  NamedThreadFactory(String namePrefix, AtomicLong counter) {
    this.namePrefix = namePrefix;
    this.counter = counter;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread thread = Executors.defaultThreadFactory().newThread(new RunnableAction(this, r));
    thread.setName(namePrefix + counter.getAndIncrement());
    return thread;
  }
}
