/*
 * Static guards that return their argument unchanged so they can wrap an expression. They throw
 * NullPointerException for null or IllegalArgumentException for a negative int.
 */
package unnamed;

public class Preconditions {
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T requireNonNull(T obj, Object message) {
        if (obj == null) {
            // The message becomes text only on failure; a null message becomes "null".
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    public static int requireNonNegative(int num) {
        if (num < 0) {
            throw new IllegalArgumentException();
        }
        return num;
    }
}
