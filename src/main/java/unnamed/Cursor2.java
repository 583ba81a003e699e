package unnamed;

/** An immutable position held by an object. */
public class Cursor2 {
  /**
   * Starts at position 0.
   */
  public Cursor2(LongSource source, CursorOptions options) {
    this(0, source, options);
  }

  private final int position;
  private final LongSource source;
  private final CursorOptions options;

  public Cursor2(int position, LongSource source, CursorOptions options) {
    this.position = position;
    this.source = source;
    this.options = options;
  }

  /** Returns the value at this cursor's position. */
  public long getV() {
    return source.get(position);
  }

  /** Returns a new cursor at position 0 over the same source. */
  public Cursor2 copy() {
    return new Cursor2(source, options);
  }

  /**
   * Returns a new cursor one step on; nothing checks the bound, so a position out of range only
   * shows up in getV.
   */
  public Cursor2 advance() {
    return new Cursor2(position + 1, source, options);
  }
}
