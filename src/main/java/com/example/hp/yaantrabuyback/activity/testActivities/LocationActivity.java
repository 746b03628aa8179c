/*
 * Checks the device's location settings and returns "locationPass" or "locationFail" in the
 * "result" extra. onCreate asks LocationManager whether the GPS or network provider is enabled. If
 * either is, evaluateLocation decides at once. Otherwise a dialog offers to open location
 * settings, with the check repeated on return through onResume, or to cancel and check
 * immediately. evaluateLocation reads Settings.Secure.LOCATION_MODE. High accuracy passes only
 * when the GPS provider is also on. Battery-saving and sensors-only modes pass, and any other mode
 * fails.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import app.util.DialogUtils;

public class LocationActivity extends AppCompatActivity
{

    /**
     * Set when the user chooses to open settings, so the next onResume runs evaluateLocation. The
     * resume right after onCreate sees false and does nothing.
     */
    boolean returnedFromSettings = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try
        {
            // A provider query that throws leaves its flag false, so it counts as disabled.
            gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch (Exception e)
        {

        }
        try
        {
            network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch (Exception e)
        {

        }
        if (gps_enabled || network_enabled)
        {
            evaluateLocation();
        }
        else
        {
            new AlertDialog.Builder(this)
                    .setMessage("Enable Location Service.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {

                            // The activity stays open with no result while settings are shown. The
                            // flag set next makes onResume evaluate on return.
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            returnedFromSettings = true;
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel evaluates the current settings as they are, without giving
                            // the user a chance to change them.
                            evaluateLocation();
                        }
                    })
                    .show(); }

    }

    private int getLocationMode(Context context) throws Settings.SettingNotFoundException
    {
        // Throws SettingNotFoundException when the setting is absent. evaluateLocation catches it
        // and ends without setting a result.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
    }

    public void evaluateLocation()
    {
        boolean gpsFound = false;
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        // The GPS provider state matters only in high-accuracy mode. For example, high accuracy
        // with GPS off gives "locationFail".
        gpsFound = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The location modes read below exist from API 19 (KITKAT), the app's minimum.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            try
            {
                DialogUtils.logString("TAG","LocationMode: " + getLocationMode( getApplicationContext() ));

                if (getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
                {
                    if(gpsFound)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("result", "locationPass");
                        setResult(Activity.RESULT_OK, intent);
                    }
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("result", "locationFail");
                        setResult(Activity.RESULT_OK, intent);
                    }
                }
                else if(getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_BATTERY_SAVING)
                {
                    Intent intent = new Intent();
                    intent.putExtra("result", "locationPass");
                    setResult(Activity.RESULT_OK, intent);

                }
                else if(getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                    Intent intent = new Intent();
                    intent.putExtra("result", "locationPass");
                    setResult(Activity.RESULT_OK, intent);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("result", "locationFail");
                    setResult(Activity.RESULT_OK, intent);
                }
                // Reached after any of the four branches, so each successful read of the mode both
                // sets a result and finishes.
                finish();
            }
            catch (Settings.SettingNotFoundException e)
            {
                // If the setting cannot be read, no result is set and the activity is not
                // finished.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume()
    {

        super.onResume();
        if (returnedFromSettings)
            evaluateLocation();
    }
}
