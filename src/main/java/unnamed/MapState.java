package unnamed;

/**
 * Type of WorkoutFragment.mapStateRef, a reference nothing sets or reads yet.
 */
class MapState {
}
