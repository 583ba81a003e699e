/*
 * Mutable holder with one public flag that callers read and write directly.
 */
package unnamed;

/**
 * A grant state set from outside the guides, which wins over the guides' own granted flag.
 */
public class OverrideState {
    public boolean granted;
}
