/*
 * Gson adapter that reads a JSON string or number token into a BigInteger and writes it back as a
 * JSON number.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.math.BigInteger;

final class BigIntegerAdapter extends TypeAdapter<BigInteger> {

    @Override
    public BigInteger read(JsonReader in) throws IOException {
        // A JSON null is consumed and mapped to a null BigInteger.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            try {
                String jsonString = in.nextString();
                return new BigInteger(jsonString);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, BigInteger value) throws IOException {
        out.value(value);

    }
}
