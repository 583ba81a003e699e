/*
 * Single-method interface for work that begins when start is called.
 */
package unnamed;

/**
 * A unit of background work that is started once by its owner.
 */
public interface Task {
    void start();
}
