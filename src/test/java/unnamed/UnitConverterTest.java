/*
 * Plain JUnit checks of UnitConverter: direct conversions with their factors, one-decimal
 * rounding, and the round-and-clamp helpers used when the unit is switched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Distances, heights and weights are kept metric and shown in the user's unit. */
public class UnitConverterTest {

    @Test
    public void kmAndMilesConvertBothWays() {
        // 10 km is 6.2137 miles, a factor of about 0.62137; 1 mile back is about 1.609 km.
        assertEquals(6.2137f, UnitConverter.kmToMiles(10f), 1e-4f);
        assertEquals(1.609f, UnitConverter.milesToKm(1f), 1e-3f);
        // A marathon converted there and back must come back within 1e-4.
        assertEquals(42.195f, UnitConverter.milesToKm(UnitConverter.kmToMiles(42.195f)), 1e-4f);
        // 180 / 2.54 = 70.87 in, and 100 kg is 220.46 lb.
        assertEquals(70.87f, UnitConverter.cmToInches(180f), 0.01f);
        assertEquals(220.46f, UnitConverter.kgToPounds(100f), 0.01f);
        assertEquals(100f, UnitConverter.poundsToKg(UnitConverter.kgToPounds(100f)), 1e-3f);
        // A delta of 0 means the rounded float must equal 2.5 or 2.4 exactly.
        assertEquals(2.5f, UnitConverter.roundOneDecimal(2.46f), 0f);
        assertEquals(2.4f, UnitConverter.roundOneDecimal(2.44f), 0f);
    }

    @Test
    public void switchingUnitRoundsAndClampsToPickerRange() {
        // Weekly distance goal: 10 km -> 6 mi; 20 mi -> 32 km; clamped to the picker's bounds.
        assertEquals(6f, UnitConverter.roundClampDistance(10f, 0, true, 1, 100), 0f);
        assertEquals(32f, UnitConverter.roundClampDistance(20f, 1, true, 1, 100), 0f);
        assertEquals(100f, UnitConverter.roundClampDistance(200f, 1, false, 1, 100), 0f);
        assertEquals(1f, UnitConverter.roundClampDistance(0.2f, 0, false, 1, 100), 0f);
        // Height picker 25..250 cm: 180 cm -> 71 in; 300 cm is held at 250 cm = 98 in.
        assertEquals(71f, UnitConverter.roundClampInverse(180f, 0, true, 25, 250), 0f);
        // 250 / 2.54 = 98.4, which rounds to 98.
        assertEquals(98f, UnitConverter.roundClampInverse(300f, 0, true, 25, 250), 0f);
        // 71 in times 2.54 is 180.34, which rounds to 180.
        assertEquals(180f, UnitConverter.roundClampInverse(71f, 1, true, 25, 250), 0f);
        // Weight 20..200 kg: 100 kg -> 220 lb; 250 kg is held at 200 kg = 441 lb.
        assertEquals(220f, UnitConverter.roundClampWeight(100f, 0, true, 20, 200), 0f);
        // 200 kg is 440.9 lb, which rounds to 441; 220.46 lb below comes back to 100 kg.
        assertEquals(441f, UnitConverter.roundClampWeight(250f, 0, true, 20, 200), 0f);
        assertEquals(100f, UnitConverter.roundClampWeight(220.46f, 1, true, 20, 200), 0f);
    }
}
