/*
 * Shows an update prompt with a single button. The button passes the URL from the launching intent
 * to DialogUtils.openUrl.
 */
package com.example.hp.yaantrabuyback.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import app.util.DialogUtils;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Tells the user that a newer version of the app exists. Its button opens the "url" extra that
 * MainActivity passes from the version check.
 */
public class UpdateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_activity);
        // Read once when the screen is created and captured as final by the listener. A missing
        // extra leaves it null, and that null is passed on unchanged.
        final String url = getIntent().getStringExtra("url");
        Button updateButton = findViewById(R.id.update_btn);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UpdateAppActivity.this is used because a bare this here would mean the anonymous
                // listener, not the activity.
                DialogUtils.openUrl(UpdateAppActivity.this, url);
            }
        });
    }
}
