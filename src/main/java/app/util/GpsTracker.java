/*
 * Reads a position once, in the constructor, and keeps it in two fields that nothing updates
 * later, so a caller who needs a fresh position must build a new tracker. The position is read
 * only when fine or coarse location permission is granted. Without permission, or with no fix from
 * any enabled provider, both coordinates stay at 0.0. requestGpsEnable is separate from that
 * reading: it listens for provider changes and opens the system settings screen.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import callbacks.ValueCallback;

/**
 * The device's position as last fixed by the GPS or network provider (read when the tracker is
 * made), whether location is switched on, and a way to ask the user to switch it on.
 */
public class GpsTracker {
    private final Activity activity;
    private final LocationManager locationManager;
    private double latitude;
    private double longitude;

    public GpsTracker(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        readLastLocation();
    }

    /** Takes the most recent of the last fixes of the enabled providers, when location may be read. */
    private void readLastLocation() {
        // Either permission is enough; the read is skipped only when both are denied.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the newer fix by its time. For example, a GPS fix at time 1000 and a network
            // fix at time 5000 leave the network fix as best.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    public boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Opens the location settings; the callback gets "On" once location has been switched on. */
    public void requestGpsEnable(final ValueCallback<String> callback) {
        final Context appContext = activity.getApplicationContext();
        // The receiver is registered on the application context, not the activity, and before the
        // settings screen opens, so a provider change made on that screen is still received. It
        // removes itself on the first change that leaves location on, so the callback runs once.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isLocationEnabled()) {
                    appContext.unregisterReceiver(this);
                    callback.onResult("On");
                }
            }
        }, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
