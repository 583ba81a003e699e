/*
 * Parses two JSON numbers, optionally wrapped in an array, into a FloatSize, treating each number
 * as a percentage of scale. Any array elements after the first two are skipped.
 */
package unnamed;

import java.io.IOException;

public class PointFParser implements ValueParser<FloatSize> {
    public static final PointFParser INSTANCE = new PointFParser();

    private PointFParser() {
    }

    @Override
    public FloatSize parse(JsonReader2 jsonReader2, float scale) throws IOException {
        boolean isArray = (jsonReader2.peek() == JsonReader2.Token.BEGIN_ARRAY);
        if (isArray) {
            jsonReader2.beginArray();
        }
        float x = (float) jsonReader2.nextDouble();
        float y = (float) jsonReader2.nextDouble();
        while (jsonReader2.hasNext()) {
            jsonReader2.skipValue();
        }
        if (isArray) {
            jsonReader2.endArray();
        }
        // Example: [50, 200] with scale 2 gives (1.0, 4.0).
        return new FloatSize((x / 100.0f) * scale, (y / 100.0f) * scale);
    }
}
