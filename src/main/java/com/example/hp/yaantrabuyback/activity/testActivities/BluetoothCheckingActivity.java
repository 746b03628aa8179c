/*
 * Shows two Bluetooth indicators read from SessionManager: whether Bluetooth is supported, and the
 * stored Bluetooth status. One second after each resume it reports "BluetoothPass" or
 * "BluetoothFail" from the status alone, always with RESULT_OK.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import app.session.SessionManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import yaantra.phoneCash.appDiagnose.R;

public class BluetoothCheckingActivity extends AppCompatActivity {
    ImageView conditionImage1, conditionImage2, testImage;

    /**
     * The status is read when the timer fires, not when it is posted, so a change stored in
     * SessionManager during that second decides the result. Bluetooth support is shown but does
     * not affect the result.
     */
    void reportResult() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent resultIntent;
                    SessionManager sm = SessionManager.getInstance();
                    if (sm.getBluetoothStatus()) {
                        resultIntent = new Intent();
                        resultIntent.putExtra("result", "BluetoothPass");
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();

                    } else {
                        resultIntent = new Intent();
                        resultIntent.putExtra("result", "BluetoothFail");
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }

                }
            }, 1000);

        } catch (Exception ex) {

        }

    }

    /**
     * Back does nothing here, so the activity cannot be left with RESULT_CANCELED and the timed
     * report is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluethooth_layout);
        conditionImage1 = findViewById(R.id.image_condition1);
        conditionImage2 = findViewById(R.id.image_condition2);
        testImage = findViewById(R.id.test_image);

        testImage.setBackgroundResource(R.drawable.bluetooth_white);
        SessionManager sm = SessionManager.getInstance();
        if (sm.isBluetoothSupported())
            conditionImage1.setBackgroundResource(R.drawable.check);
        else
            conditionImage1.setBackgroundResource(R.drawable.cross);

        if (sm.getBluetoothStatus())
            conditionImage2.setBackgroundResource(R.drawable.check);
        else
            conditionImage2.setBackgroundResource(R.drawable.cross);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportResult();
    }
}
