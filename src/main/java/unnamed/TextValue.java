/*
 * Mutable single-string holder; the constructor assigns via setText, so overrides apply during
 * construction.
 */
package unnamed;

public class TextValue {
    public String text;

    public TextValue(String text) {
        setText(text);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
