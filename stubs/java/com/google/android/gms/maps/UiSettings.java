package com.google.android.gms.maps;

/** Stand-in of Google Maps (see GoogleMap): the map's controls, of which the plain map draws none. */
public final class UiSettings {
    boolean zoomControls;
    boolean mapToolbar = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
