/*
 * Handles a pick from the distance-interval option dialog on the audio feedback screen. If the
 * picked index differs from the list item's current one, it saves the interval through
 * VoiceHelper, stores it on the item, logs an analytics event with the index as text and redraws
 * only that row of settingsAdapter.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.VoiceHelper;
import running.tracker.gps.map.vo.ListItemVo;

class AudioFeedbackDistanceListener implements DialogUtils.OnOptionSelectedListener {
    final int position;
    final AudioFeedbackActivity activity;
    final ListItemVo workout;

    AudioFeedbackDistanceListener(AudioFeedbackActivity audioFeedbackActivity, ListItemVo listItemVo, int i) {
        this.activity = audioFeedbackActivity;
        this.workout = listItemVo;
        this.position = i;
    }

    @Override
    public void onSelected(int option) {
        // Picking the option that is already current does nothing: no save, no event and no
        // redraw.
        if (option != this.workout.getEntryIndex()) {
            VoiceHelper.setVoiceDistanceInterval(this.activity, option);
            this.workout.setEntryIndex(option);
            AnalyticsHelper.logFirebaseEvent(this.activity, "workout_feedback_dis_time", option + "");
            this.activity.settingsAdapter.notifyItemChanged(this.position);
        }

    }
}
