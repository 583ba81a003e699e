package unnamed;

class TransitionListenerAdapter implements ConfirmSkipWarmUpDialog.Listener {
    final WarmUpFragment owner;

    TransitionListenerAdapter(WarmUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(ConfirmSkipWarmUpDialog confirmSkipWarmUpDialog) {
        // Both non-confirm paths reset AppState.pauseState to 0 and resume the warm-up timer if one
        // exists.
        AppState.pauseState = 0;
        WarmUpFragment fragment = this.owner;
        if (fragment.warmUpTimer != null) {
            fragment.warmUpTimer.setPaused(false);
        }
    }

    @Override
    public void onContinue(ConfirmSkipWarmUpDialog confirmSkipWarmUpDialog) {
        AppState.pauseState = 0;
        confirmSkipWarmUpDialog.dismissAllowingStateLoss();
        WarmUpFragment fragment = this.owner;
        if (fragment.warmUpTimer != null) {
            fragment.warmUpTimer.setPaused(false);
        }
    }

    @Override
    public void onConfirm(ConfirmSkipWarmUpDialog confirmSkipWarmUpDialog) {
        // Confirming leaves AppState.pauseState unchanged and advances straight to the next step.
        confirmSkipWarmUpDialog.dismissAllowingStateLoss();
        this.owner.goToNextStep();
    }
}
