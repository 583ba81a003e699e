/*
 * Reads one shape object by matching field names against a fixed table and builds a
 * ShapeContentSpec from the values found, with unset fields left null or false.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

class ShapeFragmentParser {
 private static JsonReaderOptions NAMES = JsonReaderOptions.of("nm", "p", "s", "hd", "d");

  static ShapeContentSpec parse(
      JsonReader2 reader, com.airbnb.lottie.h composition, int d) throws IOException {
    // The d argument sets the default, so reversed is true only for 3 unless a "d" field overrides
    // it.
    boolean reversed = d == 3;
    String name = null;
    KeyframeAnimatable<PointF, PointF> position = null;
    ShapeDataHolder size = null;
    boolean isHidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          position = Ne.b(reader, composition);
          break;
        case 2:
          size = Qe.e(reader, composition);
          break;
        case 3:
          isHidden = reader.nextBoolean();
          break;
        case 4:
          reversed = reader.nextInt() == 3;
          break;
        default:
          // Unknown names are skipped together with their values, so the reader stays aligned on
          // the next field.
          reader.skipName();
          reader.skipValue();
      }
    }

    return new ShapeContentSpec(name, position, size, reversed, isHidden);
  }
}
