/*
 * Click listener tied to one adapter position that forwards each click, with that position, to the
 * adapter's listener when one is set.
 */
package unnamed;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
  final int position;

  final WaterGoalFragment.CupAdapter adapter;

  PositionClickListener(WaterGoalFragment.CupAdapter adapter, int i) {
    this.adapter = adapter;
    this.position = i;
  }

  @Override
  public void onClick(View view) {
    // The listener is read at click time, so a listener set after binding still receives the
    // click.
    if (this.adapter.listener != null) {
      this.adapter.listener.onCupClick(this.position);
    }
  }
}
