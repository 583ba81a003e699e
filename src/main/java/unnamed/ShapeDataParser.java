/*
 * Parses one JSON shape object, optionally wrapped in an array, into a ShapePathData made of a
 * start point and a list of cubic curves. Vertices, in-tangents and out-tangents are read under
 * the keys v, i and o, and a boolean under c. Each curve joins one vertex to the next, with
 * control points offset from the vertices by the tangents. When the boolean is true, one more
 * curve runs from the last vertex back to the first.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements JsonValueParser<ShapePathData> {
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();
    /**
     * The switch below reads indexes 0 to 3 as c, v, i and o, in this order.
     */
    private static final JsonReader2.JsonReaderOptions NAMES = JsonReader2.JsonReaderOptions.of("c", "v", "i", "o");

    private ShapeDataParser() {
    }

    @Override
    public ShapePathData parse(JsonReader2 reader, float scale) throws IOException {
        // The object may sit inside an array. The closing bracket is consumed after the object
        // only when it comes next.
        if (reader.peek() == JsonReader2.Token.BEGIN_ARRAY) {
            reader.beginArray();
        }

        reader.beginObject();
        List<PointF> pointsVertices = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;

        boolean isDisabled = false;
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    isDisabled = reader.nextBoolean();
                    break;
                case 1:
                    pointsVertices = PathPointParser.readPoints(reader, scale);
                    break;
                case 2:
                    inTangents = PathPointParser.readPoints(reader, scale);
                    break;
                case 3:
                    outTangents = PathPointParser.readPoints(reader, scale);
                    break;
                default:
                    // Unknown keys are skipped together with their values.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (reader.peek() == JsonReader2.Token.END_ARRAY) {
            reader.endArray();
        }

        // All three point lists must be present, while a missing c leaves the flag false.
        if (pointsVertices == null || inTangents == null || outTangents == null) {
          throw new IllegalArgumentException("Shape data was missing information.");
        }
        if (pointsVertices.isEmpty()) {
           // An empty vertex list yields an origin start point, an open path and no curves.
           return new ShapePathData(new PointF(), false, Collections.<CubicCurve>emptyList());
        }
        int pointsNum = pointsVertices.size();
        PointF initialPoint = pointsVertices.get(0);
        List<CubicCurve> curves = new ArrayList<>(pointsNum);

        // Curve i runs from vertex i-1 to vertex i, with control points at vertex i-1 plus
        // out-tangent i-1 and at vertex i plus in-tangent i. Example: vertices (0,0) and (10,0)
        // with out-tangent (2,0) at 0 and in-tangent (-2,0) at 1 give control points (2,0) and
        // (8,0), ending at (10,0). Both tangent lists need at least as many entries as the vertex
        // list.
        for (int i = 1; i < pointsNum; i++) {
            PointF vertex = pointsVertices.get(i);

            PointF previousVertex = pointsVertices.get(i - 1);
            PointF previousOutTangent = outTangents.get(i - 1);
            PointF inTangent = inTangents.get(i);

            PointF cp1 = PointUtils.add(previousVertex, previousOutTangent);
            PointF cp2 = PointUtils.add(vertex, inTangent);
            curves.add(new CubicCurve(cp1, cp2, vertex));
        }

        // The closing curve uses the last vertex's out-tangent and the first vertex's in-tangent,
        // so n vertices give n curves instead of n - 1.
        if (isDisabled) {

            PointF vertex = pointsVertices.get(0);

            PointF previousVertex = pointsVertices.get(pointsNum - 1);
            PointF previousOutTangent = outTangents.get(pointsNum - 1);
            PointF inTangent = inTangents.get(0);

            PointF cp1 = PointUtils.add(previousVertex, previousOutTangent);
            PointF cp2 = PointUtils.add(vertex, inTangent);
            curves.add(new CubicCurve(cp1, cp2, vertex));
        }

        // The start point is the first vertex object from the parsed list itself.
        return new ShapePathData(initialPoint, isDisabled, curves);
    }
}
