/*
 * Sorts files by modification time, oldest first; missing files report 0 and sort earliest.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
