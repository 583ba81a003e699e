package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A path of keys, which may contain "*" and "**" wildcards, with an optional resolver.
 */
public class KeyPath {

  private final List<String> keys;
  private ValueCallbackHandler resolver;

  public KeyPath(String... keys) {
    // Arrays.asList is fixed-size, so keys here cannot grow; addKey works on a copy.
    this.keys = Arrays.asList(keys);
  }

  public KeyPath addKey(String key) {
    KeyPath newKeyPath = new KeyPath(this);
    // The copy holds an ArrayList, so add works and this path is left unchanged.
    newKeyPath.keys.add(key);
    return newKeyPath;
  }

  /**
   * Returns:
   * 0 for a container key, or a globstar that is last or not followed by the key.
   * 1 if the element at depth is not a globstar.
   * 2 if the element at depth is a globstar followed by the key.
   */
  public int matchDepthAt(String key, int depth) {
    if (isContainer(key)) {
      return 0;
    }

    // depth must be below the key count, or get throws.
    if (!this.keys.get(depth).equals("**")) {
      return 1;
    }

    if (depth == this.keys.size() - 1) {
      return 0;
    }
    if (this.keys.get(depth + 1).equals(key)) {
      return 2;
    }
    return 0;
  }

  public boolean matchesKeyAt(String key, int depth) {
    if (isContainer(key)) {
      return true;
    }
    if (depth >= keys.size()) {
      return false;
    }
    return this.keys.get(depth).equals(key) ||
        this.keys.get(depth).equals("**") ||
        this.keys.get(depth).equals("*");
  }

  /**
   * A key propagates if it is a container, if depth is before the last key element, or if the
   * element at depth is a globstar.
   */

  public boolean propagatesAt(String key, int depth) {
    boolean isContainer = "__container".equals(key);
    // With no keys and a non-container key, get(depth) throws.
    return isContainer || depth < this.keys.size() - 1 || this.keys.get(depth).equals("**");
  }


  @Override
  public String toString() {
    return "KeyPath{" +
        "keys=" + keys + "," +
        "resolved=" + (resolver != null) +
        '}';
  }


  /**
   * Copies the keys and the resolver of another key path.
   */
  private KeyPath(KeyPath keyPath) {
    // Copying the list is what keeps addKey from changing the source path.
    this.keys = new ArrayList<>(keyPath.keys);
    this.resolver = keyPath.resolver;
  }

  public KeyPath withResolver(ValueCallbackHandler resolver) {
    KeyPath newKeyPath = new KeyPath(this);
    newKeyPath.resolver = resolver;
    return newKeyPath;
  }

  private boolean isContainer(String key) {
    return "__container".equals(key);
  }

  /**
   * Returns the resolver set on this key path, or null if there is none.
   */
  public ValueCallbackHandler getResolver() {
    return resolver;
  }

  private boolean endsWithGlobstar() {
    // Throws on an empty key list.
    return this.keys.get(this.keys.size() - 1).equals("**");
  }


  /**
   * Returns true if the keypath is fully matched or if globstar elements
   * should match.
   */
  public boolean fullyMatchesAt(String key, int depth) {
    if (depth >= keys.size()) {
      return false;
    }
    final boolean lastKeyElement = depth == keys.size() - 1;
    String curKey = this.keys.get(depth);
    boolean satisfiesCurrentKeyElement =
        curKey.equals("**") || curKey.equals(key) || curKey.equals("*");
    // Example: keys [a, **] with key "a" at depth 0 is a full match, since the only remaining
    // element is a trailing globstar.
    if (!curKey.equals("**")) {
      //如果是最后一个key ，直接满足
      //如果 倒数第二个，并且末尾是**，直接满足
      boolean isFullyMatched = lastKeyElement || (depth == this.keys.size() - 2 && endsWithGlobstar());
      return satisfiesCurrentKeyElement && isFullyMatched;
    }

    // We are an element with globstars
    // if the key matches the element after the globstar
    boolean successfullySkippedGlobstar = !lastKeyElement && this.keys.get(depth + 1).equals(key);
    if (successfullySkippedGlobstar) {
      return (depth == this.keys.size() - 2 ||
          (depth == this.keys.size() - 3 && endsWithGlobstar()));
    }
    if (lastKeyElement) {
      return true;
    }
    //如果都没匹配中，看下一个是不是最后一个，然后看key是否匹配
    if (depth + 1 < this.keys.size() - 1) {
      return false;
    }

    return this.keys.get(depth + 1).equals(key);
  }
}
