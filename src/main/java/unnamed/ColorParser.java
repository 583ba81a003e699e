/*
 * Parses a color from four numbers, optionally inside a JSON array, taken in red, green, blue,
 * alpha order, into an ARGB int; the scale argument is ignored.
 */
package unnamed;

import android.graphics.Color;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {
    public static final ColorParser INSTANCE = new ColorParser();

    private ColorParser() {
    }

    @Override
    public Integer parse(JsonReader2 reader, float scale) throws IOException {
        boolean isArray = reader.peek() == JsonReader2.Token.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }

        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();
        double a = reader.nextDouble();

        if (isArray) {
            reader.endArray();
        }

        // When all four are at most 1 they count as fractions, so 0.5 scales to 127.5 and casts to
        // 127.
        if (r <= 1 && g <= 1 && b <= 1 && a <= 1) {
            r *= 255;
            g *= 255;
            b *= 255;
            a *= 255;
        }

        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
