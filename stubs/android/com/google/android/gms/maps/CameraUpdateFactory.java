package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Stand-in for Google Maps' CameraUpdateFactory (play-services-maps). */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Wraps the position without any initialization check, unlike the library, which throws until
     * maps are initialized.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
