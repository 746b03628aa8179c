package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor (play-services-maps): the marker image, here a hue. */
public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
