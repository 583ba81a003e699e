/*
 * Mutable holder for a text string and its color, size, typeface and padding.
 */
package unnamed;

import android.graphics.Typeface;

public class TextStyle {
    public String text = "";
    public int color;
    public float textSize = 14f;
    public Typeface typeface;
    public float paddingX;
    public float paddingY;
}
