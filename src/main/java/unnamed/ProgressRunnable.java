/*
 * When run, passes the fragment's progressSegments and the nested fragment's panel state to
 * takeSnapshot.
 */
package unnamed;

import running.tracker.gps.map.utils.UiUtils;

class ProgressRunnable implements Runnable {
	final WorkoutContentFragment fragment;

	ProgressRunnable(WorkoutContentFragment fragment1) {
		fragment = fragment1;
	}

	@Override
	public void run() {
		UiUtils.takeSnapshot(fragment.progressSegments, fragment.fragment.getPanelState());
	}
}
