/*
 * An IOException subclass that carries only a message and is serializable.
 */
package unnamed;

import java.io.IOException;

public final class StreamFailureException extends IOException {
    private static final long serialVersionUID = 1L;

    public StreamFailureException(String message) {
        super(message);
    }
}
