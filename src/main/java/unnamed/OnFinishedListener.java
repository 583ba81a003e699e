/*
 * Callback carrying a single onFinished notification with no arguments.
 */
package unnamed;

public interface OnFinishedListener {
    void onFinished();
}
