/*
 * Forwards every click to onGenderClicked, passing the clicked view.
 */
package unnamed;

import android.view.View;

class GenderClickListener implements View.OnClickListener {
	final GenderSelectorView view;

	GenderClickListener(GenderSelectorView view1) {
		view = view1;
	}

	@Override
	public void onClick(View v) {
		view.onGenderClicked(v);
	}
}
