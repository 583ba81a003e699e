/*
 * Holds two byte arrays as a pair and returns the same arrays from its getters, without copying
 * them.
 */
package unnamed;

final class BytePair {
    private final byte[] first;
    private final byte[] second;

    BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return this.first;
    }

    public byte[] getSecond() {
        return this.second;
    }
}
