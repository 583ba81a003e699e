// Stand-in for material-dialogs 0.9.x com.afollestad.materialdialogs.GravityEnum (the served build
// is on android.support): horizontal gravity of dialog parts.
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START,
    CENTER,
    END
}
