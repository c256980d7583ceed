package com.google.android.gms.maps;

/** Stand-in of Google Maps (play-services-maps), which draws only with Google Play services: see GoogleMap. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
