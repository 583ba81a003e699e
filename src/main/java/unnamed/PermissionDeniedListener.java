/*
 * Click handler that asks for fine location again through the fragment, so the result is delivered
 * to the fragment's own permission callback.
 */
package unnamed;

import android.view.View;

/**
 * Confirm on the location dialog shown after a denial: asks for fine location again (request 1),
 * whose result comes back to the fragment.
 */
class PermissionDeniedListener implements View.OnClickListener {
    final TrainingInfoFragment fragment;

    PermissionDeniedListener(TrainingInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Fragment.requestPermissions throws when the fragment is not attached to a host, which is
        // why isAdded is checked first.
        if (fragment.isAdded()) {
            fragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }
}
