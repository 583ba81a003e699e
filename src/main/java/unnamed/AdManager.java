/*
 * Singleton offering the load, attach and release calls of a native ad slot. Only attach does
 * anything: it hides the container it is given.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the native ad shown in the report list: no ad network is linked, so nothing loads
 * and the ad slot stays hidden.
 */
public class AdManager {
  private static AdManager instance;

  public static synchronized AdManager getInstance() {
    if (instance == null) {
      instance = new AdManager();
    }
    return instance;
  }

  public void load(Activity activity) {
  }

  public void attach(Activity activity, ViewGroup container) {
    if (container != null) {
      // GONE rather than INVISIBLE, so the slot takes up no space in its parent. A null container
      // is ignored.
      container.setVisibility(View.GONE);
    }
  }

  public void release(Activity activity) {
  }
}
