/*
 * Converts between JSON tokens and BigDecimal values. Reading a JSON null consumes it and yields
 * null, any other token is read as a string and parsed, and writing hands the value straight to
 * the writer.
 */
package unnamed;

import java.io.IOException;
import java.math.BigDecimal;

final class BigDecimalTypeAdapter extends com.google.gson.z<BigDecimal> {
    BigDecimalTypeAdapter() {
    }

    @Override
    public BigDecimal a(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        try {
            return new BigDecimal(jsonReader.nextString());
        } catch (NumberFormatException e) {
            throw new com.google.gson.u(e);
        }
    }

    @Override
    public void a(JsonWriter jsonWriter, BigDecimal bigDecimal) throws IOException {
        jsonWriter.value(bigDecimal);
    }
}
