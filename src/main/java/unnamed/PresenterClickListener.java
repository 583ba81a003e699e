/*
 * Click listener that asks its ReportFragment to close the report whenever the attached view is
 * clicked.
 */
package unnamed;

import android.view.View;

class PresenterClickListener implements android.view.View.OnClickListener {

  final ReportFragment presenter;

  PresenterClickListener(ReportFragment presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onClick(View view) {
    presenter.closeReport();
  }
}
