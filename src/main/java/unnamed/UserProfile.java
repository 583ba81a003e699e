/*
 * A static instance slot. load() only resets it to null and reads nothing itself.
 */
package unnamed;

/**
 * The body profile (weight, height, age, sex) that calorie estimators read. load() drops the
 * copy held in memory, so the next reader loads the values the profile screen may have changed.
 */
public class UserProfile {
    private static UserProfile instance;

    public static void load() {
        instance = null;
    }
}
