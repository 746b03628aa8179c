/*
 * Tracks the two volume keys in onKeyDown, keeping one flag per key and ticking that key's image.
 * The screen finishes once both flags are set, in either order. Skip and the pass path share the
 * finished flag, so whichever happens first sets the result.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Volume key test: the user presses the volume up and the volume down key. Once both have been
 * pressed it returns RESULT_OK with "volumePass"; skip returns "skipVolume". Back returns
 * RESULT_CANCELED. The keys are consumed here, so the test does not change the volume.
 */
public class VolumeUpDownActivity extends AppCompatActivity {
    ImageView volumeUpImage, volumeDownImage;
    public TextView skipButton;
    /**
     * Each flag only ever changes from false to true. Pressing the same key again changes nothing,
     * so two presses of volume up still do not pass.
     */
    boolean volumeUpPressed = false, volumeDownPressed = false;
    boolean finished = false;

    View.OnClickListener skipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabling the skip text blocks a repeated tap while the screen is finishing.
            skipButton.setEnabled(false);
            finishWithResult("skipVolume");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUpPressed = true;
            volumeUpImage.setBackgroundResource(R.drawable.check);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeDownPressed = true;
            volumeDownImage.setBackgroundResource(R.drawable.check);
        } else {
            // Every other key keeps the platform's default handling.
            return super.onKeyDown(keyCode, event);
        }
        // Example: pressing up and then down sets both flags on the down press, which finishes
        // with volumePass. The opposite order gives the same result.
        if (volumeUpPressed && volumeDownPressed)
            finishWithResult("volumePass");
        return true;
    }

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
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volume_test_activity);
        volumeUpImage = findViewById(R.id.image_condition1);
        volumeDownImage = findViewById(R.id.image_condition2);
        skipButton = findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(skipListener);
    }
}
