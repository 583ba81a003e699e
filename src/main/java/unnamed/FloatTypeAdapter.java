/*
 * Gson adapter that reads JSON numbers as float, narrowing the double, and maps JSON null to Java
 * null; writing passes the Number through unchanged.
 */
package unnamed;

import java.io.IOException;

final class FloatTypeAdapter extends com.google.gson.TypeAdapter<Number> {
    FloatTypeAdapter() {
    }

    @Override
    public Number read(JsonStreamReader in) throws IOException {
        if (in.peek() != JsonStreamToken.NULL) {
            return (float) in.nextDouble();
        }
        in.nextNull();
        return null;
    }

    @Override
    public void write(JsonStreamWriter out, Number value) throws IOException {
        out.value(value);
    }
}
