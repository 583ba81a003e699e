/*
 * Formats chart values so that whole numbers print without decimals (3.0 gives "3") and other
 * values print unchanged (2.5 gives "2.5").
 */
package unnamed;

import com.github.mikephil.charting.formatter.ValueFormatter;

class WholeNumberFormatter implements ValueFormatter {
     final WeightChartFragment chart;
    WholeNumberFormatter(WeightChartFragment _outer) {
         chart = _outer;
      }

      @Override
      public String format(float v) {
         float r = (float) Math.round(v);
         String s = v == r ? "" + Math.round(v) : "" + v;
         return s;
      }
   }
