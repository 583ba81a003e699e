/*
 * Radio-group listener that turns the checked id into a treadmill flag on the presenter and shows
 * the matching description.
 */
package unnamed;

import android.widget.RadioGroup;

import com.gses.paobujilu.R;

/**
 * Stores the outdoor/treadmill choice and shows its description.
 */
class TrainingTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final TrainingInfoFragment fragment;

    TrainingTypeChangeListener(TrainingInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!fragment.isAdded()) {
            return;
        }
        // Any id other than the treadmill button counts as outdoor, including -1, which a
        // RadioGroup reports when it is cleared.
        boolean treadmill = checkedId == R.id.rb_training_treadmill;
        fragment.presenter.setTreadmillWorkout(treadmill);
        fragment.descriptionText.setText(fragment.getString(treadmill ? R.string.training_type_treadmill_desc : R.string.training_type_outdoor_desc));
    }
}
