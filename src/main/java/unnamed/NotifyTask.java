/*
 * Runnable that hands message to the owning DataBackupTask's listener, read at run time, and does
 * nothing when that listener is null.
 */
package unnamed;

class NotifyTask implements Runnable{
    final DataBackupTask owner;
    final String message;
    NotifyTask(DataBackupTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onInfo(message);
        }
    }
}
