/*
 * Reads the keyframes of one animated property from JSON and links them into consecutive segments.
 * parseKeyframes reads only the "k" member of the property object and skips the rest. It turns
 * that value into one keyframe or a list of them, then calls linkKeyframes.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class KeyframeParser2 {
    static JsonReader2.JsonReaderOptions valueKey;

    static {
        valueKey = JsonReader2.JsonReaderOptions.of("k");
    }

    static <T> List<Keyframe<T>> parseKeyframes(JsonReader2 reader, com.airbnb.lottie.h lottieComposition, float scale, ValueParser<T> valueParser) throws IOException {
        ArrayList arrayList = new ArrayList();
        if (reader.peek() == JsonReader2.JsonToken.STRING) {
            // A string in this position is an expression; the composition is given this message
            // and an empty list is returned.
            lottieComposition.a("Lottie doesn't support expressions.");
            return arrayList;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.selectName(valueKey) != 0) {
                reader.skipValue();
            } else if (reader.peek() == JsonReader2.JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                // An array starting with a number is one static multi-number value, parsed as a
                // single keyframe; otherwise each element is its own keyframe.
                if (reader.peek() == JsonReader2.JsonToken.NUMBER) {
                    arrayList.add(KeyframeReader.parse(reader, lottieComposition, scale, valueParser, false));
                } else {
                    while (reader.hasNext()) {
                        arrayList.add(KeyframeReader.parse(reader, lottieComposition, scale, valueParser, true));
                    }
                }
                reader.endArray();
            } else {
                arrayList.add(KeyframeReader.parse(reader, lottieComposition, scale, valueParser, false));
            }
        }
        reader.endObject();
        // Linking runs after the whole object is consumed, so it sees the full ordered list.
        linkKeyframes(arrayList);
        return arrayList;
    }

    /**
     * Example: start frames 0, 10 and 20 give end frames of 10 and 20 to the first two, and a
     * missing end value is copied from the next start value. A final keyframe without a start or
     * end value is then dropped, unless it is the only one.
     */
    public static <T> void linkKeyframes(List<? extends Keyframe<T>> keyframes) {
        int size = keyframes.size();
        int length = size - 1;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            // each keyframe ends where the next one starts
            Keyframe future = keyframes.get(i);
            Keyframe actual = keyframes.get(i + 1);
            future.endFrame = actual.startFrame;
            if (future.endValue == null && actual.startValue != null) {
                future.endValue = actual.startValue;
                // Lets a keyframe that computes data from both end values do so now that its end
                // value is known.
                if (future instanceof LinkedKeyframe) {
                    ((LinkedKeyframe) future).onValuesLinked();
                }
            }
            i++;
        }
        Keyframe future2 = keyframes.get(length);
        // The size check keeps a single keyframe, so at least one entry survives.
        if ((future2.startValue == null || future2.endValue == null) && keyframes.size() > 1) {
            keyframes.remove(future2);
        }
    }
}
