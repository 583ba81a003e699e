/*
 * Turns a string into Code 93 bar modules: a start symbol, one 9-module pattern per character, two
 * modulo-47 check symbols, a stop symbol and one closing bar; encode accepts only CODE_93 and
 * passes everything else to LinearBarcodeWriter.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

public class Code93Writer extends LinearBarcodeWriter {

  @Override
  public boolean[] encodeBits(String contents) {
    int length = contents.length();
    // 80 characters are still accepted; 81 or more throw.
    if (length > 80) {
      throw new IllegalArgumentException(
          "Requested contents should be less than 80 digits long, but got " + length);
    }

    int[] widths = new int[9];
    // The text plus start, two checks and stop: "AB" gives 6 symbols, so 6*9+1 = 55 modules.
    int codeWidth = contents.length() + 2 + 2;
    boolean[] result = new boolean[codeWidth * 9 + 1];
    int pos = 0;

    // Index 47 is '*', the last lookup character, used for both the start and the stop symbol.
    setPatternBits(Code93Symbols.PATTERNS[47], widths);
    pos += appendPattern(result, pos, widths, true); // start

    for (int i = 0; i < length; i++) {
        // A character outside the lookup string gives -1, and PATTERNS[-1] then throws
        // ArrayIndexOutOfBoundsException.
        int cd = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(contents.charAt(i));
        setPatternBits(Code93Symbols.PATTERNS[cd], widths);
        pos += appendPattern(result, pos, widths, true);
    }

    int check1 = computeCheckChar(contents, 20);
    setPatternBits(Code93Symbols.PATTERNS[check1], widths);
    pos += appendPattern(result, pos, widths, true);

    int check2 = computeCheckChar(contents + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".charAt(check1), 15);

    setPatternBits(Code93Symbols.PATTERNS[check2], widths);
    pos += appendPattern(result, pos, widths, true);

    setPatternBits(Code93Symbols.PATTERNS[47], widths);
    pos += appendPattern(result, pos, widths, true);

    result[pos] = true;

    return result;
  }

  @Override
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHintType,?> hints) throws WriterException {
    if (format != BarcodeFormat.CODE_93) {
      throw new IllegalArgumentException("Can only encode CODE_93, but got " + format);
    }
    return super.encode(contents, format, width, height, hints);
  }
  
  /**
   * Puts the low 9 bits of code into widths, most significant first, with 1 where a bit is set and
   * 0 otherwise.
   */
  private static void setPatternBits(int code, int[] widths) {
    int maxBit = 1 << 8;
    for (int i = 0; i < 9; i++) {
      int mask = maxBit >> i;
      widths[i] = (mask & code) != 0 ? 1 : 0;
    }
  }
  
  protected static int appendPattern(boolean[] target, int pos, int[] bd, boolean startColor) {
    for (int bxb : bd) {
      target[pos++] = bxb != 0;
    }
    return 9;
  }
  
  /**
   * Weights run 1..max from the rightmost character, then restart at 1. For "AB": 11*1 + 10*2 =
   * 31, which is 'V'; the second check over "ABV" is 31 + 22 + 30 = 83, and 83 mod 47 = 36, which
   * is '-'.
   */
  private static int computeCheckChar(String text, int max)
  {
    int k = text.length() - 1;
    int sum = 0;
    int i = 1;
    while (k >= 0) {
      int lookupIndex = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(text.charAt(k));
      sum += lookupIndex * i;

      i++;
      if (i > max) i = 1;
      k--;
    }
    return sum % 47;
  }
}
