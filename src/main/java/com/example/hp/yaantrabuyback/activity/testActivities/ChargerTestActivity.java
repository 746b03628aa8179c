/*
 * Waits for a charger. onCreate registers a battery broadcast receiver, and the first broadcast
 * showing AC or USB power unregisters it and finishes with "chargingPass". Unplugged broadcasts
 * only record the state and keep the screen waiting, so the user's other ways out are the skip
 * button, which reports "chargingSkip", and back, which returns RESULT_CANCELED. onStop and
 * onRestart drop and register the receiver again around stops.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import yaantra.phoneCash.appDiagnose.R;

public class ChargerTestActivity extends AppCompatActivity {
    public String chargingStatus="";
    public TextView skipButton;
    public LinearLayout firstLayout;

    /**
     * The button is disabled at once so a second tap cannot set the result again before finish
     * takes effect.
     */
    View.OnClickListener skipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            skipButton.setEnabled(false);
            Intent i = new Intent();
            i.putExtra("result", "chargingSkip");
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    };
    private BroadcastReceiver chargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // EXTRA_PLUGGED is 0 on battery power, and a missing extra also defaults to 0, so
                // both fall to "not plugged". Other plug types also land in default and do not
                // pass.
                int chargingstate = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                switch (chargingstate) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        chargingStatus = "plugged AC";
                        finishChargingTest(chargingStatus);

                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        chargingStatus = "plugged USB";
                        finishChargingTest(chargingStatus);

                        break;
                    default:
                        chargingStatus = "not plugged";
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Unregisters before finishing so later battery broadcasts do not reach it. The status
     * argument is not put into the result.
     */
    void finishChargingTest(String status) {
        unregisterReceiver(chargeReceiver);
        Intent i = new Intent();
        i.putExtra("result", "chargingPass");
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charger_test_activity);
        ImageView chargingImage = findViewById(R.id.charging_image);
        firstLayout = findViewById(R.id.first_layout);
        firstLayout.setVisibility(View.GONE);
        skipButton = findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(skipListener);

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once, and
        // a phone already on a charger passes immediately.
        registerReceiver(chargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onRestart() {
        // A screen stopped while waiting registers again when the user returns; the sticky
        // broadcast reports a charger plugged in meanwhile at once.
        super.onRestart();
        registerReceiver(chargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        // This is the only unregister on paths that skip finishChargingTest. A second unregister
        // after a pass throws, and the catch swallows it. onRestart registers again.
        super.onStop();
        try {
            unregisterReceiver(chargeReceiver);
        } catch (Exception ex) {

        }
    }
}
