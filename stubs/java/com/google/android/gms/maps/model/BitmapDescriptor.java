package com.google.android.gms.maps.model;

/** Stand-in of Google Maps (see GoogleMap): a marker's image, a drawable resource. */
public final class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
