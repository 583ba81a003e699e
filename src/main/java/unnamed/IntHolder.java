/*
 * Mutable int box through which a callee can update a caller's value.
 */
package unnamed;

public class IntHolder {
    public int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }
}
