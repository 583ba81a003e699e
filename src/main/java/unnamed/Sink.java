package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/** A destination that can be flushed and closed. */
public interface Sink extends Closeable, Flushable {}
