/*
 * Runs a manual call check whose verdict comes from the user, not from the phone. The screen only
 * opens the dialer; the outcome is whichever answer button is pressed afterwards. Every way out
 * goes through finishWithResult or onBackPressed, so the caller gets either RESULT_OK with a
 * "result" extra or RESULT_CANCELED.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Call test: opens the dialer for a test call, then asks whether the call connected. Yes returns
 * RESULT_OK with "result" = "Pass", no with "Fail". Without a SIM the dial button is hidden.
 * Back returns RESULT_CANCELED.
 */
public class CheckCallingActivity extends AppCompatActivity {

    /**
     * Shared by the pass and fail buttons. The caller reads the verdict from the "result" extra.
     */
    void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An empty intent is set, so on cancel the caller finds no "result" extra.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_calling_activity);
        Button dialButton = findViewById(R.id.btn_dial);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is treated the same as a SIM that is absent, locked or not
        // yet ready. Only SIM_STATE_READY keeps the dial button visible.
        if (telephonyManager == null || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            ((TextView) findViewById(R.id.txt_instruction)).setText("No SIM card is ready in this phone.");
            dialButton.setVisibility(View.GONE);
        }
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL opens the dialer with no number and places no call by itself. If
                    // no app handles it, the exception is caught and the instruction text reports
                    // it instead.
                    startActivity(new Intent(Intent.ACTION_DIAL));
                } catch (Exception e) {
                    ((TextView) findViewById(R.id.txt_instruction)).setText("No dialer found on this phone.");
                }
            }
        });
        // The pass and fail buttons stay active even without a SIM, so the test can still be
        // answered.
        findViewById(R.id.btn_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult("Pass");
            }
        });
        findViewById(R.id.btn_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult("Fail");
            }
        });
    }
}
