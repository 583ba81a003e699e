/*
 * Looks up a Font for a given font family name.
 */
package unnamed;

public interface FontProvider {
  Font getFont(String fontFamily);
}
