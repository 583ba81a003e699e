/*
 * Converts URI values to and from JSON strings for a Gson TypeAdapter.
 */
package unnamed;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class UriTypeAdapter extends TypeAdapter<URI> {
  @Override
  public URI read(JsonInputReader in) throws IOException {
    // A JSON null and the literal string "null" both read as a null URI. A malformed string is
    // wrapped in com.google.gson.p and rethrown.
    if (in.peek() == JsonInputToken.NULL) {
      in.skipNull();
      return null;
    } else {
      try {
        String str = in.nextString();
        return "null".equals(str) ? null : new URI(str);
      } catch (URISyntaxException e) {
        throw new com.google.gson.p(e);
      }
    }
  }

  @Override
  public void write(JsonOutputWriter out, URI value) throws IOException {
    // Writes the ASCII form, so non-ASCII characters come out percent-encoded. A null URI passes
    // null to writeString.
    out.writeString(value == null ? null : value.toASCIIString());
  }
}
