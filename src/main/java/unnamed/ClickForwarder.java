/*
 * Click listener that passes every clicked view on to the gender selector's onGenderClicked.
 */
package unnamed;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
    final GenderSelectorView target;

    ClickForwarder(GenderSelectorView target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        this.target.onGenderClicked(view);
    }
}
