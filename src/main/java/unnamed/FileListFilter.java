/*
 * Contract deciding whether a given list of files is accepted.
 */
package unnamed;

import java.io.File;
import java.util.List;

public interface FileListFilter {

    boolean accept(List<File> lastAccessedFiles);
    
}
