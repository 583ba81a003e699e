/*
 * Callbacks for start, stop, pause and resume lifecycle events.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
