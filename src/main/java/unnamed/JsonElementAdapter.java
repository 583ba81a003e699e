/*
 * Converts between a streaming JSON reader or writer and Gson's JsonElement tree. Both directions
 * recurse for each array element and object member, so nesting of any depth maps one to one. read
 * picks a branch from the next token and consumes exactly one complete value; write picks a branch
 * from the element kind and emits the matching tokens.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LazilyParsedNumber;

import java.io.IOException;
import java.util.Map;

final class JsonElementAdapter extends TypeAdapter<JsonElement> {
    @Override
    public JsonElement read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                JsonArray array = new JsonArray();
                in.beginArray();
                while (in.hasNext()) {
                    array.add(read(in));
                }
                in.endArray();
                return array;
            case BEGIN_OBJECT:
                JsonObject object = new JsonObject();
                in.beginObject();
                while (in.hasNext()) {
                    // Members are added in the order read; a repeated name replaces the earlier
                    // value in the JsonObject.
                    object.add(in.nextName(), read(in));
                }
                in.endObject();
                return object;
            case STRING:
                return new JsonPrimitive(in.nextString());
            case NUMBER:
                // The number keeps its source text in a LazilyParsedNumber, so a value like
                // 12345678901234567890 is not rounded or narrowed until a specific numeric type is
                // asked for.
                String seq = in.nextString();
                return new JsonPrimitive(new LazilyParsedNumber(seq));
            case BOOLEAN:
                return new JsonPrimitive(in.nextBoolean());
            case NULL:
                in.nextNull();
                return JsonNull.INSTANCE;
            default:
                // Any other token, such as END_DOCUMENT, does not start a value and is rejected.
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void write(JsonWriter out, JsonElement value) throws IOException {
        // A Java null and JsonNull both become a JSON null.
        if (value == null || value.isJsonNull()) {
            out.nullValue();
        } else if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isNumber()) {
                out.value(primitive.getAsNumber());
            } else if (primitive.isBoolean()) {
                out.value(primitive.getAsBoolean());
            } else {
                // Primitives that are neither numbers nor booleans are written as strings.
                out.value(primitive.getAsString());
            }
        } else if (value.isJsonArray()) {
            out.beginArray();
            for (JsonElement e : value.getAsJsonArray()) {
                write(out, e);
            }
            out.endArray();
        } else if (value.isJsonObject()) {
            out.beginObject();
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                out.name(e.getKey());
                write(out, e.getValue());
            }
            out.endObject();
        } else {
            throw new IllegalArgumentException("Couldn't write " + value.getClass());
        }
    }
}
