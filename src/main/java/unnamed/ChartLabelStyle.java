/*
 * Holds shared label settings (enabled flag, offset, padding, typeface, size and colour) for chart
 * label subclasses; the offset and text-size setters convert dp to pixels, while the field
 * defaults are kept as written without conversion.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ChartLabelStyle {

    protected boolean enabled = true;
    protected float offset = 5;
    protected float padding = 5;
    protected Typeface typeface = null;

    protected float textSize = 10;
    protected int textColor = Color.BLACK;

    public void setTypeface(Typeface tf) {
        this.typeface = tf;
    }

    public void setOffset(float offset) {
        // Stored in pixels, so getOffset returns the converted value, not the dp passed in.
        this.offset = ChartUtils.convertDpToPixel(offset);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getOffset() {
        return offset;
    }

    public float getPadding() {
        return padding;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float textSize) {
        // Size is clamped to 6..24 dp before the pixel conversion, e.g. 30 becomes 24 and 3
        // becomes 6.
        if (textSize > 24) {
            textSize = 24;
        }
        if (textSize < 6) {
            textSize = 6;
        }
        this.textSize = ChartUtils.convertDpToPixel(textSize);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
