/*
 * A single static method. The weight is read from WeightStore on every call, and both terms scale
 * linearly with it.
 */
package unnamed;

import android.content.Context;

import running.tracker.gps.map.utils.WeightStore;

/**
 * Energy burnt by a run, in kcal, from the user's latest weight. Level running costs about
 * 1.036 kcal per kg per km; climbing adds the lifted work (m * g * h) at 25 % muscle efficiency.
 * Descents are not counted. For 70 kg, 5000 m and 20 m up: 362.6 + 13.1 = 375.7 kcal.
 */
public class DistanceCalculator {
    private static final double KCAL_PER_KG_KM = 1.036;
    private static final double JOULES_PER_KCAL = 4184.0;
    private static final double MUSCLE_EFFICIENCY = 0.25;

    /**
     * distanceMeters and ascentMeters in metres; movingMillis and descentMeters take no part in the
     * estimate. Negative inputs count as 0; a context of null gives 0.
     */
    public static double calculate(Context context, float distanceMeters, long movingMillis,
                                   float ascentMeters, float descentMeters) {
        if (context == null) {
            return 0;
        }
        double weightKg = WeightStore.getLatestWeight(context, false);
        // Inputs are clamped before use: a distance of -50 m gives 0 km, which leaves only the
        // climb term.
        double km = Math.max(0f, distanceMeters) / 1000.0;
        double climb = Math.max(0f, ascentMeters);
        double level = weightKg * km * KCAL_PER_KG_KM;
        // m * 9.81 * h is the lift in joules; dividing by 0.25 gives the food energy, and dividing
        // by 4184 gives kcal. For 60 kg up 10 m: 5886 J, then 23544 J, then 5.63 kcal.
        double lift = weightKg * 9.81 * climb / MUSCLE_EFFICIENCY / JOULES_PER_KCAL;
        return level + lift;
    }
}
