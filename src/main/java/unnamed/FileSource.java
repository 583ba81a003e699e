package unnamed;

import java.io.InputStream;

/**
 * Source of a file's content and metadata: stream, size, name and aliases.
 */
public interface FileSource {

  /** Returns an input stream with the content of the file. */
  public InputStream openStream();

  /** Returns this file's size. */
  public long getSize();

  /** Returns this file's name. */
  public String getName();

  /** Returns this file's aliases. */
  public String[] getAliases();
}
