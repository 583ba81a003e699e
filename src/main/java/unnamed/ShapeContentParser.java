/*
 * Reads one gradient stroke shape from a JSON stream, key by key. The caller must already be
 * inside the object, because no beginObject or endObject is called here. Each short key is matched
 * through an Options table, and unknown keys are skipped. The collected fields then build a
 * ShapeContentModel.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ShapeContentParser {
	/**
	 * The position of each key in this list is its case number in the switch below, so reordering
	 * the keys changes which field each one fills.
	 */
	private static JsonReader.Options names = JsonReader.Options.of("nm", "g", "o", "t", "s", "e", "w", "lc", "lj", "ml", "hd", "d");
	private static final JsonReader.Options pointNames = JsonReader.Options.of("p", "k");
	private static final JsonReader.Options valueNames = JsonReader.Options.of("n", "v");

	static ShapeContentModel parse(JsonReader reader, com.airbnb.lottie.h composition) throws IOException {
		String name = null;
		ShapeTypeModel type = null;
		GradientColorValue color = null;
		IntegerValue opacity = null;
		PointValue startPoint = null;
		PointValue endPoint = null;
		FloatKeyframeAnimator width = null;
		StrokeShape.LineCapType capType = null;
		StrokeShape.LineJoinType joinType = null;
		float miterLimit = 0;
		List<FloatKeyframeAnimator> lineDashPattern = new ArrayList<>();
		FloatKeyframeAnimator offset = null;
		boolean hidden = false;

		while (reader.hasNext()) {
			switch (reader.selectName(names)) {
				case 0:
					name = reader.nextString();
					break;
				case 1:
					reader.beginObject();
					// points stays -1 until "p" is read, so a "k" that appears before "p" is
					// parsed with -1.
					int points = -1;
					while (reader.hasNext()) {
						switch (reader.selectName(pointNames)) {
							case 0:
								points = reader.nextInt();
								break;
							case 1:
								color = KeyframeParser.parseGradientColor(reader, composition, points);
								break;
							default:
								reader.skipName();
								reader.skipValue();
						}
					}
					reader.endObject();
					break;
				case 2:
					opacity = KeyframeParser.parseInteger(reader, composition);
					break;
				case 3:
					// A value of 1 means LINEAR; any other value means RADIAL.
					type = reader.nextInt() == 1 ? ShapeTypeModel.LINEAR : ShapeTypeModel.RADIAL;
					break;
				case 4:
					startPoint = KeyframeParser.parsePoint(reader, composition);
					break;
				case 5:
					endPoint = KeyframeParser.parsePoint(reader, composition);
					break;
				case 6:
					width = KeyframeParser.parseFloat(reader, composition);
					break;
				case 7:
					// The stored values are 1-based: 1 selects the first constant, and 0 or a
					// value past the last constant throws ArrayIndexOutOfBoundsException.
					capType = StrokeShape.LineCapType.values()[reader.nextInt() - 1];
					break;
				case 8:
					joinType = StrokeShape.LineJoinType.values()[reader.nextInt() - 1];
					break;
				case 9:
					miterLimit = (float) reader.nextDouble();
					break;
				case 10:
					hidden = reader.nextBoolean();
					break;
				case 11:
					reader.beginArray();
					while (reader.hasNext()) {
						reader.beginObject();
						String n = null;
						FloatKeyframeAnimator f = null;
						while (reader.hasNext()) {
							switch (reader.selectName(valueNames)) {
								case 0:
									n = reader.nextString();
									break;
								case 1:
									f = KeyframeParser.parseFloat(reader, composition);
									break;
								default:
									reader.skipName();
									reader.skipValue();
									break;
							}
						}
						reader.endObject();
						// An entry named "o" sets the dash offset, entries named "d" or "g" join
						// the dash pattern, and any other name is dropped.
						if (n.equals("o")) {
							offset = f;
						} else if (n.equals("d") || n.equals("g")) {
							composition.a(true);
							lineDashPattern.add(f);
						}
					}
					reader.endArray();
					if (lineDashPattern.size() == 1) {
						// A single dash value is used for both dash and gap.
						lineDashPattern.add(lineDashPattern.get(0));
					}
					break;
				default:
					reader.skipName();
					reader.skipValue();
					break;
			}
		}
		// Keys that never appeared leave their fields null, 0, false or an empty list.
		return new ShapeContentModel(name, type, color, opacity, startPoint, endPoint, width, capType,
				joinType, miterLimit, lineDashPattern, offset, hidden);
	}
}
