/*
 * Defers passing analytics settings and a data string to the owner's analytics manager until run
 * is called. Any exception is logged under the "Answers" tag and swallowed, so it never escapes
 * run.
 */
package unnamed;

class AnalyticsSettingsRunnable implements Runnable {
    final AnalyticsSettings settings;
    final AnswersKit owner;
    final String data;

    AnalyticsSettingsRunnable(AnswersKit answersKit, AnalyticsSettings analyticsSettings, String str) {
        this.owner = answersKit;
        this.settings = analyticsSettings;
        this.data = str;
    }

    @Override
    public void run() {
        try {
            owner.analyticsManager.setAnalyticsSettingsData(settings, data);
        } catch (Exception e) {
            FabricCore.getLogger().error("Answers", "Failed to set analytics settings data", e);
        }
    }
}
