/*
 * A Holder carrying one int fixed at construction.
 */
package unnamed;

/**
 * 存放size的
 */

public class SizeHolder implements Holder {
    private final int size;

    public SizeHolder(int size) {
        this.size = size;
    }
}
