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
        // Confirming leaves the controls hidden and skips the rest of the warm-up. Nothing happens
        // if the host has no listener.
        dialog.dismissAllowingStateLoss();
        ProgressHelper.Callback progressCallback = host.listener;
        if (progressCallback != null) {
            progressCallback.resetSegmentAndPause();
        }
    }
}
