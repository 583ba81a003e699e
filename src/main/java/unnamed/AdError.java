/*
 * Immutable carrier of a failure message. toString prefixes it, so "no ad filled" prints as
 * "AdError: no ad filled".
 */
package unnamed;

/**
 * Why an ad failed to load or show.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
