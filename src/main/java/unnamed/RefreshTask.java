/*
 * Runnable that applies a stored index to the owner's position by selecting, updating and then
 * notifying it, in that order.
 */
package unnamed;

class RefreshTask implements Runnable {
    final PopupItemClickListener owner;
    final int index;

    RefreshTask(PopupItemClickListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.position.selectIndex(this.index);
        this.owner.position.updateIndex(this.index);
        this.owner.position.notifyIndex(this.index);
    }
}
