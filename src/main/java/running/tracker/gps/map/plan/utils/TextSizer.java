/*
 * Static view helpers: fitTextWithUnit measures the text at the TextView's current pixel size
 * against a maximum width converted to pixels and, when it overflows, sets a smaller size chosen
 * from a one-step reduction, a ratio-scaled size or a midpoint. fitText is the dp form.
 * setVisibilityTagged copies a visibility into the view's tag and reports whether the old tag
 * matched it.
 */
package running.tracker.gps.map.plan.utils;

import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextSizer {

    /**
     * 根据最大宽度动态收缩字体大小
     *
     * @param textView   目标 TextView
     * @param text       实际展示文字
     * @param reduceSize 默认每次减小的 sp
     * @param maxWidth   最大宽度（dp）
     */
    public static void fitText(TextView textView, String text, int reduceSize, int maxWidth) {
        fitTextWithUnit(textView, text, reduceSize, maxWidth, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * 支持不同宽度单位的字体收缩
     */
    public static boolean fitTextWithUnit(TextView textView, String text,
                                          int reduceSize, int maxWidth, int widthUnit) {

        DisplayMetrics dm = textView.getResources().getDisplayMetrics();
        TextPaint textPaint = textView.getPaint();

        // Size in pixels; every size computed below is in pixels too.
        float oldSize = textView.getTextSize();

        float textLength = textPaint.measureText(text);
        float maxLength = TypedValue.applyDimension(widthUnit, maxWidth, dm);

        boolean result = true;
        float minSize;
        if (textLength > maxLength) {

            TextPaint tempPaint = new TextPaint();
            tempPaint.set(textPaint);
            // The first candidate is one reduceSize step converted from sp, for example 48 px
            // minus 2 sp at a scale of 2 gives 44 px.
            minSize = oldSize - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, reduceSize, dm);
            tempPaint.setTextSize(minSize);

            float reducedLength = tempPaint.measureText(text);

            if (reducedLength > maxLength) {
                // Only the fractional part of the overshoot counts, so 1.1 and 2.1 both give 0.1.
                float ratio = fraction(reducedLength / maxLength);

                if (ratio < 0.2) {
                    // For a small fraction the size is divided by 1 plus the fraction and
                    // truncated, for example 44 / 1.1 = 40.
                    minSize = (int) (minSize / (ratio + 1f));
                    result = false;
                } else if (ratio < 0.5) {
                    float fraction = fraction(textLength / maxLength);
                    // The midpoint is truncated to an int, for example (44 + 48) / 2 = 46; a
                    // fraction of 0.5 or more keeps the one-step size, and the result is true in
                    // both of these cases.
                    minSize = (fraction > 0.5) ? oldSize : ((int) (minSize + oldSize) / 2);
                }
            } else {
                // One step was enough, so the result is false; it is true only when the one-step
                // size still overflows and the fraction is at least 0.2.
                result = false;
            }
        } else {
            minSize = oldSize;
            result = false;
        }

        if (minSize != oldSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
        }
        return result;
    }

    /* ------------------------------------------------------------------ */

    /**
     * 返回设置前的 tag 是否与 visibility 相同
     */
    public static boolean setVisibilityTagged(View view,
                                              Integer visibility,
                                              boolean shouldSet) {
        // The tag is read before any change, so the result compares the old tag even when
        // shouldSet is false.
        Object tag = view.getTag();
        if (shouldSet) {
            view.setTag(visibility);
            view.setVisibility(visibility);
        }
        return visibility.equals(tag);
    }

    private static float fraction(float value) {
        // Truncates toward zero, so 1.75 gives 0.75.
        return value - (int) value;
    }
}
