// Stand-in for material-dialogs 0.9.x com.afollestad.materialdialogs.DialogAction (the served build
// is on android.support): the dialog's action buttons.
package com.afollestad.materialdialogs;

/**
 * Lacks NEUTRAL, which the library's enum has.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
