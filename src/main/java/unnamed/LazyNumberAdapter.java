/*
 * Reads a JSON number or string token as a com.google.gson.internal.u built from its raw text,
 * reads null as null, and throws com.google.gson.u for any other token; writing hands the Number
 * to JsonWriter.value.
 */
package unnamed;

import java.io.IOException;

final class LazyNumberAdapter extends com.google.gson.z<Number> {
    LazyNumberAdapter() {
    }

    @Override
    public Number a(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case NUMBER:
            case STRING:
                return new com.google.gson.internal.u(reader.nextString());
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new com.google.gson.u("Expecting number, got: " + token);
        }
    }

    @Override
    public void a(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }
}
