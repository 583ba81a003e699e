/*
 * Thread subclass whose run only defers to Thread.run unchanged.
 */
package running.tracker.gps.map.utils;

final class PassThroughThread extends Thread {
	@Override
    public void run() {
		super.run();
	}
}
