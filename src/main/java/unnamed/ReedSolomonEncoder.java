/*
 * Appends Reed-Solomon check symbols to an int array over a GaloisField. Generator polynomials are
 * built on demand and cached by degree, starting from the constant 1, so later requests for the
 * same or a lower degree reuse them. encode treats the front of the array as data and overwrites
 * its last i entries with the check symbols.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {
    private final GaloisField field;
    private final List<FieldPolynomial> polynomials;

    public ReedSolomonEncoder(GaloisField galoisField) {
        this.field = galoisField;
        this.polynomials = new ArrayList();
        this.polynomials.add(new FieldPolynomial(galoisField, new int[]{1}));
    }

    /**
     * Each missing degree is built by multiplying the previous generator by the polynomial with
     * coefficients {1, exp(size - 1 + generatorBase)}. A request for degree 2 with only degree 0
     * cached adds degree 1 using exp(base), then degree 2 using exp(base + 1).
     */
    private FieldPolynomial generatorPolynomial(int i) {
        if (i >= this.polynomials.size()) {
            List<FieldPolynomial> list = this.polynomials;
            FieldPolynomial polynomial = list.get(list.size() - 1);
            for (int size = this.polynomials.size(); size <= i; size++) {
                polynomial = polynomial.multiply(new FieldPolynomial(this.field, new int[]{1, this.field.exp(size - 1 + this.field.getGeneratorBase())}));
                this.polynomials.add(polynomial);
            }
        }
        return this.polynomials.get(i);
    }

    public void encode(int[] iArr, int i) {
        // A zero check count is rejected first, then an array with no room left for data.
        if (i != 0) {
            int length = iArr.length - i;
            if (length > 0) {
                FieldPolynomial generatorPolynomial = generatorPolynomial(i);
                int[] iArr2 = new int[length];
                System.arraycopy(iArr, 0, iArr2, 0, length);
                // The data polynomial is shifted up by i degrees and divided by the generator;
                // element [1] of the division result is the remainder.
                int[] remainder = new FieldPolynomial(this.field, iArr2).multiplyByMonomial(i, 1).divide(generatorPolynomial)[1].getCoefficients();
                // The remainder can have fewer than i coefficients when its leading ones are zero.
                // Those slots are zero-filled so the values stay right-aligned: with i = 10 and 8
                // coefficients, two zeros are written before them.
                int length2 = i - remainder.length;
                for (int i2 = 0; i2 < length2; i2++) {
                    iArr[length + i2] = 0;
                }
                System.arraycopy(remainder, 0, iArr, length + length2, remainder.length);
                return;
            }
            throw new IllegalArgumentException("No data bytes provided");
        }
        throw new IllegalArgumentException("No error correction bytes");
    }
}
