package unnamed;

/**
 * Marks a presenter that drives a workout screen (start, pause, finish). No caller goes through
 * this type, so it declares nothing.
 */
public interface WorkoutController {
}
