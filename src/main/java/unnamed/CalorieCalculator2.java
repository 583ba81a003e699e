/*
 * Adds a per-sample estimate to the inherited result total, using timestamps, cumulative distance
 * and x/y positions. Each call measures the change since the last accepted sample. When time moved
 * forward and distance grew, the new sample becomes the baseline.
 */
package unnamed;

public final class CalorieCalculator2 extends BaseCalorieEstimator {
    private float lastX = 0.0f;
    private float lastY = 0.0f;

    public CalorieCalculator2(int sourceType) {
        super(sourceType);
    }

    @Override
    public final float accumulate(long time, float totalDistance, float currentX, float currentY) {
        float distance = 0.0F;

        long timeDiff = time - this.lastTime;
        // The inherited speed field holds the cumulative distance of the last accepted sample, so
        // this is the distance covered since that sample.
        float distanceDiff = totalDistance - this.speed;

        if (timeDiff > 0L) {
            // If time advanced but distance did not grow, the call returns 0 and keeps the old
            // baseline, so the next sample spans the whole gap. A timestamp that did not advance
            // also returns 0.
            if (distanceDiff <= 0.0F) {
                return 0.0F;
            }
            float accelBonus = 0.0F;
            if (sourceType == 7) {
                accelBonus = weight * 0.01F + 1.0F;
            }
            // Thousandths over hours: 500 units in 120000 ms gives 0.5 / (120000 / 3600000) = 15.
            float speedKmh = distanceDiff / 1000.0F / (timeDiff / 1000.0F / 60.0F / 60.0F);
            float motionValue = MotionCalculator.calculate(currentX - lastX, currentY - lastY, distanceDiff);
            float calorieCoeff = SpeedCalculator.calculate(sourceType, speedKmh, motionValue);
            distance = calorieCoeff * weight / adjustedBase * 0.42F * (weight + accelBonus) * timeDiff / 60000.0F;
            speed = totalDistance;
            lastTime = time;
            lastX = currentX;
            lastY = currentY;
            result += distance;
        }
        return distance;
    }
}
