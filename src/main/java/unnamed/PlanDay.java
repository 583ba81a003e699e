/*
 * Mutable bean that setters fill and the plan pages read through getters. getWorkouts, getDays and
 * getProgress all return the same list object, so a change made through one is seen through the
 * others.
 */
package unnamed;

import java.util.List;

/**
 * One training plan as listed on the plan pages: its resources and colours, its workouts, the
 * current (first not yet done) day and how many days are done.
 */
public class PlanDay {
    private int planId;
    private int iconRes;
    private int selectedIconRes;
    private int titleRes;
    private int descRes;
    private int accentColor;
    private int[] gradientColors;
    private int typeIconRes;
    private int coverRes;
    private int currentDay;
    private String dayLabel = "";
    private int completedCount;
    /**
     * Starts as an empty list, so the three list getters return non-null until setWorkouts is
     * given null.
     */
    private List<PlanData> workouts = new java.util.ArrayList<>();

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    /**
     * Returns the resource stored by setTitleRes.
     */
    public int getNameRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setDescRes(int descRes) {
        this.descRes = descRes;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    /**
     * The array is kept by reference and not copied, so later edits by the caller show here.
     */
    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getTypeIconRes() {
        return typeIconRes;
    }

    public void setTypeIconRes(int typeIconRes) {
        this.typeIconRes = typeIconRes;
    }

    public int getCoverRes() {
        return coverRes;
    }

    public void setCoverRes(int coverRes) {
        this.coverRes = coverRes;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    /**
     * Returns the value stored by setCompletedCount.
     */
    public int getFinishedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public List<PlanData> getWorkouts() {
        return workouts;
    }

    public List<PlanData> getDays() {
        return workouts;
    }

    public List<PlanData> getProgress() {
        return workouts;
    }

    /**
     * The caller's list is kept itself, not copied.
     */
    public void setWorkouts(List<PlanData> workouts) {
        this.workouts = workouts;
    }
}
