/*
 * Shows the Wi-Fi check outcome stored in SessionManager and then returns it to the caller.
 * onResume starts a one-second delayed step that sets a check or cross image and reveals the
 * result area. That step then schedules a second one-second step that finishes with "WiFiPass" or
 * "WiFiFail" as the "result" extra.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import app.session.SessionManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import yaantra.phoneCash.appDiagnose.R;

public class WifiCheckingActivity extends AppCompatActivity {
    ImageView conditionImage;
    LinearLayout secondLayout;

    void finishWithResult() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    // The status is read again here instead of being passed in, so the returned
                    // result follows the session value at finish time.
                    if (SessionManager.getInstance().getWifiStatus()) {
                        intent = new Intent();
                        intent.putExtra("result", "WiFiPass");
                    } else {
                        intent = new Intent();
                        intent.putExtra("result", "WiFiFail");
                    }

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    void showConditionResult(int mode) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SessionManager.getInstance().getWifiStatus()) {
                        conditionImage.setBackgroundResource(R.drawable.check);
                    } else {
                        conditionImage.setBackgroundResource(R.drawable.cross);
                    }
                    // secondLayout is hidden in onCreate, so making it visible here shows the
                    // outcome for a second before the screen finishes.
                    secondLayout.setVisibility(View.VISIBLE);
                    finishWithResult();
                }
            }, 1000);
        } catch (Exception e) {
        }
    }


    /**
     * The empty override blocks the back button, so the screen closes only through
     * finishWithResult, with a result set.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluethooth_layout);
        this.conditionImage = this.findViewById(R.id.image_condition1);
        this.secondLayout = this.findViewById(R.id.second_layout);
        secondLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so each return to this screen starts the two-second sequence
        // again.
        showConditionResult(1);
    }
}
