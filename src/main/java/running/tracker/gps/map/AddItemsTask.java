/*
 * Runs on the thread it is handed to and calls the activity's refreshFragment once for each name
 * in the list, in the list's order.
 */
package running.tracker.gps.map;

import java.util.Iterator;
import java.util.List;

class AddItemsTask implements Runnable {

  final LoadItemsTask owner;
  final List names;

  AddItemsTask(LoadItemsTask owner, List names) {
    this.owner = owner;
    this.names = names;
  }

  @Override
  public void run() {
    Iterator iterator = this.names.iterator();

    while(iterator.hasNext()) {
      String name = (String)iterator.next();
      this.owner.activity.refreshFragment(name);
    }

  }
}
