package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in of Google Maps (see GoogleMap): the camera moves the app makes. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }
}
