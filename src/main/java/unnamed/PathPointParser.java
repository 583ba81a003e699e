/*
 * Parses colours and points from a JSON stream: colours come from [r,g,b,...] arrays of 0..1
 * fractions, and points from {x,y} objects, [x,y] arrays or bare number pairs, each multiplied by
 * a scale. readPoint picks the form by peeking at the next token, and readPoints walks a list of
 * points.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class PathPointParser {

	//点的参数
	private static final JsonReader2.JsonReaderOptions pointKeys = JsonReader2.JsonReaderOptions.of("x", "y");

	static int readColor(JsonReader2 reader) throws IOException {
		reader.beginArray();
		// Fractions are scaled and truncated, so 0.5 becomes 127; alpha is always 255 and any
		// fourth value is skipped.
		int r = (int) (reader.nextDouble() * 255);
		int g = (int) (reader.nextDouble() * 255);
		int b = (int) (reader.nextDouble() * 255);
		while (reader.hasNext()) {
			reader.skipValue();
		}
		reader.endArray();
		return Color.argb(255, r, g, b);
	}

	static List<PointF> readPoints(JsonReader2 reader, float scale) throws IOException {
		List<PointF> points = new ArrayList<>();
		reader.beginArray();
		// Each element is an array, so readPoint sees numbers inside it; the loop stops at the
		// first element that is not an array.
		while (reader.peek() == JsonReader2.JsonToken.BEGIN_ARRAY) {
			reader.beginArray();
			points.add(readPoint(reader, scale));
			reader.endArray();
		}
		reader.endArray();
		return points;
	}

	private static PointF readPointFromArray(JsonReader2 reader, float scale) throws IOException {
		reader.beginArray();
		float x = (float) reader.nextDouble();
		float y = (float) reader.nextDouble();
		while (reader.peek() != JsonReader2.JsonToken.END_ARRAY) {
			reader.skipValue();
		}
		reader.endArray();
		return new PointF(x * scale, y * scale);
	}

	private static PointF readPointFromNumbers(JsonReader2 reader, float scale) throws IOException {
		float x = (float) reader.nextDouble();
		float y = (float) reader.nextDouble();
		// Consumes whatever remains in the enclosing container without closing it, because the
		// caller owns the brackets.
		while (reader.hasNext()) {
			reader.skipValue();
		}
		return new PointF(x * scale, y * scale);
	}

	private static PointF readPointFromObject(JsonReader2 reader, float scale) throws IOException {
		reader.beginObject();
		// A missing x or y stays 0, and keys other than x and y are skipped along with their
		// values.
		float x = 0;
		float y = 0;
		while (reader.hasNext()) {
			switch (reader.selectName(pointKeys)) {
				case 0:
					x = readFloatValue(reader);
					break;
				case 1:
					y = readFloatValue(reader);
					break;
				default:
					reader.skipName();
					reader.skipValue();
			}
		}
		reader.endObject();
		return new PointF(x * scale, y * scale);
	}

	/**
	 * Accepts a number, or an array whose first number is used, e.g. [4,9] gives 4; any other
	 * token throws.
	 */
	static float readFloatValue(JsonReader2 reader) throws IOException {
		JsonReader2.JsonToken token = reader.peek();
		switch (token) {
			case NUMBER:
				return (float) reader.nextDouble();
			case BEGIN_ARRAY:
				reader.beginArray();
				float val = (float) reader.nextDouble();
				while (reader.hasNext()) {
					reader.skipValue();
				}
				reader.endArray();
				return val;
			default:
				throw new IllegalArgumentException("Unknown value for token of type " + token);
		}
	}

	/**
	 * Reads points from {x:0,y:0},[x,y] or 0,0
	 */
	static PointF readPoint(JsonReader2 reader, float scale) throws IOException {
		switch (reader.peek()) {
			case NUMBER:
				return readPointFromNumbers(reader, scale);
			case BEGIN_ARRAY:
				return readPointFromArray(reader, scale);
			case BEGIN_OBJECT:
				return readPointFromObject(reader, scale);
			default:
				throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
		}
	}
}
