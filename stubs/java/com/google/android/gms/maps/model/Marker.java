package com.google.android.gms.maps.model;

/** Stand-in of Google Maps (see GoogleMap): a marker on the map. */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
