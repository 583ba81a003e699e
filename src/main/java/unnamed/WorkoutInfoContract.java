package unnamed;

/**
 * Marks the plan start screen's presenter. No caller goes through this type, so it declares
 * nothing.
 */
public interface WorkoutInfoContract {
}
