/*
 * When a current workout id exists and the holder's set is non-empty, passes the set's first
 * (lowest-ordered) file, the files directory and the id to access$3200. It then always passes the
 * whole set to access$3300 and returns true.
 */
package unnamed;

import java.io.File;
import java.util.TreeSet;
import java.util.concurrent.Callable;

class FileSaveCallable implements Callable<Boolean> {

    final FileManager fileManager;
    final FileHolder holder;

    FileSaveCallable(FileManager fileManager, FileHolder f) {
        this.fileManager = fileManager;
        holder = f;
    }

    @Override
    public Boolean call() throws Exception {
        TreeSet<File> files = holder.files;
        String workoutID = fileManager.getCurrentId();
        if (workoutID != null && !files.isEmpty()) {
            File file = files.first();
            if (file != null) {
                FileManager.access$3200(fileManager, fileManager.fileStore.getFilesDir(), file, workoutID);
            }
        }

        FileManager.access$3300(fileManager, files);
        return Boolean.TRUE;
    }
}
