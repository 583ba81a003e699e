/*
 * Abstract fragment base that also handles view clicks. It nests ReportState, a mutable holder for
 * a title, selection and label-hidden flags, and a progress value.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import running.tracker.gps.map.base.BaseFragment;

public abstract class MapPageBase extends BaseFragment implements
		View.OnClickListener {

	public static class ReportState {

		public String title = "";
		public boolean selected = false;
		public boolean labelHidden = false;
		public float progress;
	}

	public void attachActivity(Activity myActivity) {
		throw null;
	}

	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		throw null;
	}

	@Override
	public void onResume() {
		throw null;
	}

}
