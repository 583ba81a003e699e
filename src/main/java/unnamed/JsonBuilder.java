package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Collects parameters into a thread-safe map, checked through a {@link ParamValidator},
 * and renders them as a JSON object.
 */
class JsonBuilder {
    final Map<String, Object> params = new ConcurrentHashMap<String, Object>();
    final ParamValidator validator;

    public JsonBuilder(ParamValidator validator) {
        this.validator = validator;
    }

    /**
     * Adds the normalized key/value pair unless the validator rejects the key or the value.
     */
    void addValidated(String key, String value) {
        // Validation checks the raw strings; only a pair that passes is normalized.
        if (!validator.isReserved(key, "key")
                && !validator.isReserved(value, "value")) {
            String normalizedKey = validator.normalize(key);
            String normalizedValue = validator.normalize(value);
            put(normalizedKey, normalizedValue);
        }
    }

    @Override
    public String toString() {
        // ConcurrentHashMap has no fixed order, so key order in the JSON may differ between calls.
        return new JSONObject(params).toString();
    }

    /**
     * Stores the value unless the validator rejects the key for the current map.
     */
    void put(String key, Object value) {
        if (!validator.isDuplicate(params, key)) {
            // ConcurrentHashMap rejects null keys and values with a NullPointerException.
            params.put(key, value);
        }
    }
}
