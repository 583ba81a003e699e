/*
 * Converts Currency values to and from their currency-code strings in JSON; reading an unsupported
 * code makes Currency.getInstance throw IllegalArgumentException.
 */
package unnamed;

import java.io.IOException;
import java.util.Currency;

final class CurrencyTypeAdapter extends com.google.gson.z<Currency> {

  @Override public Currency a(JsonReader in) throws IOException {
    String currencyCode = in.nextString();
    return Currency.getInstance(currencyCode);
  }

  @Override public void a(JsonWriter out, Currency value) throws IOException {
    out.value(value.getCurrencyCode());
  }
}
