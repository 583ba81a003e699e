/*
 * A Sink that is also a WritableByteChannel, with text and single-byte writes that return the sink
 * so calls can be chained.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface ByteSink extends Sink, WritableByteChannel {
    ByteSink writeUtf8(String text) throws IOException;

    ByteSink writeUtf8Range(String text, int beginIndex, int endIndex) throws IOException;

    ByteSink writeByte(int b) throws IOException;
}
