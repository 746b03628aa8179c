package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Marker (play-services-maps): a marker on the map that can be moved. */
public final class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
