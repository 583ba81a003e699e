/*
 * Speaks a workout countdown aloud and ends it. While seconds remain, it speaks the number, but
 * only if the fragment is still attached. Once the count reaches zero or below, it puts the
 * fragment into state 3, removes the cover, hides the cover frame and reports completion with the
 * flag fixed at construction.
 */
package unnamed;

import android.content.Context;

import running.tracker.gps.map.utils.VoiceHelper;

class CounterUpdateListener implements Counter.UpdateListener {
    final WorkoutFragment fragment;
    final boolean flag;
        CounterUpdateListener(WorkoutFragment workoutFragment, boolean z) {
            this.fragment = workoutFragment;
            this.flag = z;
        }

        @Override
        public void update(int secondsRemaining) {
            if (secondsRemaining > 0) {
                if (this.fragment.isAdded()) {
                    boolean z = true;
                    // The last second goes through speakFinal instead of speakNumber, and the
                    // early return keeps it from also being spoken as a plain number.
                    if (secondsRemaining == 1) {
                        Context applicationContext = this.fragment.getActivity().getApplicationContext();
                        String valueOf = String.valueOf(secondsRemaining);
                        VoiceHelper.speakFinal(applicationContext, valueOf, true);
                        return;
                    }
                    Context applicationContext2 = this.fragment.getActivity().getApplicationContext();
                    String valueOf2 = String.valueOf(secondsRemaining);
                    // The third argument to speakNumber is true only at exactly 3 seconds: 3
                    // passes true, while 2 or 5 pass false.
                    if (secondsRemaining != 3) {
                        z = false;
                    }
                    VoiceHelper.speakNumber(applicationContext2, valueOf2, z);
                    return;
                }
                return;
            }
            // Zero or a negative count ends the countdown. applyState runs only while the fragment
            // is attached, but cover removal, hiding the frame (8 is View.GONE) and the finish
            // callback run either way.
            if (this.fragment.isAdded()) {
                this.fragment.applyState(this.fragment.getActivity(), 3);
            }
            this.fragment.removeCoverFragment();
            this.fragment.coverFrame.setVisibility(8);
            this.fragment.onCountdownFinished(this.flag);
        }
    }
