/*
 * Handles a pick from the time-interval option dialog on the audio feedback screen. When the index
 * changes, it saves the interval through VoiceHelper, updates the list item, logs the index to
 * analytics and redraws that one row.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.VoiceHelper;
import running.tracker.gps.map.vo.ListItemVo;

class AudioFeedbackTtsListener implements DialogUtils.OnOptionSelectedListener {
    final int position;
    final ListItemVo workout;
    final AudioFeedbackActivity activity;

    AudioFeedbackTtsListener(AudioFeedbackActivity activity, ListItemVo listItemVo, int i) {
        this.activity = activity;
        this.workout = listItemVo;
        this.position = i;
    }

    @Override
    public void onSelected(int option) {
        // A repeated pick of the current index is ignored, so nothing is saved, logged or redrawn.
        if (option != this.workout.getEntryIndex()) {
            VoiceHelper.setVoiceTimeInterval(this.activity, option);
            this.workout.setEntryIndex(option);
            AnalyticsHelper.logFirebaseEvent(this.activity, "workout_feedback_tts_time", option + "");
            this.activity.settingsAdapter.notifyItemChanged(this.position);
        }

    }
}
