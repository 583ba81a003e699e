/*
 * Hands the thread's projected screen points to its listener, with the pixel shift of the last
 * track point, found by projecting it again now and subtracting its earlier position.
 */
package running.tracker.gps.map.maps.views;

import android.graphics.Point;

import java.util.List;

class PathPointsRunnable implements Runnable {

	final RouteProjectionThread thread;

	PathPointsRunnable(RouteProjectionThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.listener != null) {
			Point lastPoint = thread.trackerView.toScreenPoint(thread.lastLatLng);
			List screenPoints = thread.screenPoints;
			thread.listener.onPoints(screenPoints, lastPoint.x - thread.lastPoint.x, lastPoint.y - thread.lastPoint.y);
		}

	}

}
