package running.tracker.gps.map.activity;

import unnamed.RenameDialog;

/**
 * Shows the saved name of the open route group in the title.
 */
class SimilarPathRenameCallback implements RenameDialog.RenameListener {
    final SimilarPathActivity activity;

    SimilarPathRenameCallback(SimilarPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenamed(String name) {
        activity.similarGroup.name = name;
        activity.updateTitleBar(activity);
    }
}
