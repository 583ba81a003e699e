/*
 * Builds a ParsedModel from a JSON object within a Composition.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonDeserializer {

  ParsedModel deserialize(Composition vleComposition, JSONObject json) throws JSONException;
}
