/*
 * Waits for a headset plug broadcast while the screen is in front. The screen finishes on the
 * first plugged-in report or on the fail button, whichever comes first. The finished flag is set
 * by both paths and by back; once it is set, finishWithResult does nothing.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Audio jack test: the user plugs in a headphone, and the system's plugged-in report returns
 * RESULT_OK with "result" = "Pass". The fail button returns "Fail". Back returns RESULT_CANCELED.
 */
public class HeadphoneActivity extends AppCompatActivity {
    /**
     * Stops a broadcast that arrives after a button press or back from setting a second result.
     */
    boolean finished = false;

    /**
     * Created together with the activity, so onResume and onPause register and remove the same
     * object.
     */
    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "state" is 1 while a headset is plugged in, 0 when it is not.
            if (intent.getIntExtra("state", 0) == 1) {
                finishWithResult("Pass");
            }
        }
    };

    void finishWithResult(String result) {
        if (finished)
            return;
        finished = true;
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finished = true;
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headphone_test_activity);
        findViewById(R.id.btn_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult("Fail");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_HEADSET_PLUG is sticky, so registering also delivers the current state: a headset
        // that is already plugged in passes at once. This registration in onResume must stay
        // paired with the removal in onPause, or unregisterReceiver throws.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(headsetReceiver);
    }
}
