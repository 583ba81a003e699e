/*
 * Two accessors the presenter needs: the host activity and the screen's argument bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * What the plan start screen's presenter asks of its view.
 */
public interface WorkoutInfoView {
    Activity getActivity();

    Bundle getArguments();
}
