/*
 * Shows the empty-orders layout with the title "My Order" and sends the customer to the home
 * screen from its button.
 */
package com.example.hp.yaantrabuyback.activity.userOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.hp.yaantrabuyback.MainActivity;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Shown when the customer has no orders. It uses the same layout as NoOrdersFragment, with its
 * title bar shown; the return button goes back to the home screen.
 */
public class NoOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_order_layout);
        ((Toolbar) findViewById(R.id.tool_id)).setTitle("My Order");
        findViewById(R.id.btn_return_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoOrderActivity.this, MainActivity.class);
                // With CLEAR_TOP, a MainActivity already in the task is brought forward and every
                // screen above it is closed. finish also removes this page when no such activity
                // sits below it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
