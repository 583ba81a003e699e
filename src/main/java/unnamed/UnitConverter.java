/*
 * Static metric/imperial conversions for length, distance and weight, plus helpers that convert,
 * round to whole numbers and clamp. Unit type 0 marks the metric side. The min and max bounds are
 * given in metric and are converted when the result is imperial.
 */
package unnamed;

public class UnitConverter {
  public static float cmToInches(float cm) {
    return cm * 0.3937F;
  }

  public static float inchesToCm(float inches) {
    return inches / 0.3937F;
  }

  public static float kgToPounds(float kg) {
    return kg * 2.2046F;
  }

  public static float kmToMiles(float km) {
    return km * 0.62137F;
  }

  public static float milesToKm(float miles) {
    return miles / 0.62137F;
  }

  public static float poundsToKg(float pounds) {
    return pounds / 2.2046F;
  }

  /**
   * min and max apply unchanged in whichever unit results. Example: 10 with type 0 and convert
   * gives 6.2137 miles, rounded to 6 and then clamped.
   */
  public static float roundClampDistance(float value, int unitType, boolean convert, int min, int max) {
    if (convert) {
      if (unitType == 0) {
        value = kmToMiles(value);
      } else {
        value = milesToKm(value);
      }
    }

    return Math.max(Math.min((float) Math.round(value), (float) max), min);
  }

  /**
   * After a conversion, unitType names the target unit. Example: 180 cm with type 0 becomes 70.87
   * in, rounded to 71. Bounds of 100–250 cm become 39–98 in, so the result stays 71.
   */
  public static float roundClampInverse(float value, int unitType, boolean convert, int min, int max) {
    if (convert) {
      if (unitType == 0) {
        unitType = 1;
        value = cmToInches(value);
      } else {
        unitType = 0;
        value = inchesToCm(value);
      }
    }

    float roundVal = (float) Math.round(value);
    if (unitType == 0) {
      return Math.max(Math.min(roundVal, max), min);
    } else {
      int maxInt = Math.round(cmToInches(max));
      int minInt = Math.round(cmToInches(min));
      return Math.max(Math.min(roundVal, maxInt), minInt);
    }
  }

  /**
   * Works like roundClampInverse with kg bounds. Example: 70 kg converts to 154.32 lb and rounds
   * to 154.
   */
  public static float roundClampWeight(float value, int unitType, boolean convert, int min, int max) {
    if (convert) {
      if (unitType == 0) {
        unitType = 1;
        value = kgToPounds(value);
      } else {
        unitType = 0;
        value = poundsToKg(value);
      }
    }

    float roundVal = (float) Math.round(value);
    if (unitType == 0) {
      return Math.max(Math.min(roundVal, max), min);
    } else {
      int maxInt = Math.round(kgToPounds(max));
      int minInt = Math.round(kgToPounds(min));
      return Math.max(Math.min(roundVal, maxInt), minInt);
    }
  }

  public static float roundOneDecimal(float value) {
    // Example: 3.14159 becomes 31.4159, rounds to 31, and divides back to 3.1.
    return Math.round(value * 10.0F) / 10.0F;
  }

  public static double convertByUnit(double value, int unitType) {
    // Type 0 multiplies by the kg-to-pound factor, type 1 returns the value unchanged, and any
    // other type returns 0.
    if (unitType == 0) {
      value *= 2.2046226218488;
    } else if (unitType != 1) {
      value = 0.0;
    }

    return value;
  }
}
