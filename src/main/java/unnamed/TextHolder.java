/*
 * Mutable wrapper around one string; the constructor goes through setText, and null is kept as is.
 */
package unnamed;

/**
 * @description: 传递文本
 */
public class TextHolder {

    private String text;

    public TextHolder(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
