/*
 * Static field read and written directly; it is null until set, and then holds whichever tracker
 * was stored last.
 */
package unnamed;

import running.tracker.gps.map.plan.utils.PlanTracker;

/**
 * Where code outside the plan screen finds the plan tracker. PlanWorkoutPresenter puts its static
 * tracker here when it creates it.
 */
public class PlanTrackerHolder {
    public static PlanTracker tracker;
}
