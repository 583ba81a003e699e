/*
 * Formats chart values with exactly two decimals under Locale.ENGLISH, so the separator is a dot
 * on every device, for example 3.14159f becomes "3.14".
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

class TwoDecimalFormatter implements ValueFormatter {
    final WeightChartFragment fragment;

    TwoDecimalFormatter(WeightChartFragment weightChartFragment) {
        this.fragment = weightChartFragment;
    }

    @Override
    public String format(float f) {
        Locale locale = Locale.ENGLISH;
        return String.format(locale, "%.2f", Float.valueOf(f));
    }
}
