/*
 * Dialog button listener that ignores every click, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class IgnoreClickListener implements android.content.DialogInterface.OnClickListener {

  final GoalPickerDialog owner;

  IgnoreClickListener(GoalPickerDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
