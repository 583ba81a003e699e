/*
 * Reads a JSON boolean leniently. Null stays null, a string is parsed with Boolean.parseBoolean so
 * only a case-insensitive "true" gives true, and anything else is read as a boolean; writing emits
 * the value directly.
 */
package unnamed;

import com.google.gson.TypeAdapter;

import java.io.IOException;

final class BooleanTypeAdapter extends TypeAdapter<Boolean> {
   @Override
   public Boolean read(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
         reader.nextNull();
         return null;
      } else if (reader.peek() == JsonToken.STRING) {
         return Boolean.parseBoolean(reader.nextString());
      } else {
         return reader.nextBoolean();
      }
   }

   @Override
   public void write(JsonWriter writer, Boolean value) throws IOException {
      writer.value(value);
   }
}
