/*
 * Declares an abstract subtype of DataHolder that adds no members of its own.
 */
package unnamed;

public abstract class BaseDataHolder
extends DataHolder {
}
