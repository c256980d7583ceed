package com.google.android.gms.maps.model;

/** Stand-in of Google Maps (see GoogleMap): marker images. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
