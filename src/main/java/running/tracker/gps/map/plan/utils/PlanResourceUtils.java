/*
 * Maps a plan id to the colors, drawables and strings used to display that plan. Ids 0 to 3 have
 * their own values, and most lookups fall back to id 0's values for any other id. buildPlanTheme
 * gathers the visual fields into a PlanInfo, and buildPlanInfo fills a PlanDay with every field.
 * loadPlans in WorkoutPlanUtils then adds workout progress to that PlanDay.
 */
package running.tracker.gps.map.plan.utils;

import com.gses.paobujilu.R;

import unnamed.PlanInfo;
import unnamed.PlanDay;

public class PlanResourceUtils {

    /**
     * Returns a new three-element array on each call: 0 followed by two color ints. Ids outside 0
     * to 3 get id 0's pair.
     */
    public static int[] getPlanColors(int planId) {
        switch (planId) {
            case 0:
                return new int[]{0, -13582122, -14233211};
            case 1:
                return new int[]{0, -109201, -30402};
            case 2:
                return new int[]{0, -16746753, -16732417};
            case 3:
                return new int[]{0, -31400, -19377};
            default:
                return new int[]{0, -13582122, -14233211};
        }
    }

    /**
     * Sets only the gradient colors, accent color and type icon; unlike buildPlanInfo, it sets no
     * id, title or images.
     */
    public static PlanInfo buildPlanTheme(int planId) {
        PlanInfo plan = new PlanInfo();
        plan.setGradientColors(getPlanColors(planId));
        plan.setAccentColor(getPlanAccentColor(planId));
        plan.setTypeIconRes(getPlanTypeIconRes(planId));
        return plan;
    }

    /**
     * Each field comes from the matching lookup below, so an unknown id yields a PlanDay that
     * matches id 0 in its id, colors, title and cover.
     */
    public static PlanDay buildPlanInfo(int planId) {
        PlanDay data = new PlanDay();
        // The stored id goes through getPlanWeeks, so an id of 7 becomes 0, and loadPlans would
        // then attach plan 0's workouts to it.
        data.setPlanId(getPlanWeeks(planId));
        data.setIconRes(getPlanIconRes(planId));
        data.setSelectedIconRes(getPlanIconSelectedRes(planId));
        data.setTitleRes(getPlanTitleRes(planId));
        data.setDescRes(getPlanDescRes(planId));
        data.setAccentColor(getPlanAccentColor(planId));
        data.setGradientColors(getPlanColors(planId));
        data.setTypeIconRes(getPlanTypeIconRes(planId));
        data.setCoverRes(getPlanCoverRes(planId));
        return data;
    }

    /**
     * Cover image shown for each plan; unknown ids get the walking cover.
     */
    public static int getPlanCoverRes(int planId) {
        switch (planId) {
            case 0:
                return R.drawable.walking_cover;
            case 1:
                return R.drawable.running_cover;
            case 2:
                return R.drawable.pace_cover;
            case 3:
                return R.drawable.first_5k_cover;
            default:
                return R.drawable.walking_cover;
        }
    }

    /**
     * Unselected plan icon; paired with getPlanIconSelectedRes for the selected state.
     */
    public static int getPlanIconRes(int planId) {
        switch (planId) {
            case 0:
                return R.drawable.ic_plan_walking;
            case 1:
                return R.drawable.ic_plan_running;
            case 2:
                return R.drawable.ic_plan_pace_academy;
            case 3:
                return R.drawable.ic_plan_5k;
            default:
                return R.drawable.ic_plan_walking;
        }
    }

    /**
     * planId is not used, so every plan gets the same description string.
     */
    public static int getPlanDescRes(int planId) {
        return R.string.walking_stress_relief_des;
    }

    /**
     * Returns the id itself for 0 to 3 and 0 otherwise, the same mapping as getPlanLevel.
     */
    public static int getPlanWeeks(int planId) {
        switch (planId) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * For id 0 the accent equals the second entry of getPlanColors(0); the accents for ids 1 to 3
     * match neither of their gradient entries.
     */
    public static int getPlanAccentColor(int planId) {
        switch (planId) {
            case 0:
                return -13582122;
            case 1:
                return -112026;
            case 2:
                return -16743681;
            case 3:
                return -35264;
            default:
                return -13582122;
        }
    }

    /**
     * Title string for each plan; unknown ids get the walking title.
     */
    public static int getPlanTitleRes(int planId) {
        switch (planId) {
            case 0:
                return R.string.walking_for_weight_loss;
            case 1:
                return R.string.running_weight_lose;
            case 2:
                return R.string.pace_academy;
            case 3:
                return R.string.first_5k;
            default:
                return R.string.walking_for_weight_loss;
        }
    }

    public static int getPlanIconSelectedRes(int planId) {
        switch (planId) {
            case 0:
                return R.drawable.ic_plan_walking_selcted;
            case 1:
                return R.drawable.ic_plan_running_selcted;
            case 2:
                return R.drawable.ic_plan_pace_selcted;
            case 3:
                return R.drawable.ic_plan_5k_selcted;
            default:
                return R.drawable.ic_plan_walking;
        }
    }

    /**
     * Setting a level through setWorkoutLevel in WorkoutPlanUtils accepts exactly this range of 0
     * to 3.
     */
    public static int getPlanLevel(int planId) {
        switch (planId) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Small type icon; also copied into PlanInfo by buildPlanTheme.
     */
    public static int getPlanTypeIconRes(int planId) {
        switch (planId) {
            case 0:
                return R.drawable.ic_walking_plan_type;
            case 1:
                return R.drawable.ic_running_plan_type;
            case 2:
                return R.drawable.ic_pace_plan_type;
            case 3:
                return R.drawable.ic_5k_plan_type;
            default:
                return R.drawable.ic_walking_plan_type;
        }
    }
}
