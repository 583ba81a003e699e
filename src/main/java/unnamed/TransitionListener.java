package unnamed;

class TransitionListener implements ConfirmSkipWarmUpDialog.Listener {

    final WorkoutContentFragment host;

    TransitionListener(WorkoutContentFragment host) {
        this.host = host;
    }

    @Override
    public void onDismissed(ConfirmSkipWarmUpDialog dialog) {
        host.setControlsHidden(false);
    }

    @Override
    public void onContinue(ConfirmSkipWarmUpDialog dialog) {
        // dismissAllowingStateLoss avoids the exception plain dismiss throws after state is saved.
        dialog.dismissAllowingStateLoss();
        host.setControlsHidden(false);
    }

    @Override
    public void onConfirm(ConfirmSkipWarmUpDialog dialog) {
        // Confirming leaves the controls hidden. Nothing happens if progressCallback is null.
        dialog.dismissAllowingStateLoss();
        ProgressHelper.ProgressCallback progressCallback = host.progressCallback;
        if (progressCallback != null) {
            progressCallback.onConfirmed();
        }
    }
}
