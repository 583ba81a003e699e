/*
 * Adds up energy estimates across calls. Each call compares the new speed, time and angles with
 * the values stored from the last accepted call.
 */
package unnamed;

public final class RunCalorieCalculator extends BaseCalorieEstimator {
    private float lastAngleX = 0.0f;
    private float lastAngleY = 0.0f;

    public RunCalorieCalculator(int sourceType) {
        super(sourceType);
    }

    @Override
    public final float estimateEnergy(long currentTime, float speed, float angleY, float angleX) {
        float kcal;
        float speedDelta = speed - this.speed;
        long timeDelta = currentTime - this.lastTime;
        // A sample is accepted only when the speed grew and time advanced. Otherwise 0 is returned
        // and the old baseline stays. speedKmh is (delta/1000)/(ms/3600000): a delta of 500 over
        // 60000 ms gives 0.5 / (1/60) = 30.
        if (speedDelta > 0.0f && timeDelta > 0) {
            float speedKmh = (speedDelta / 1000.0f) / (((float) timeDelta) / 1000.0f / 60.0f / 60.0f);
            // Source type 4 selects the first coefficient of each pair; any other type selects the
            // second.
            Integer altMode = this.sourceType == 4 ? 1 : null;
            float descentFactor = altMode != null ? 4.5f : 3.5f;
            float speedFactor = altMode != null ? 0.285f : 0.286f;
            float squareFactor = altMode != null ? 0.3258626f : 0.43857762f;
            float angle = MotionCalculator.computeAngle(angleY - this.lastAngleY, angleX - this.lastAngleX, speedDelta);
            float minutes = ((float) timeDelta) / 60000.0f;
            // An angle below -0.005 uses the descent formula, built from weight squared over
            // adjustedBase; any other angle uses the speed-based formula.
            if (angle < -0.005f) {
                kcal = (float) (((descentFactor * Math.pow(this.weight, 2.0)) / ((double) this.adjustedBase)) * 0.41999998688697815 * ((double) minutes));
            } else {
                kcal = (float) (((double) (speedFactor * speedKmh)) * (squareFactor * Math.pow(speedKmh * 0.278f, 2.0) + ForceCalculator.calculateForce(this.sourceType, angle, this.weight) + ((double) (speedKmh * 0.028f)) * Math.cos(Math.atan(angle))) * 6.514649838209152E-2d * ((double) minutes));
            }
            // The baseline advances only inside this branch, so a rejected sample is measured
            // against the same earlier point next time.
            this.speed = speed;
            this.lastTime = currentTime;
            this.lastAngleY = angleY;
            this.lastAngleX = angleX;
            this.result += kcal;
        } else {
            kcal = 0.0f;
        }
        return kcal;
    }
}
