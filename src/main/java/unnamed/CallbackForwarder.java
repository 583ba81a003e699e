package unnamed;

/**
 * Forwards messages from {@link CloudDataSync} to the backup task.
 */
class CallbackForwarder implements CloudDataSync.MessageListener {
    final DataBackupTask task;

    CallbackForwarder(DataBackupTask databackuptask) {
        task = databackuptask;
    }

    @Override
    public void onMessage(String s) {
        // Each message goes unchanged to postLog.
        task.postLog(s);
    }
}
