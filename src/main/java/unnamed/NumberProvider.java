/*
 * Abstract source of one number; each subclass decides how getDoubleValue produces it.
 */
package unnamed;

/**
 * Supplies a value as a double.
 */
public abstract class NumberProvider {
    public abstract double getDoubleValue();
}
