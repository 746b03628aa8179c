package com.google.android.gms.maps;

import android.content.Context;

/** Stand-in for Google Maps' MapsInitializer (play-services-maps): the stand-in map needs no set-up. */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    /**
     * This does nothing, whereas the library's descriptor and camera factories fail until it has
     * run.
     */
    public static void initialize(Context context) {
    }
}
