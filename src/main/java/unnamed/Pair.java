package unnamed;

/**
 * Container to ease passing around a tuple of two objects. This object provides a sensible
 * implementation of equals(), returning true if equals() is true on each of the contained
 * objects.
 */
public class Pair<T> {
    /**
     * Fields are mutable through set(), so changing a pair that sits in a hash-based collection
     * changes its hash.
     */
    T a;
    T b;

    private static boolean equalsNullSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public void set(T f, T s) {
        a = f;
        b = s;
    }

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the object to which this one is to be checked for equality
     * @return true if the underlying objects of both pairs are considered equal
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?> p = (Pair<?>) o;
        return equalsNullSafe(p.a, a) && equalsNullSafe(p.b, b);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Pair
     */
    @Override
    public int hashCode() {
        // XOR makes (x, y) and (y, x) hash alike, and a null member adds 0.
        return (a == null ? 0 : a.hashCode()) ^ (b == null ? 0 : b.hashCode());
    }

    /**
     * Returns a String representation of the Pair for debugging purposes.
     */
    @Override
    public String toString() {
        return "Pair{" + a + " " + b + "}";
    }
}
