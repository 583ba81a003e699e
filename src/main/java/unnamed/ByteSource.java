/*
 * Closeable source that reads up to byteCount bytes into a DataBuffer and returns a long count.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface ByteSource extends Closeable {
    long read(DataBuffer sink, long byteCount) throws IOException;

    @Override
    void close() throws IOException;
}
