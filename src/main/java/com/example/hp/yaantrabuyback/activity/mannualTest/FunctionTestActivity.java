/*
 * Hosts FunctionTestFragment by replacing the content of the fragment_activity container each time
 * the activity is created.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.checkout.FunctionTestFragment;

import yaantra.phoneCash.appDiagnose.R;

public class FunctionTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single_activity);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_activity, new FunctionTestFragment())
                .commit();
    }
}
