/*
 * Parses a transform JSON object into TransformProperties, or a bare run of fields when no object
 * start is present. Each known key picks a keyframe parser from KeyframeParser or
 * AnimatablePathValueParser, and unknown keys are skipped. Afterwards, values equal to their
 * identity defaults are dropped to null: zero anchor, position, rotation, skew and skew angle, and
 * unit scale. This leaves the result with only the transforms that change something.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

public class LayerParser {
    /**
     * Key order sets the selectName index used by the switch: a anchorPoint, p position, s scale,
     * rz and r rotation, o opacity, so startOpacity, eo endOpacity, sk skew, sa skewAngle.
     */
    private static JsonReader2.JsonReaderOptions layerNameKeys = JsonReader2.JsonReaderOptions.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
    /**
     * The only key read inside the anchor object; any other nested key is skipped.
     */
    private static JsonReader2.JsonReaderOptions nestedNameKeys = JsonReader2.JsonReaderOptions.of("k");

    public static TransformProperties parseLayer(JsonReader2 reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        // Whether an object start is consumed here decides whether endObject is called at the end,
        // which keeps begin and end balanced.
        boolean isObject = reader.peek() == JsonReader2.Token.BEGIN_OBJECT;
        if (isObject) {
            reader.beginObject();
        }

        AnimatablePointValue anchorPoint = null;
        AnimatableKeyframes<PointF, PointF> position = null;
        AnimatableScale scale = null;
        FloatKeyframeAnimator rotation = null;
        FloatKeyframeAnimator skew = null;
        FloatKeyframeAnimator skewAngle = null;
        IntegerKeyframeAnimation2 opacity = null;
        FloatKeyframeAnimator startOpacity = null;
        FloatKeyframeAnimator endOpacity = null;

        while (reader.hasNext()) {
            switch (reader.selectName(layerNameKeys)) {
                case 0:
                    // The anchor is wrapped in an object whose k field holds the keyframes.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        if (reader.selectName(nestedNameKeys) != 0) {
                            reader.skipName();
                            reader.skipValue();
                        } else {
                            anchorPoint = AnimatablePathValueParser.parseKeyframes(reader, composition);
                        }
                    }
                    reader.endObject();
                    break;
                case 1:
                    position = AnimatablePathValueParser.parseSplitPosition(reader, composition);
                    break;
                case 2:
                    scale = KeyframeParser.parseIntegerKeyframes(reader, composition);
                    break;
                case 3:
                    // rz records a 3D warning and then falls through, so its value is parsed
                    // exactly like r.
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case 4:
                    rotation = KeyframeParser.parseTransform(reader, composition, false);
                    // Rotation always ends with a usable first keyframe. An empty list gets a
                    // static 0 keyframe running to the composition's end frame, and a first
                    // keyframe with a null start value is replaced by one.
                    if (rotation.getKeyframes().isEmpty()) {
                        rotation.getKeyframes().add(new Keyframe<>(composition, 0.0F, 0.0F, null, 0.0F, composition.getEndFrame()));
                    } else if (((Keyframe) rotation.getKeyframes().get(0)).startValue == null) {
                        rotation.getKeyframes().set(0, new Keyframe<>(composition, 0.0F, 0.0F, null, 0.0F, composition.getEndFrame()));
                    }
                    break;
                case 5:
                    opacity = KeyframeParser.parsePathKeyframes(reader, composition);
                    break;
                case 6:
                    startOpacity = KeyframeParser.parseTransform(reader, composition, false);
                    break;
                case 7:
                    endOpacity = KeyframeParser.parseTransform(reader, composition, false);
                    break;
                case 8:
                    skew = KeyframeParser.parseTransform(reader, composition, false);
                    break;
                case 9:
                    skewAngle = KeyframeParser.parseTransform(reader, composition, false);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        if (isObject) {
            reader.endObject();
        }

        // A static anchor at (0,0) becomes null, so consumers can treat null as no transform.
        if (isDefaultPoint(anchorPoint)) {
            anchorPoint = null;
        }

        // A SplitPointValue is never treated as a default, even when it is static at the origin.
        if (isDefaultPointAnimation(position)) {
            position = null;
        }

        // The scale default is a static size of 1×1, not zero.
        if (isDefaultScale(scale)) {
            scale = null;
        }

        if (isDefaultFloat(rotation)) {
            rotation = null;
        }

        if (isDefaultOpacity(skew)) {
            skew = null;
        }

        if (isDefaultRotation(skewAngle)) {
            skewAngle = null;
        }

        // Opacity, start opacity and end opacity are passed through without any default check.
        return new TransformProperties(anchorPoint, position, scale, rotation, opacity, startOpacity, endOpacity, skew, skewAngle);
    }

    private static boolean isDefaultRotation(FloatKeyframeAnimator animation) {
        // For a static animation only the first keyframe's start value is compared; animated ones
        // are always kept.
        return animation == null || (animation.isStatic() && ((Float)((Keyframe)animation.getKeyframes().get(0)).startValue).floatValue() == 0.0F);
    }

    private static boolean isDefaultOpacity(FloatKeyframeAnimator animation) {
        return animation == null || (animation.isStatic() && ((Float)((Keyframe)animation.getKeyframes().get(0)).startValue).floatValue() == 0.0F);
    }

    private static boolean isDefaultPoint(AnimatablePointValue animation) {
        return animation == null || (animation.isStatic() && ((PointF)((Keyframe)animation.getKeyframes().get(0)).startValue).equals(0.0F, 0.0F));
    }

    private static boolean isDefaultPointAnimation(AnimatableKeyframes<PointF, PointF> animatable) {
        return animatable == null || (!(animatable instanceof SplitPointValue) && animatable.isStatic() && ((PointF)((Keyframe)animatable.getKeyframes().get(0)).startValue).equals(0.0F, 0.0F));
    }

    private static boolean isDefaultFloat(FloatKeyframeAnimator animation) {
        return animation == null || (animation.isStatic() && ((Float)((Keyframe)animation.getKeyframes().get(0)).startValue).floatValue() == 0.0F);
    }

    private static boolean isDefaultScale(AnimatableScale animation) {
        return animation == null || (animation.isStatic() && ((FloatSize)((Keyframe)animation.getKeyframes().get(0)).startValue).isSameSize(1.0F, 1.0F));
    }
}
