/*
 * Copies an input stream to an output stream in chunks of the owner's bufferSize until end of
 * stream, then returns the owner; the constructor hands the closeable and the reject flag to
 * CloseOperation.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCopyTask extends StreamRequest.CloseOperation<StreamRequest> {

  final StreamRequest owner;
  final InputStream input;
  final OutputStream output;

  StreamCopyTask(StreamRequest owner, 
          Closeable machine, boolean reject, InputStream input, OutputStream output) {
    super(machine, reject);
    this.owner = owner;
    this.input = input;
    this.output = output;
  }

  @Override
  public StreamRequest call() throws IOException {
    final byte[] buffer = new byte[owner.bufferSize];
    int n;
    // read returns -1 at end of stream, and only the n bytes actually read are written.
    while ((n = input.read(buffer)) != -1) {
      output.write(buffer, 0, n);
    }

    return owner;
  }
}
