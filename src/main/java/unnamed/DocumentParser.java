/*
 * Reads one JSON object into a DocumentData through a shared singleton that keeps no state between
 * calls. Each key is matched by its position in JSON_NAMES and stored in a local, and DocumentData
 * is built once the object closes. Absent keys keep their defaults: null strings, zero numbers and
 * colors, CENTER justification and true for the last flag.
 */
package unnamed;

import java.io.IOException;

public class DocumentParser implements ValueParser<DocumentData> {
    public static final DocumentParser INSTANCE = new DocumentParser();
    /**
     * A key's position in this list is its case number in parse, so reordering the list sends
     * values to the wrong fields.
     */
    private static final JsonReader2.JsonReaderOptions JSON_NAMES = JsonReader2.JsonReaderOptions.of("t", "f", "s", "j", "tr", "lh", "ls", "fc", "sc", "sw", "of");

    private DocumentParser() {
    }

    @Override
    public DocumentData parse(JsonReader2 jsonReader2, float f) throws IOException {
        DocumentData.Justification justification = DocumentData.Justification.CENTER;
        jsonReader2.beginObject();
        String str = null;
        String str2 = null;
        double d = 0.0d;
        double d2 = 0.0d;
        double d3 = 0.0d;
        double d4 = 0.0d;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        boolean z = true;
        // When selectName finds no match, the name is left unread, which is why the default branch
        // skips both the name and the value.
        while (jsonReader2.hasNext()) {
            switch (jsonReader2.selectName(JSON_NAMES)) {
                case 0:
                    str = jsonReader2.nextString();
                    break;
                case 1:
                    str2 = jsonReader2.nextString();
                    break;
                case 2:
                    d = jsonReader2.nextDouble();
                    break;
                case 3:
                    int i4 = jsonReader2.nextInt();
                    justification = DocumentData.Justification.CENTER;
                    // Values below zero or above CENTER's ordinal are replaced by CENTER's
                    // ordinal, so -1 yields CENTER.
                    if (i4 > justification.ordinal() || i4 < 0) {
                        i4 = justification.ordinal();
                    }
                    justification = DocumentData.Justification.values()[i4];
                    break;
                case 4:
                    i = jsonReader2.nextInt();
                    break;
                case 5:
                    d2 = jsonReader2.nextDouble();
                    break;
                case 6:
                    d3 = jsonReader2.nextDouble();
                    break;
                case 7:
                    i2 = PathPointParser.readColor(jsonReader2);
                    break;
                case 8:
                    i3 = PathPointParser.readColor(jsonReader2);
                    break;
                case 9:
                    d4 = jsonReader2.nextDouble();
                    break;
                case 10:
                    z = jsonReader2.nextBoolean();
                    break;
                default:
                    jsonReader2.skipName();
                    jsonReader2.skipValue();
                    break;
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for the caller.
        jsonReader2.endObject();
        // The constructor takes the values in a different order from the keys (justification is
        // fourth), so match by variable when editing.
        return new DocumentData(str, str2, d, justification, i, d2, d3, i2, i3, d4, z);
    }
}
