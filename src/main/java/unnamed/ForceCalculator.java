/*
 * Computes the force along a slope as 9.81 × (weight plus extra mass) × (sin θ + crr·cos θ), with
 * θ = atan(grad); activity types 3, 4 and 22 add mass, and type 4 lowers crr.
 */
package unnamed;

final class ForceCalculator {

   public static float calculateForce(int activityType, float grad, float weight) {
        float extraWeight = 0.0f;
        float crr = 0.005f;
        // Any other activity type keeps zero extra mass and crr 0.005.
        switch (activityType) {
            case 3: {
                extraWeight = 18.0f;
                crr = 0.005f;
                break;
            }
            case 4: {
                extraWeight = 14.0f;
                crr = 0.0046f;
                break;
            }
            case 22: {
                extraWeight = 8.0f;
                break;
            }
        }
        double fg = 9.81f * (extraWeight + weight);
        double x = (Math.sin(Math.atan(grad)) + crr * Math.cos(Math.atan(grad)));
        x *= fg;
        return (float)x;
    }
}
