/*
 * Detects the end of a scroll by polling: while the view's stopPending flag stays set, it compares
 * the current scrollX with the previous sample kept in lastEventTime and sleeps 100 ms whenever
 * they differ. When two samples match, it clears the flag and uses post to run the stop listener's
 * onStop on the UI thread, because onStop moves the scroll view.
 */
package running.tracker.gps.map.views.water;

import android.util.Log;

class ScrollPollThread extends Thread {
    final PCHorizontalScrollView scrollView;

    ScrollPollThread(PCHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }
    
    @Override
    public void run() {
        try {
            while (scrollView.stopPending == true) {
                long newLastEventTime = scrollView.getScrollX();
                if (scrollView.lastEventTime == newLastEventTime) {
                    scrollView.stopPending = false;

                    if (scrollView.stopListener != null) {
                        scrollView.post(scrollView.stopListener::onStop);
                    }

                } else {
                    scrollView.lastEventTime = newLastEventTime;
                    sleep(100);
                }

                Log.e("scrollX", "" + newLastEventTime);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
