package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in of Google Maps (see GoogleMap): a camera move to a point, at a zoom or (NaN) the current one. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
