/*
 * Computes a per-user base energy value once, in the constructor, from the profile's weight,
 * height, age and sex, and keeps it with the source type and weight. Subclasses update result,
 * lastTime and speed, and getResult returns result.
 */
package unnamed;

public abstract class BaseCalorieEstimator implements ResultSource {
  protected final float adjustedBase;
  protected final int sourceType;
  protected final float weight;

  protected float result;
  protected long lastTime;
  protected float speed;

  protected BaseCalorieEstimator(int type) {
    float weightKg = UserProfile.getInstance(null).getWeight();
    float heightM = UserProfile.getInstance(null).getHeight();
    int age = UserProfile.getInstance(null).getAge();

    float combined;
    boolean male = UserProfile.getInstance(null).isMale();

    if (male) {
      // Height is scaled by 100, so it is read in metres and used in centimetres. Example: male,
      // 70 kg, 1.75 m, 30 years gives 1904.62 − 202.65 ≈ 1701.97.
      combined = 13.751F * weightKg + 66.473F + heightM * 5.0033F * 100.0F;
      adjustedBase = combined - age * 6.755F;
    } else {
      combined = 9.463F * weightKg + 655.0955F + heightM * 1.8496F * 100.0F;
      adjustedBase = combined - age * 4.6756F;
    }

    sourceType = type;
    weight = weightKg;
    result = 0.0F;
    lastTime = 0L;
    speed = 0.0F;
  }

  @Override
  public final float getResult() {
    return result;
  }
}
