/*
 * Growable bit vector stored in 32-bit int words, where bit i lives in word i/32 at position i&31,
 * least significant first. Bits are appended one at a time, from the low bits of an int, or from
 * another BitArray, and ensureCapacity grows the word array before writes. toBytes reads them back
 * packed most significant bit first.
 */
package unnamed;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    /**
     * Backing words; the array length times 32 is the capacity, which can exceed size.
     */
    private int[] bits;
    private int size;

    public BitArray() {
        this.size = 0;
        this.bits = new int[1];
    }

    private static int[] wordsFor(int size) {
        // Rounds up to whole words: 33 bits need (33+31)/32 = 2 ints.
        return new int[(size + 31) / 32];
    }

    public int getSize() {
        return this.size;
    }

    public int getSizeInBytes() {
        // Rounds up, so 9 bits take 2 bytes.
        return (this.size + 7) / 8;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        } else {
            BitArray other = (BitArray) o;
            return this.size == other.size && Arrays.equals(this.bits, other.bits);
        }
    }

    @Override
    public int hashCode() {
        return 31 * this.size + Arrays.hashCode(this.bits);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(this.size);
        for (int i = 0; i < this.size; ++i) {
            // A space comes before every group of 8 bits, including the first, so ten alternating
            // set and clear bits print as " X.X.X.X. X.".
            if ((i & 7) == 0) {
                result.append(' ');
            }
            result.append((char) (this.get(i) ? 'X' : '.'));
        }
        return result.toString();
    }

    private void ensureCapacity(int size) {
        // Capacity in bits is words times 32; growth copies the old words into a new array sized
        // exactly for the requested bit count.
        if (size > this.bits.length << 5) {
            int[] newBits = wordsFor(size);
            int[] tmp = this.bits;
            System.arraycopy(tmp, 0, newBits, 0, tmp.length);
            this.bits = newBits;
        }
    }

    public boolean get(int i) {
        return (this.bits[i / 32] & 1 << (i & 31)) != 0;
    }

    @Override
    public BitArray clone() {
        return new BitArray(this.bits.clone(), this.size);
    }

    public void appendBit(boolean bit) {
        this.ensureCapacity(this.size + 1);
        if (bit) {
            this.bits[this.size / 32] |= 1 << (this.size & 31);
        }

        ++this.size;
    }

    BitArray(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    public void appendBits(int value, int numBits) {
        if (numBits >= 0 && numBits <= 32) {
            this.ensureCapacity(this.size + numBits);

            for (int numBitsLeft = numBits; numBitsLeft > 0; --numBitsLeft) {
                // Takes bits from most significant to least: value 5 with numBits 3 appends 1, 0,
                // 1.
                this.appendBit((value >> numBitsLeft - 1 & 1) == 1);
            }

        } else {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
    }

    public void xor(BitArray other) {
        // Only equal sizes are combined, and the XOR runs over this array's words.
        if (this.size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        } else {
            for (int i = 0; i < this.bits.length; ++i) {
                this.bits[i] ^= other.bits[i];
            }

        }
    }

    public void append(BitArray other) {
        int otherSize = other.size;
        this.ensureCapacity(this.size + otherSize);

        for (int i = 0; i < otherSize; ++i) {
            this.appendBit(other.get(i));
        }

    }

    public void toBytes(int bitOffset, byte[] array, int offset, int numBytes) {
        for (int i = 0; i < numBytes; ++i) {
            int theByte = 0;

            for (int j = 0; j < 8; ++j) {
                if (this.get(bitOffset)) {
                    // Each output byte is filled most significant bit first, starting at
                    // bitOffset, which advances 8 bits per byte.
                    theByte |= 1 << 7 - j;
                }

                ++bitOffset;
            }

            array[offset + i] = (byte) theByte;
        }

    }

}
