/*
 * Opens the weight entry dialog from the weight chart fragment. It logs an analytics event first
 * and attaches a WeightDialogCallback built around this listener.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.dialog.weightdailog.WeightDialog;
import running.tracker.gps.map.utils.AnalyticsHelper;

class WeightAddClickListener implements android.view.View.OnClickListener {

  final WeightChartFragment fragment;

  WeightAddClickListener(WeightChartFragment weightchartfragment) {
    fragment = weightchartfragment;
  }

  public void onClick(View view) {
    // A detached fragment has no activity, since getActivity returns null, so there is nothing to
    // host the dialog and the click is ignored.
    if (!fragment.isAdded())
    {
      return;
    } else
    {
      AnalyticsHelper.logFirebaseEvent(fragment.getActivity(), "setting_page", "weight_add");
      WeightDialog weightdailog = new WeightDialog(fragment.getActivity(), fragment);
      weightdailog.setListener(new WeightDialogCallback(this));
      weightdailog.show();
      return;
    }
  }
}
