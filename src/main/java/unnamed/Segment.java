package unnamed;

/**
 * Node of a doubly linked list of windows over byte arrays; the readable bytes are data[pos,
 * limit).
 */
final class Segment {

  final byte[] data;

  /**
   * The next byte to read in this segment.
   */
  int pos;

  /**
   * The first byte of available data ready to be written to.
   */
  int limit;

  /**
   * True if other segments use the same byte array.
   */
  boolean shared;

  /**
   * True if this segment owns the byte array and can append to it, extending {@code limit}.
   */
  boolean owner;

  /**
   * Next segment in a linked or circularly-linked list
   */
  Segment next;

  /**
   * Previous segment in a circularly-linked list.
   */
  Segment prev;

  Segment() {
    // Every capacity check below assumes this fixed size of 8192.
    this.data = new byte[8192];
    this.owner = true;
    this.shared = false;
  }

  Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  /**
   * Inserts {@code segment} after this segment and returns it.
   */
  public final Segment insertAfter(Segment segment) {
    segment.prev = this;
    segment.next = next;

    next.prev = segment;
    next = segment;

    return segment;
  }

  /**
   * Removes this segment from its list and returns its successor, or null if it was the only one.
   */
  public final Segment pop() {
    // A segment that links to itself was the only one, so null is returned.
    Segment result = next != this ? next : null;
    prev.next = next;
    next.prev = prev;

    next = null;
    prev = null;

    return result;
  }


  final Segment sharedCopy() {
    // Once shared, neither side may shift the bytes in place. The copy is not the owner, so it
    // never appends.
    shared = true;
    return new Segment(data, pos, limit, true, false);
  }

  public final Segment split(int byteCount) {
    // byteCount must be between 1 and the number of readable bytes.
    if (byteCount <= 0 || byteCount > limit - pos) {
      throw new IllegalArgumentException();
    }

    Segment prefix;

    // Large prefixes share the byte array; small ones are copied into a pooled segment.
    if (byteCount >= 1024) {
      prefix = sharedCopy();
    } else {
      prefix = SegmentPool.take();
      System.arraycopy(data, pos, prefix.data, 0, byteCount);
    }

    // A shared copy starts at this segment's pos, and a pooled copy starts at its own pos, so this
    // works for both.
    prefix.limit = prefix.pos + byteCount;
    pos += byteCount;
    // The prefix goes before this segment so the byte order in the list is kept.
    prev.insertAfter(prefix);

    return prefix;
  }

  /**
   * Moves the bytes of this segment into its predecessor when they fit, then recycles this
   * segment.
   */
  public final void compact() {
    if (prev == this) throw new IllegalStateException();
    if (!prev.owner) return; // Cannot compact: prev is read only.

    int byteCount = limit - pos;
    // Bytes before prev.pos count only if prev can shift its data to index 0. For example,
    // unshared with pos 100 and limit 8000 gives 292 free bytes.
    int availableByteCount = 8192 - prev.limit + (prev.shared ? 0 : prev.pos);
    if (byteCount > availableByteCount) return; // Cannot compact: not enough writable space.

    writeTo(prev, byteCount);
    pop();

    SegmentPool.recycle(this);
  }

  public final void writeTo(Segment sink, int byteCount) {
    if (!sink.owner) throw new IllegalArgumentException();
    if (sink.limit + byteCount > 8192) {
      // We can't fit byteCount into the sink's array. Shift it over.
      if (sink.shared) throw new IllegalArgumentException();
      // Even after shifting to index 0, the bytes must still fit in 8192.
      if (sink.limit + byteCount - sink.pos > 8192) throw new IllegalArgumentException();
      System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
      sink.limit -= sink.pos;
      sink.pos = 0;
    }

    System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
    sink.limit += byteCount;
    pos += byteCount;
  }
}
