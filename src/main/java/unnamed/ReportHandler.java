/*
 * Handler that turns the loader thread's message into a UI refresh of the report fragment's totals
 * and list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the report screen: message 1 (posted by ResultLoaderThread once a page is
 * loaded) shows the new totals and list.
 */
class ReportHandler extends Handler {
  final ReportFragment fragment;

  ReportHandler(ReportFragment fragment) {
    // Bound to the main looper, so messages sent from the loader thread are handled on the UI
    // thread, where views may be updated.
    super(Looper.getMainLooper());
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    // Messages with other codes, and messages that arrive after the fragment is detached, are
    // dropped.
    if (msg.what != 1 || !fragment.isAdded()) {
      return;
    }
    fragment.updateTotals();
    if (fragment.adapter != null) {
      fragment.adapter.notifyDataSetChanged();
    }
  }
}
