/*
 * Holds a text with a width and a height, and tests a string against the text case-insensitively.
 * A match also counts after one trailing carriage return is removed from the text.
 */
package unnamed;

public class LineMatcher {
    private static String carriageReturn = "\r";
    private final String text;
    public final float height;
    public final float width;

    public LineMatcher(String text, float width, float height) {
        this.text = text;
        this.height = height;
        this.width = width;
    }

    public boolean matches(String startString) {
        if (this.text.equalsIgnoreCase(startString)) {
            return true;
        } else if (!this.text.endsWith(carriageReturn)) {
            return false;
        } else {
            // Only one trailing \r is stripped: "Start\r" matches "start", but "Start\r\r" does
            // not.
            String trimmed = this.text.substring(0, this.text.length() - 1);
            if (trimmed.equalsIgnoreCase(startString)) {
                return true;
            }
        }
        return false;
    }
}
