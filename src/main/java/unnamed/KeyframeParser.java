/*
 * Static entry points that pair a value parser with KeyframeListParser.parseKeyframes and wrap the
 * resulting keyframe list in a typed container. Each call consumes keyframe data from the reader
 * and passes on any IOException. The two private helpers differ only in the scale they hand over:
 * parseKeyframes always uses 1, while parseKeyframesScaled takes a factor. Callers get that factor
 * from ScaleUtils.getScale() for transforms, ShapeHolderParser values and ShapeDataParser values.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class KeyframeParser {
  /**
   * When isScale is false the factor stays at 1 and values pass through unscaled; when true it
   * uses ScaleUtils.getScale(), which parseTransformDefault always requests.
   */
  public static FloatKeyframeAnimator parseTransform(JsonReader reader, com.airbnb.lottie.h composition,  boolean isScale) throws IOException {
    float scaleFactor = 1f;
    if (isScale) {
      scaleFactor = ScaleUtils.getScale();
    }
    return new FloatKeyframeAnimator(parseKeyframesScaled(reader, scaleFactor, composition, FloatParser.INSTANCE));
  }

    static DocumentKeyframes parseDashPattern(JsonReader reader, com.airbnb.lottie.h composition) throws IOException {
    return new DocumentKeyframes(parseKeyframes(reader, composition, DocumentParser.INSTANCE));
  }


    
  public static FloatKeyframeAnimator parseTransformDefault(JsonReader reader, com.airbnb.lottie.h composition) throws IOException {
    return parseTransform(reader, composition, true);
  }

    static IntegerKeyframeAnimation2 parsePathKeyframes(JsonReader reader, com.airbnb.lottie.h composition) throws IOException {
    return new IntegerKeyframeAnimation2(parseKeyframes(reader, composition, IntegerParser.INSTANCE));
  }

    static ShapeDataHolder parseFloatValue(JsonReader reader, com.airbnb.lottie.h composition) throws IOException {
    return new ShapeDataHolder(parseKeyframesScaled(reader, ScaleUtils.getScale(), composition, ShapeHolderParser.INSTANCE));
  }

    /**
     * Values here are read with PointFParser and collected into PointKeyframes.
     */
    static PointKeyframes parseIntegerKeyframes(
          JsonReader reader, com.airbnb.lottie.h composition) throws IOException {
    return new PointKeyframes(parseKeyframes(reader, composition, PointFParser.INSTANCE));
  }

    static ShapeKeyframes parseScaleKeyframes(
          JsonReader reader, com.airbnb.lottie.h composition) throws IOException {
    return new ShapeKeyframes(parseKeyframesScaled(reader, ScaleUtils.getScale(), composition,
        ShapeDataParser.INSTANCE));
  }

    static IntegerKeyframeAnimation parseColorKeyframes(JsonReader reader, com.airbnb.lottie.h composition) throws IOException {
    return new IntegerKeyframeAnimation(parseKeyframes(reader, composition, ColorParser.INSTANCE));
  }

    /**
     * Each call builds a new VersionedParser with the given version.
     */
    static TextKeyframes parseTextKeyframes(JsonReader reader, com.airbnb.lottie.h composition, int version) throws IOException {
    return new TextKeyframes(parseKeyframes(reader, composition, new VersionedParser(version)));
  }

  private static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, com.airbnb.lottie.h composition,
      ValueParser<T> valueParser) throws IOException {
    return KeyframeListParser.parseKeyframes(reader, composition, 1, valueParser);
  }

  private static <T> List<Keyframe<T>> parseKeyframesScaled(
      JsonReader reader, float scale, com.airbnb.lottie.h composition, ValueParser<T> valueParser)
      throws IOException {
    return KeyframeListParser.parseKeyframes(reader, composition, scale, valueParser);
  }
}
