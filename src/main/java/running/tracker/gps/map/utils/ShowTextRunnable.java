/*
 * Runs on the UI thread after ResultLogThread has logged its data, passing the activity and the
 * dialog's text to FeedbackMailer.sendFeedbackEmail.
 */
package running.tracker.gps.map.utils;

class ShowTextRunnable implements Runnable {
    final ResultLogThread owner;

    ShowTextRunnable(ResultLogThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FeedbackMailer.sendFeedbackEmail(this.owner.owner.activity, this.owner.text.toString());

    }
}
