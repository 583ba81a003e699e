/*
 * Converts a value of type T to a byte array and may fail with IOException.
 */
package unnamed;

import java.io.IOException;

public interface Encoder<T> {
    byte[] encode(T value) throws IOException;
}
