package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' MapView (play-services-maps): a plain view holding one GoogleMap,
 * which getMapAsync hands to its callback on the main thread, as the real view does once its map
 * is ready. The stand-in map needs nothing from the lifecycle calls.
 */
public class MapView extends FrameLayout {
    private final GoogleMap googleMap = new GoogleMap(new CameraPosition(new LatLng(0, 0), 0));

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These lifecycle calls do nothing here. The library's MapView needs them forwarded before it
     * can create and draw its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }
}
