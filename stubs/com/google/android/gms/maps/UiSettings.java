// Stands in for Google Maps' UiSettings (play-services-maps needs Google Play services to make a map,
// so a plain map stands in): the map's buttons and gestures, kept as set. The stand-in map shows no
// buttons and takes no gestures.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButton;
    private boolean zoomControls = true;
    private boolean compass = true;
    private boolean indoorLevelPicker = true;
    private boolean mapToolbar = true;
    private boolean scrollGestures = true;
    private boolean zoomGestures = true;
    private boolean tiltGestures = true;
    private boolean rotateGestures = true;
    private boolean scrollGesturesDuringRotateOrZoom = true;

    UiSettings() {
    }

    /**
     * Only records the flag; nothing in this stub reads any of these fields, whereas the real
     * setters show or hide the map's controls and turn its gestures on or off.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPicker = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled) {
        scrollGesturesDuringRotateOrZoom = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        zoomGestures = enabled;
        tiltGestures = enabled;
        rotateGestures = enabled;
    }
}
