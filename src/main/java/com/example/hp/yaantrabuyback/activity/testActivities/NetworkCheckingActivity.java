/*
 * Checks mobile network registration once, on a timer started from onCreate, and reports it
 * through two chained delayed posts. The first post reads the telephony state and shows a check or
 * a cross. The second post sets the result and finishes. Back does nothing, so the screen ends
 * only through this chain, about two seconds after it starts.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Mobile network check, shown like the Wi-Fi and Bluetooth screens: after 1 s it shows a check or
 * cross for whether the phone is registered on a mobile network, and 1 s later it returns
 * RESULT_OK with "networkPass" or "networkFail". Back is ignored, as on those screens.
 */
public class NetworkCheckingActivity extends AppCompatActivity {
    ImageView conditionImage, testImage;
    LinearLayout secondLayout;

    /**
     * A registered network reports its operator code (MCC+MNC); without one the code is empty.
     */
    boolean isMobileNetworkFound() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no telephony radio, so no network can be
        // registered. Otherwise the operator code decides: any non-empty code passes and an empty
        // one fails.
        return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && !TextUtils.isEmpty(manager.getNetworkOperator());
    }

    void showConditionResult() {
        // new Handler() binds to the main looper here, so both runnables run on the UI thread and
        // may touch the views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // found is final so the inner runnable reports the same value that was shown,
                // rather than reading the network a second time.
                final boolean found = isMobileNetworkFound();
                conditionImage.setBackgroundResource(found ? R.drawable.check : R.drawable.cross);
                secondLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The result strings differ from the "Pass"/"Fail" form of the diagnose
                        // screens, so the caller must match these exact values.
                        intent.putExtra("result", found ? "networkPass" : "networkFail");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }, 1000);
            }
        }, 1000);
    }

    /**
     * Consumes back so the screen cannot be left before the timed result is set.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the Bluetooth screen layout; only the test image is swapped for the network icon.
        // The result row stays hidden until the first delay ends.
        setContentView(R.layout.bluethooth_layout);
        conditionImage = findViewById(R.id.image_condition1);
        testImage = findViewById(R.id.test_image);
        secondLayout = findViewById(R.id.second_layout);
        testImage.setBackgroundResource(R.drawable.network_white);
        secondLayout.setVisibility(View.GONE);
        showConditionResult();
    }
}
