/*
 * Reports battery health once. onCreate registers for the sticky battery broadcast, and the first
 * delivery maps EXTRA_HEALTH to a result, unregisters the receiver and finishes with RESULT_OK and
 * "batteryPass" or "batteryFail" in the "result" extra. Back finishes with RESULT_CANCELED
 * instead.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import yaantra.phoneCash.appDiagnose.R;

public class CheckingBatteryActivity extends AppCompatActivity {


    public String healthStatus;
    /**
     * Starts as "batteryFail", so a health code outside the switch, such as BATTERY_HEALTH_COLD or
     * a missing extra read as 0, keeps the failing result.
     */
    public String batteryResult = "batteryFail";

    private BroadcastReceiver healthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int health;
                health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                // Only BATTERY_HEALTH_GOOD passes. Each listed bad state sets its own healthStatus
                // text and "batteryFail".
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthStatus = "dead";
                        batteryResult = "batteryFail";
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthStatus = "good";
                        batteryResult = "batteryPass";

                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthStatus = "overheat";
                        batteryResult = "batteryFail";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthStatus = "over voltage";
                        batteryResult = "batteryFail";

                        break;

                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthStatus = "unknown";
                        batteryResult = "batteryFail";
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        healthStatus = "unspecified failure";
                        batteryResult = "batteryFail";
                        break;
                }
                // Unregistering inside onReceive lets the first broadcast alone decide. The field
                // is set when the activity is constructed, so it is non-null whenever a broadcast
                // arrives.
                if (healthReceiver != null) {
                    unregisterReceiver(healthReceiver);
                }
                finishWithResult(batteryResult);

            } catch (Exception ex) {
                // A failed unregister, or any other exception, still finishes the test, reporting
                // "batteryFail".
                batteryResult = "batteryFail";
                finishWithResult(batteryResult);
            }

        }
    };

    void finishWithResult(String result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", result);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    public void registerHealthReceiver() {
        registerReceiver(healthReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checking_battery_health_layout);

        registerHealthReceiver();
    }
}
