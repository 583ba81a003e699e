/*
 * Runnable that calls finishSync on its DataBackupTask owner when run.
 */
package unnamed;

class ScheduledTask implements Runnable {
    final DataBackupTask owner;

    ScheduledTask(DataBackupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finishSync();
    }
}
