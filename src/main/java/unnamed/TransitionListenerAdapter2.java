/*
 * Handles the skip-warm-up confirmation dialog: dismissing or continuing only closes it, while
 * confirming closes it and then asks the owner's listener to reset the segment and pause.
 */
package unnamed;

class TransitionListenerAdapter2 implements ConfirmSkipWarmUpDialog.Listener {

  final PlanWorkoutPauseFragment owner;

  TransitionListenerAdapter2(PlanWorkoutPauseFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onDismissed(ConfirmSkipWarmUpDialog dialog) {
    dialog.dismissAllowingStateLoss();
  }

  @Override
  public void onContinue(ConfirmSkipWarmUpDialog dialog) {
    dialog.dismissAllowingStateLoss();
  }

  @Override
  public void onConfirm(ConfirmSkipWarmUpDialog dialog) {
    dialog.dismissAllowingStateLoss();
    owner.listener.resetSegmentAndPause();
  }
}
