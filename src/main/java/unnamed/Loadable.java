/*
 * Declares cancellation and a readNext step that returns a boolean and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface Loadable {
    void cancel();

    boolean readNext() throws IOException;
}
