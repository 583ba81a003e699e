package unnamed;

class CallbackRunnable implements Runnable {

    final GpsUtils.GpsChecker owner;

    CallbackRunnable(GpsUtils.GpsChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The callback is read when the runnable runs and may be null then.
        if (owner.callback != null) {
            owner.callback.onCheckFinished();
        }
    }
}
