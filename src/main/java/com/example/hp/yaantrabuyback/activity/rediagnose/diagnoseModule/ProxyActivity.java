/*
 * Listens to the default proximity sensor while the screen is in front and passes on the first
 * reading below the sensor's maximum range. The sensor is looked up once in onCreate. onResume and
 * onPause register and remove this activity as its listener, but only when the lookup found a
 * sensor. finishWithResult and onBackPressed share the finished flag, so once either has run,
 * later sensor events or taps are ignored.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Proximity sensor test: the user covers the top of the phone, and a "near" reading returns
 * RESULT_OK with "result" = "Pass". The fail button returns "Fail"; a phone without the sensor
 * says so and leaves only that button. Back returns RESULT_CANCELED.
 */
public class ProxyActivity extends AppCompatActivity implements SensorEventListener {
    SensorManager sensorManager;
    Sensor proximitySensor;
    TextView instructionText;
    boolean finished = false;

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
        setContentView(R.layout.proxy_test_activity);
        instructionText = findViewById(R.id.txt_instruction);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service and a phone with no proximity sensor both leave proximitySensor
        // null. Every later step checks that null.
        proximitySensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor == null) {
            // Only the text changes here; the fail button remains the way to end the test.
            instructionText.setText("This phone has no proximity sensor.");
        }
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
        // Registering here and removing in onPause means no readings arrive while the screen is
        // hidden. The normal delay is enough to catch a single near reading.
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proximitySensor != null) {
            // unregisterListener(this) removes this listener from every sensor it was registered
            // with.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading below the sensor's range means something is near it.
        if (event.values.length > 0 && event.values[0] < proximitySensor.getMaximumRange()) {
            // Many proximity sensors report only two values: 0 when near and the maximum range
            // when far. With a 5 cm range, for example, a reading of 0 passes and 5 does not.
            finishWithResult("Pass");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
