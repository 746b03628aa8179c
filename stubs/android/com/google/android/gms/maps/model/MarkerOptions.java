package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' MarkerOptions (play-services-maps): where a new marker goes and how it looks. */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        // A null position is kept here, whereas the library's MarkerOptions rejects it.
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
