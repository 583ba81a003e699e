/*
 * Encodes text as a Data Matrix ECC 200 symbol behind the ZXing Writer interface. encode validates
 * arguments, reads shape and size hints, then runs four stages in order: high-level encoding,
 * symbol size lookup, error-correction codewords and module placement. buildMatrix wraps each
 * placed data region in its edge patterns, and toBitMatrix copies the result into a BitMatrix. The
 * output has the symbol's own module size; width and height are only checked for being negative.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

public final class DataMatrixWriter implements Writer {

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height) {
        // Delegates with no hints, so any shape is allowed and no size limits apply.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType,?> hints) {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        // Defaults allow any shape and no size limits; each hint overrides only when present, and
        // a hint of the wrong type fails its cast with ClassCastException.
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            SymbolShapeHint requestedShape = (SymbolShapeHint)
                    hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            Dimension requestedMinSize = (Dimension)
                    hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            Dimension requestedMaxSize = (Dimension)
                    hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        //1. step: Data encodation
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

        // The final true makes lookup throw rather than return null when no symbol fits the
        // encoded length within the shape and size limits.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(),
                shape, minSize, maxSize, true);

        //2. step: ECC generation
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

        //3. step: Module placement in Matrix
        DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        // place must run before buildMatrix reads bits through getBit.
        placement.place();

        //4. step: low-level encoding
        return buildMatrix(placement, symbolInfo);
    }

    /**
     * Builds a matrix of the necessary size from the high-level layout.
     *
     * @param placement The high-level layout.
     * @return The bit matrix for the output matrix
     */
    private static BitMatrix buildMatrix(DefaultPlacement placement,
                                         SymbolInfo symbolInfo) {
        // The loop bounds cover data modules only; edge rows and columns are added on top, which
        // is why putMatrix is sized to the full symbol.
        int rows = symbolInfo.getSymbolDataWidth();
        int columns = symbolInfo.getSymbolDataHeight();

        //The putMatrix is ByteMatrix for now, with a boolean flag to represent used elements. to be converted to bit matrix.
        ByteMatrix putMatrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        // matrixY tracks the output row apart from the data row y, because each region adds a top
        // and a bottom row.
        int matrixY = 0;

        for (int y = 0; y < columns; y++) {
            // Fill the top edge with alternate 0 / 1
            if ((y % symbolInfo.matrixHeight) == 0) {
                int matrixX = 0;
                for (int i = 0; i < symbolInfo.getSymbolWidth(); i++) {
                    putMatrix.set(matrixX, matrixY, (i % 2) == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < rows; x++) {
                // Fill the left edge with full 1
                if ((x % symbolInfo.matrixWidth) == 0) {
                    putMatrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                // Place the module itself
                putMatrix.set(matrixX, matrixY, placement.getBit(x, y));
                matrixX++;
                // Fill the right edge with alternate 0 / 1
                if ((x % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {
                    putMatrix.set(matrixX, matrixY, (y % 2) == 0);
                    matrixX++;
                }
            }
            matrixY++;
            // Fill the bottom edge with full 1
            if ((y % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {
                matrixX = 0;
                for (int i = 0; i < symbolInfo.getSymbolWidth(); i++) {
                    putMatrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrixY++;
            }
        }
        //Return the converted matrix
        return toBitMatrix(putMatrix);
    }

    /**
     * Copies cell by cell; only cells reading exactly 1 become set bits, all others stay clear
     * after clear().
     */
    private static BitMatrix toBitMatrix(ByteMatrix input) {
        int width = input.getWidth();
        int height = input.getHeight();
        BitMatrix output = new BitMatrix(width, height);
        output.clear();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (input.get(x, y) == 1) {
                    output.set(x,  y);
                }
            }
        }
        return output;
    }

}
